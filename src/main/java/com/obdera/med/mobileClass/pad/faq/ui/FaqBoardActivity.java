/*
 * Runs the Q&A board screen: a subject list, the user's question list and the answers to the
 * selected question. Subjects come from a local load thread and from a signed network request.
 * Questions are fetched in pages of 20, and the first question's detail is then requested.
 * Responses go to listener and handler classes built with this activity. The lists are reloaded
 * when the logged-in user changes, when needReload is set, and when the course store signals a
 * change.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.util.RequestHelper;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.lib.widget.XListView;
import com.obdera.med.mobileClass.pad.exam.entity.ExamPaper;
import com.obdera.med.mobileClass.pad.faq.adapter.FaqDetailAdapter;
import com.obdera.med.mobileClass.pad.faq.adapter.FaqListAdapter;
import com.obdera.med.mobileClass.pad.faq.model.FaqQuestion;
import com.obdera.med.mobileClass.pad.faq.request.FaqDetailRequest;
import com.obdera.med.mobileClass.pad.faq.request.FaqListRequest;
import com.obdera.med.mobileClass.pad.faq.request.SubjectListRequest;
import com.obdera.med.mobileClass.pad.note.view.SubjectListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问答板块，点击提问和回答
 */
@SuppressLint("HandlerLeak")
public class FaqBoardActivity extends BaseActivity {

	LinearLayout subjectLayout, faqListLayout, detailLayout,
	subjectNameLayout;
	TextView buyHintView;
	TextView subjectNameView;
	private TextView allItemText;
	private ImageView loginButton, buyButton;
	private Button settingButton, managerButton, askButton;
	private TextView logoView, userStateView, titleView, allQuestionTitle;
	SubjectListView subjectListView;
	XListView faqListView;
	private XListView answerListView;
	private ProgressDialog progressDialog;
	FaqBoardActivity activity;
	private ContentChangeObserver observer;
	FaqListAdapter faqAdapter;
	View lineView;
	PopupWindow popupWindow;
	CourseDao subjectManager;
	/**
	 * The current page's row range is static, so every instance shares it; loadFaqList resets it
	 * to 1..20 or advances it by 20.
	 */
	private static int startIndex, pageSize;
	String courseKey = null, questionType, questionContent, answerContent,
			courseId, questionTitle, answerText, answerTitle, questionTopic, topicName,
			topicId, faqId;
	int loadState;// 2表示按科目显示
	boolean refreshing = false, loadingMore = false;// 标识是否正在刷新，是否正在加载更多
	boolean pendingFlag = false;
	/**
	 * faqList starts empty and is read by showFirstFaq to pick the first question.
	 */
	List<FaqQuestion> faqItems, faqList = new ArrayList<FaqQuestion>();
	FaqDetailAdapter topicAdapter;
	ArrayList<ChapterGroup> subjects = new ArrayList<ChapterGroup>();
	ArrayList<FaqQuestion> topicList;
	ExamPaper currentSubject;
	/**
	 * When true, onResume refetches the question list once and then clears the flag.
	 */
	boolean needReload = false;
	/** Board, knowledge point and answer state of the shown question, for the ask button. */
	String boardId, pointId, videoName, updateTime;
	/**
	 * 记住当前登陆用户
	 */
	private static String cachedUid = "";

