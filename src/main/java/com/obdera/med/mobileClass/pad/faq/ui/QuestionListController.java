/*
 * Loads and shows the questions recorded for one video in an XListView, and wires the
 * continue-asking button to QuestionAskClickListener. The constructor stores the board, point and
 * video fields, finds the views, attaches the listeners, creates the progress dialog and then
 * starts the first load, so the layout must already be set. loadQuestions signs a request with the
 * user id, the current time and the private key, then queues it. QuestionListSuccessListener and
 * QuestionListErrorListener then update questionList, the adapter and the indicators. callback is
 * an optional hook that QuestionAskClickListener calls after launching the ask screen.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.util.RequestHelper;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.lib.widget.XListView;
import com.obdera.med.mobileClass.pad.faq.adapter.FaqDetailAdapter;
import com.obdera.med.mobileClass.pad.faq.model.FaqQuestion;
import com.obdera.med.mobileClass.pad.faq.request.FaqDetailRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class QuestionListController implements XListView.XListViewRefreshListener {

	/**
	 * These fields are package-private so QuestionAskClickListener can copy them into the ask
	 * screen's extras.
	 */
	String pointId;
	String pointName;
	String boardId;
	String videoId;
	String videoName;
	XListView listView;
	private Button askButton;
	private FaqDetailAdapter adapter;
	/**
	 * Written by QuestionListSuccessListener and read by initAdapter, so an adapter built before
	 * any successful load wraps null.
	 */
	ArrayList<FaqQuestion> questionList;
	private ProgressDialog progressDialog;
	/**
	 * onRefresh sets this to skip the blocking dialog, and QuestionListSuccessListener clears it
	 * after a non-empty result.
	 */
	boolean refreshing = false;
	Activity activity;

	public QuestionListController(Activity activity, String boardId,
			String pointId, String pointName, String videoId, String videoName) {
		this.activity = activity;
		this.boardId = boardId;
		this.pointId = pointId;
		this.pointName = pointName;
		this.videoId = videoId;
		this.videoName = videoName;
		initViews();
		initListeners();
		initProgressDialog();
		loadQuestions();
	}

	private void initViews() {
		listView = (XListView) activity.findViewById(R.id.question_answer_lv);
		askButton = (Button) activity.findViewById(R.id.bt_goon_ask);
	}

	private void initListeners() {
		askButton.setOnClickListener(askClickListener);
		// Both pull gestures are disabled right after registration, so the list as set up here
		// does not trigger onRefresh.
		listView.setXListViewListener(this, 1);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
	}

	private void initProgressDialog() {
		progressDialog = new ProgressDialog(activity);
	}

	protected void initAdapter() {
		adapter = new FaqDetailAdapter(activity, questionList,
				ImageLoader.getInstance(), "2");
		listView.setAdapter(adapter);
	}

	/**
	 * Although declared after the methods, this field is assigned before the constructor body
	 * runs, so initListeners finds it already set.
	 */
	private View.OnClickListener askClickListener = new QuestionAskClickListener(
			this);

	public void loadQuestions() {
		releaseAdapter();
		if (NetUtil.isNetworkAvailable(activity)) {
			if (!refreshing) {
				showProgress("正在获取您的答疑，请稍候...");
			}
			// 拼装请求参数
			Map<String, String> param = new HashMap<String, String>();
			String datetime = DateUtil.format(new Date());
			// pkey digests userId, datetime and the private key, joined in that order. The same
			// datetime goes into time, so both parameters share one clock read.
			param.put("pkey", HashUtil.digest(PageExtra.getUserId() + datetime
					+ AppPreference.getInstance().getPrivateKey()));
			param.put("time", datetime);
			param.put("uid", PageExtra.getUserId());
			param.put("videoID", videoId);
			// 拼接url 拼接 参数
			String url = RequestHelper.buildUrl(AppConfig.getInstance().getProperties().getProperty("faqapi")
					+ AppConfig.getInstance().getProperties()
							.getProperty("FAQ_GET_FAQ_LIST_INTERFACE"), param);

			FaqDetailRequest request = new FaqDetailRequest(activity, url,
					new QuestionListSuccessListener(this),
					new QuestionListErrorListener(this));
			// 加入请求队列
			BaseApplication.getInstance().addToRequestQueue(request);
		} else {
			ToastUtil.show(activity, R.string.please_check_network);
			// Without a network, the adapter is rebuilt from the last questionList, or from null
			// before any load.
			initAdapter();
		}
	}

	@Override
	public void onRefresh() {
		refreshing = true;
		loadQuestions();
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Ends both the refresh and the load-more indicators.
	 */
	final void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	protected void showProgress(String body) {
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(body);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	protected void dismissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	public void releaseAdapter() {
		if (adapter != null) {
			adapter.stopAudio();
		}
	}

	public void setCallback(ViewClickCallback viewClickCallback) {
		callback = viewClickCallback;
	}

	ViewClickCallback callback;

}
