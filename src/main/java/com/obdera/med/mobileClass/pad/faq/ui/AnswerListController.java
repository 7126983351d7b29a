/*
 * Loads and shows the answer records for one question in an XListView, and wires the
 * continue-asking button to an AskQuestionLauncher. The constructor finds the views, attaches the
 * listeners, creates the progress dialog and then starts the first load, so the activity's layout
 * must already contain both views. loadAnswers signs a request with the user id, the current time
 * and the stored private key, then queues it. FaqRecordSuccessListener and FaqRecordErrorListener
 * receive this controller and can call back into it through finishRefresh, dismissProgress and
 * initAdapter. Audio in the current adapter is stopped before every load.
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

public class AnswerListController implements XListView.XListViewRefreshListener {

	private XListView listView;
	private Button askButton;
	ArrayList<FaqQuestion> questionList;
	private ProgressDialog progressDialog;
	private FaqDetailAdapter adapter;
	Activity activity;
	public boolean pendingRefresh = false;
	String boardId;
	String questionId;
	String extraInfo;
	boolean loadingMore = false;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initListeners attaches it.
	 */
	private View.OnClickListener askClickListener = new AskQuestionLauncher(this);

	public AnswerListController(Activity activity, String boardId,
			String questionId, String extraInfo) {
		this.activity = activity;
		this.boardId = boardId;
		this.questionId = questionId;
		this.extraInfo = extraInfo;
		initViews();
		initListeners();
		initProgressDialog();
		loadAnswers();
	}

	/**
	 * initialize views
	 */
	private void initViews() {
		listView = (XListView) activity.findViewById(R.id.question_answer_lv);
		askButton = (Button) activity.findViewById(R.id.bt_goon_ask);
	}

	/**
	 * initialize listeners
	 */
	private void initListeners() {
		askButton.setOnClickListener(askClickListener);
		// Both pull gestures are disabled right after registration, so the list as set up here
		// offers neither pull-to-refresh nor load-more.
		listView.setXListViewListener(this, 2);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
	}

	/**
	 * initialize progress dialog
	 */
	private void initProgressDialog() {
		progressDialog = new ProgressDialog(activity);
	}

	/**
	 * Builds a new adapter over whatever questionList holds at call time and replaces the list's
	 * current adapter with it.
	 */
	protected void initAdapter() {
		adapter = new FaqDetailAdapter(activity, questionList,
				ImageLoader.getInstance(), "3");
		listView.setAdapter(adapter);
	}

	public void loadAnswers() {
		// Stops audio from the previous adapter before its data is replaced.
		releaseAdapter();
		pendingRefresh = false;
		if (NetUtil.isNetworkAvailable(activity)) {
			// onRefresh sets loadingMore, so a user-started refresh skips the blocking dialog and
			// relies on the list's own indicator.
			if (!loadingMore) {
				showProgress("正在获取您的答疑，请稍候...");
			}
			// 拼装请求参数
			Map<String, String> param = new HashMap<String, String>();
			String datetime = DateUtil.format(new Date());
			// pkey is a digest of userId, datetime and the private key, joined in that order. The
			// same datetime goes into time, so both parameters come from one clock read.
			param.put("pkey", HashUtil.digest(PageExtra.getUserId() + datetime
					+ AppPreference.getInstance().getPrivateKey()));
			param.put("time", datetime);
			param.put("uid", PageExtra.getUserId());
			param.put("questionID", questionId);
			// 拼接url 拼接 参数
			String url = RequestHelper.buildUrl(AppConfig.getInstance().getProperties().getProperty("faqapi")
					+ AppConfig.getInstance().getProperties()
							.getProperty("FAQ_GET_FAQ_LIST_INTERFACE"), param);

			FaqDetailRequest request = new FaqDetailRequest(activity, url,
					new FaqRecordSuccessListener(this),
					new FaqRecordErrorListener(this));

			// 加入请求队列
			BaseApplication.getInstance().addToRequestQueue(request);

		} else {
			ToastUtil.show(activity, R.string.please_check_network);
			// Without a network, the adapter is rebuilt from the current questionList, which is
			// the last loaded data, or null before any load.
			initAdapter();
		}
	}

	@Override
	public void onRefresh() {
		// Marks the load as user-started, so loadAnswers does not show the progress dialog.
		loadingMore = true;
		loadAnswers();
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Ends both the refresh and the load-more indicators, whichever one is running.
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
		// Only a dialog that is showing is dismissed, so repeated calls have no further effect.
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
}