	Handler handler = new BoardMessageHandler(this);

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.faq_board_layout);
	}

	@Override
	protected void initData() {
		// activity is set first because every later step, the dialog and the DAO included, uses
		// it.
		activity = this;
		progressDialog = new ProgressDialog(activity);
		subjectManager = new CourseDao(activity);
		// Remembering the user here means onResume reloads only when the id later differs from
		// this one.
		cachedUid = PageExtra.getUserId();
		// A Handler made without a looper delivers onChange on the creating thread's looper. The
		// observer is registered at once and unregistered in onDestroy.
		observer = new ContentChangeObserver(new Handler());
		registerObserver();

		// Creating an activity resets the shared paging to the first page.
		startIndex = 1;
		pageSize = 20;
	}

	@Override
	protected void findViews() {
		logoView = (TextView) findViewById(R.id.logo);
		userStateView = (TextView) findViewById(R.id.user_state);
		titleView = (TextView) findViewById(R.id.tv_title);
		settingButton = (Button) findViewById(R.id.btn_setting);
		managerButton = (Button) findViewById(R.id.manager_btn);
		buyButton = (ImageView) findViewById(R.id.btn_buy);
		loginButton = (ImageView) findViewById(R.id.btn_login);
		buyHintView = (TextView) findViewById(R.id.tv_shangweigoumai);
		subjectLayout = (LinearLayout) findViewById(R.id.ll_subject);
		allItemText = (TextView) findViewById(R.id.all_item_text);
		allItemText.setClickable(true);
		subjectListView = (SubjectListView) findViewById(R.id.subject_list);
		faqListLayout = (LinearLayout) findViewById(R.id.ll_faqlist);
		lineView = findViewById(R.id.view_line);
		subjectNameLayout = (LinearLayout) findViewById(R.id.ll_subject_name_top);
		subjectNameView = (TextView) findViewById(R.id.tv_subject_name);
		faqListView = (XListView) findViewById(R.id.lv_faq_all);
		// The question list supports pull-to-refresh and load-more, while the answer list below
		// has both turned off.
		faqListView.setPullRefreshEnable(true);
		faqListView.setPullLoadEnable(true);
		detailLayout = (LinearLayout) findViewById(R.id.ll_faq_detail_question);
		askButton = (Button) findViewById(R.id.bt_goon_ask_question);
		allQuestionTitle = (TextView) findViewById(R.id.tv_show_topic_point_title_all_question);
		answerListView = (XListView) findViewById(R.id.question_answer_lv_question);
		answerListView.setPullRefreshEnable(false);
		answerListView.setPullLoadEnable(false);

		settingButton.setBackgroundResource(R.drawable.share_btn_selector);
		settingButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 填充所有问答每个条目的数据
	 */
	protected void showFaqList(Context mContext, List<FaqQuestion> postList) {
		// A new adapter is built on each call, so the list shows exactly postList, and the pane is
		// made visible in case an empty result had hidden it.
		faqAdapter = new FaqListAdapter(mContext, postList);
		faqListLayout.setVisibility(View.VISIBLE);
		faqListView.setAdapter(faqAdapter);
	}

	/**
	 * 填充问答详情数据
	 */
	void showFaqDetail(Context mContext, ArrayList<FaqQuestion> questionList) {
		// Builds a fresh detail adapter for the answers and shows the detail pane.
		topicAdapter = new FaqDetailAdapter(mContext, questionList,
				ImageLoader.getInstance(), "1");
		detailLayout.setVisibility(View.VISIBLE);
		answerListView.setAdapter(topicAdapter);
	}

	@Override
	protected void setListeners() {
		faqListView.setOnItemClickListener(new BoardItemClickListener(this));
		subjectListView.setOnChildClickListener(new BoardChildClickListener(
				this));
		allItemText.setOnClickListener(new BoardFilterClickListener(this));
		faqListView.setXListViewListener(new BoardRefreshListener(this), 0);
		initButtonListeners();
	}

	@Override
	protected void release() {

	}

	protected void initButtonListeners() {
		askButton.setOnClickListener(new BoardAskClickListener(this));
		settingButton.setOnClickListener(new BoardPopupClickListener(this));
	}

	@Override
	protected void onResume() {
		// An id different from the remembered one means a login change, so subjects are reloaded
		// both locally and from the network.
		if (!cachedUid.equals(PageExtra.getUserId())) {
			cachedUid = PageExtra.getUserId();
			loadData();
			requestMySubjects();
		}
		if (needReload) {
			// In subject mode, the list reloads for courseKey and is skipped when no course is
			// chosen; otherwise it reloads with an empty course id.
			if (loadState == 2) {// 按科目显示
				if (courseKey != null)
					loadFaqList(courseKey);
			} else {
				loadFaqList("");
			}
			needReload = false;
		}
		super.onResume();
	}

	/**
	 * Ends both pull indicators, so they do not stay shown when no request is sent.
	 */
	final void stopRefreshAndLoad() {
		faqListView.stopRefresh();
		faqListView.stopLoadMore();
	}

	@Override
	protected void processLogic() {
		titleView.setVisibility(View.VISIBLE);
		logoView.setVisibility(View.GONE);
		userStateView.setVisibility(View.GONE);
		managerButton.setVisibility(View.GONE);
		loginButton.setVisibility(View.GONE);
		buyButton.setVisibility(View.GONE);
		titleView.setText("答疑板");
		allItemText.setText("全部答疑");
		// 请求加载数据 (the local subjects are read by the loadData hook, which runs just before)
		requestMySubjects();
	}

	@Override
	protected void loadData() {
		SubjectLoadThread load = new SubjectLoadThread(this);
		load.start();
	}

	final void requestMySubjects() {
		// Without a network only a toast is shown and nothing is queued.
		if (!NetUtil.isNetworkAvailable(activity)) {
			ToastUtil.show(activity, R.string.please_check_network);
			return;
		}

		// 读取用户名
		String username = PageExtra.getUserName();
		String pkey = "", time = "";
		Map<String, String> params = new HashMap<String, String>();
		time = DateUtil.formatDate(new Date());
		String privateKey = AppPreference.getInstance().getPrivateKey();
		// pkey is the digest of the user name, then the time, then the stored private key; the
		// time and user name travel as plain parameters beside it.
		pkey = HashUtil.digest(username + time + privateKey);
		params.put("pkey", pkey);
		params.put("time", time);
		params.put("sid", username);
		String platformSource = AppConfig.getInstance().getProperties().getProperty("platformsource");
		params.put("platformSource", platformSource);

		// 读取访问接口的URL
		String requestUrl = AppConfig.getInstance().getProperties().getProperty("courseapi")
				+ AppConfig.getInstance().getProperties().getProperty("COURSE_MYSUBJECT_INTERFACE");
		// 最终的URL
		String requestURL = RequestHelper.buildUrl(requestUrl, params);
		// 请求科目信息
		SubjectListRequest request = new SubjectListRequest(activity,
				requestURL, new BoardListResponseListener(this),
				new BoardErrorListener(this));
		// The request goes on the application's shared queue, and its response and error go to
		// board listeners built with this activity.
		BaseApplication.getInstance().addRequest(request);
	}

	void refreshOnChange() {
		// A new thread is started for each change signalled.
		new UnsubmittedQuestionLoadThread(this).start();
	}

	final void loadFaqList(String cid) {
		if (NetUtil.isNetworkAvailable(activity)) {
			// The dialog is skipped during pull-to-refresh or load-more, which already show the
			// list's own indicator.
			if (!refreshing && !loadingMore) {
				showLoading("正在获取您的答疑，请稍候...");
			}

			Map<String, String> params = new HashMap<String, String>();
			String date = DateUtil.formatDate(new Date());
			params.put("uid", PageExtra.getUserId());
			params.put("time", date);
			// This signature covers the user id, the time and the private key, without the user
			// name used for the subject request.
			String pkey = HashUtil.digest(PageExtra.getUserId() + date
					+ AppPreference.getInstance().getPrivateKey());
			params.put("pkey", pkey);
			// 当需要获取更多的时候
			if (loadingMore == true) {
				startIndex = pageSize + 1;
				pageSize += 20;
				params.put("startIndex", new StringBuilder().append(startIndex)
						.toString());
				params.put("endIndex", new StringBuilder().append(pageSize)
						.toString());
			} else {// 从第一页开始获取
				params.put("startIndex", "1");
				params.put("endIndex", "20");
				startIndex = 1;
				pageSize = 20;
			}
			// A null id leaves out courseID entirely, while an empty string still sends it with an
			// empty value.
			if (cid != null) {
				params.put("courseID", cid);
			}
			String requestUrl = AppConfig.getInstance().getProperties().getProperty("faqapi")
					+ AppConfig.getInstance().getProperties()
					.getProperty("FAQ_GET_FAQ_ALL_INTERFACE");
			String requestURL = RequestHelper.buildUrl(requestUrl, params);
			BaseApplication.getInstance().addRequest(
					new FaqListRequest(activity, requestURL,
							new BoardListListener(this),
							new BoardLoadErrorListener(this)));
		} else {
			stopRefreshAndLoad();
			ToastUtil.show(activity, R.string.please_check_network);
		}
	}

	final void showFirstFaq() {
		// The first question becomes the selection. Its id and nickname go to the detail request
		// as faqID and topicID. Its status becomes questionType, which showQuestion checks, and
		// its subject and chapter are kept as well.
		if (faqList != null && faqList.size() > 0) {
			// 默认选中第一个
			faqId = faqList.get(0).getQuestionId();
			topicId = faqList.get(0).getNickname();
			questionType = faqList.get(0).getStatus();
			questionTopic = faqList.get(0).getSubjectName();
			courseId = faqList.get(0).getChapterId();
			loadFaqDetail(faqId, topicId);

		} else {
			// 如果列表为空则隐藏加载提示
			hideLoading();
			// With no questions, the loading dialog opened by loadFaqList is closed and both the
			// list and detail panes are hidden.
			faqListLayout.setVisibility(View.INVISIBLE);
			detailLayout.setVisibility(View.INVISIBLE);
			ToastUtil.show(activity, "您还没有答疑");
		}
	}

	void loadFaqDetail(String faqId, String topicId) {
		if (NetUtil.isNetworkAvailable(activity)) {
			Map<String, String> params = new HashMap<String, String>();
			String date = DateUtil.formatDate(new Date());
			params.put("time", date);
			params.put("uid", PageExtra.getUserId());
			// This signature also includes faqId, placed between the user id and the time.
			String pkey = HashUtil.digest(PageExtra.getUserId() + faqId + date
					+ AppPreference.getInstance().getPrivateKey());
			params.put("pkey", pkey);
			params.put("faqID", faqId);
			params.put("topicID", topicId);
			String requestUrl = AppConfig.getInstance().getProperties().getProperty("faqapi")
					+ AppConfig.getInstance().getProperties()
					.getProperty("FAQ_GET_FAQ_LIST_INTERFACE");
			String requestURL = RequestHelper.buildUrl(requestUrl, params);
			BaseApplication.getInstance().addRequest(
					new FaqDetailRequest(activity, requestURL,
							new BoardLoadSuccessListener(this),
							new BoardRefreshErrorListener(this)));
		} else {
			ToastUtil.show(activity, R.string.please_check_network);
		}
	}

	final void showQuestion() {
		// Status "1" shows answerTitle, and any other value, null included, shows questionTitle;
		// the ask button appears either way.
		if ("1".equals(questionType)) {
			allQuestionTitle.setVisibility(View.VISIBLE);
			allQuestionTitle.setText(answerTitle);
		} else {
			allQuestionTitle.setVisibility(View.VISIBLE);
			allQuestionTitle.setText(questionTitle);
		}
		askButton.setVisibility(View.VISIBLE);

	}

	private class ContentChangeObserver extends ContentObserver {
		public ContentChangeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// A change under CourseDao.saveDeleteUri or any of its descendants triggers both the
			// local reload and a refetch of the question list with an empty course id.
			refreshOnChange();
			loadFaqList("");
			super.onChange(selfChange);
		}
	}

	/**
	 * 注册数据变化监听回调
	 */
	private void registerObserver() {
		activity.getContentResolver().registerContentObserver(
				CourseDao.saveDeleteUri, true, observer);
	}

	/**
	 * 销毁数据更新监听回调
	 */
	@Override
	public void onDestroy() {
		// The observer is checked and then set to null, so a second call does not unregister it
		// again.
		if (observer != null) {
			activity.getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (topicAdapter != null) {
			// Answer audio stops when the screen leaves the foreground.
			topicAdapter.stopAudio();
		}
		super.onPause();
	}

	public void showLoading(String message) {
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(message);
		// Touching outside cannot dismiss the dialog; hideLoading closes it.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public void hideLoading() {
		// Does nothing when the dialog is not showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	final void setEmptyText(String text) {
		buyHintView.setText(text);
	}

	/** No subjects: only the hint shows; the subject, list and detail panes are hidden. */
	final void showEmptyState() {
		buyHintView.setVisibility(View.VISIBLE);
		subjectLayout.setVisibility(View.INVISIBLE);
		faqListLayout.setVisibility(View.INVISIBLE);
		detailLayout.setVisibility(View.INVISIBLE);
	}

	/** A question's detail is showing: the empty hint goes. */
	final void hideMainLayout() {
		buyHintView.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open popup and consumes the key; with no popup it returns false
			// without calling the superclass.
			if (popupWindow != null && this.popupWindow.isShowing()) {
				popupWindow.dismiss();
				return true;
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
