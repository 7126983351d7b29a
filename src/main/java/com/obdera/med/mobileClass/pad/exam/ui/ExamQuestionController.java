/*
 * Runs the exam screen for an ExamActivity. It shows one question at a time from the activity's
 * doneQuestionIds list, records the options the user taps, and handles question navigation,
 * favorites, the Q&A panel, the answer and resolution view, the submit and time-up dialogs, and
 * saving exam progress to a file. The constructor binds views and listeners, then posts a message
 * carrying examMode to an ExamStateHandler. startExam restores any saved progress, starts the
 * timer and calls showQuestion, which every navigation path also goes through. Tapped options are
 * kept in selectedAnswers and activity.wrongIds. saveProgress and restoreProgress must write and
 * read the same fields in the same order.
 */
package com.obdera.med.mobileClass.pad.exam.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.lib.util.FileUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.data.ExamRecordStore;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.data.ResultChecker;
import com.obdera.med.mobileClass.pad.exam.adapter.HtmlImageGetter;
import com.obdera.med.mobileClass.pad.exam.adapter.OptionAdapter;
import com.obdera.med.mobileClass.pad.exam.entity.ExamDetail;
import com.obdera.med.mobileClass.pad.exam.entity.ExamItem;
import com.obdera.med.mobileClass.pad.exam.entity.ExamPaper;
import com.obdera.med.mobileClass.pad.exam.entity.QuestionResult;
import com.obdera.med.mobileClass.pad.exam.view.ExamView;
import com.obdera.med.mobileClass.pad.faq.ui.AnswerListController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener for every bottom button and the back button, and as the item-click
 * listener for the option list.
 */
public class ExamQuestionController implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * bindViews adds the question header as this list's first row, so option indexes are one less
	 * than list positions.
	 */
	private ListView optionsList;
	private OptionAdapter answerAdapter;

	private LinearLayout parentTopicLayout;
	private LinearLayout questionTopicLayout;
	private LinearLayout answerLayout;
	private LinearLayout resolveLayout;

	public Button submitButton;
	private Button favoriteButton;
	Button askButton;
	private Button lastButton;
	private Button nextButton;
	private Button resolveButton;

	private TextView userAnswerText;
	private TextView questionTopicText;
	private TextView parentTopicText;
	private TextView answerText;
	private TextView paperPartNameText;
	private TextView resolveText;

	/**
	 * Set by showResolution and showResolutionWithAnswer, cleared by hideResolution and at the
	 * start of each showQuestion. The showAnswerButton case reads it to decide whether to show or
	 * hide.
	 */
	private boolean resolutionShown;
	/**
	 * Set true only by startExam. While it is false, option taps are ignored, submit does nothing,
	 * and showQuestion shows the answer and resolution at once.
	 */
	public boolean examStarted;
	/**
	 * Index of currentQuestionId within activity.doneQuestionIds. It is saved and restored with
	 * progress.
	 */
	private int currentIndex;
	public String currentQuestionId;
	private String parentId;
	/**
	 * Question loaded by showQuestion. Its getStartTime text is shown as the answer, getEndTime as
	 * the resolution, getPaperStatus as the topic, and getQuestionCount as a type code that
	 * decides layout and single-choice behavior.
	 */
	private ExamPaper currentQuestion;

	// 当前答案Map
	HashMap<String, ArrayList<Integer>> selectedAnswers = new HashMap<String, ArrayList<Integer>>();
	// 当前Option集合
	private ArrayList<ExamItem> optionItems = new ArrayList<ExamItem>();
	// 进度记录
	HashMap<String, Integer> progressMap = new HashMap<String, Integer>();
	/**
	 * Kept so that showTimeUpDialog does not stack a second dialog while one is still showing.
	 */
	private AlertDialog timeUpDialog;
	public ProgressDialog progressDialog;
	/**
	 * Store used to load questions by id, check and change favorites, and look up set ids for
	 * modes 3 and 4.
	 */
	ExamRecordStore questionDao;
	ExamActivity activity;
	private View resolveView;
	ArrayList<QuestionResult> questionResults;

	
	/**
	 * Passed to every Html.fromHtml call for bodies that are rendered as plain HTML text.
	 */
	Html.ImageGetter imageGetter = new HtmlImageGetter();

	boolean autoScroll = true;

	// 考试模式
	int examMode;

	public float zoomLevel;
	Handler messageHandler;
	View faqLayout;
	AnswerListController faqPanel;
	TextView useTimeText;
	/**
	 * Starts at 0. It is written to and read back from the progress file together with the
	 * answers.
	 */
	int elapsedTime = 0;
	Handler timerHandler;
	public SQLiteDatabase database;

	/**
	 * examMode is copied before initialize runs, because postInitialMessage sends it as the
	 * handler message.
	 */
	public ExamQuestionController(ExamActivity activity) {
		this.activity = activity;
		questionDao = new ExamRecordStore(activity);
		this.examMode = activity.mode;
		initialize();
	}

	/**
	 * Order matters: views must be bound before setListeners attaches to them, and the handler
	 * must exist before postInitialMessage uses it.
	 */
	private void initialize() {

		bindViews(activity);
		setListeners();
		initMessageHandler();
		postInitialMessage();
	}

	/**
	 * Reloads answers only when the panel exists, has flagged a pending refresh, and its layout is
	 * currently visible on screen.
	 */
	public void refreshFaq() {
		if (faqPanel != null && faqPanel.pendingRefresh && faqLayout != null
				&& faqLayout.isShown()) {
			faqPanel.loadAnswers();
		}
	}

	/**
	 * Releases the FAQ panel's adapter if a panel was ever created. The panel object itself is
	 * kept.
	 */
	public void dismissFaq() {
		if (faqPanel != null) {
			faqPanel.releaseAdapter();
		}
	}

	private void initMessageHandler() {
		messageHandler = new ExamStateHandler(this);
	}

	/**
	 * Sends an empty message whose what field is examMode, so ExamStateHandler can branch on the
	 * mode.
	 */
	private void postInitialMessage() {
		messageHandler.sendEmptyMessage(examMode);
	}

	// 考试倒计时
	int remainingSeconds;

	/**
	 * Posted by timerHandler one second after startExam once there are questions to show.
	 */
	Runnable tickTask = new CountdownTicker(this);

	/**
	 * 开始考试
	 */
	final void startExam() {
		// The index is reset before restoreProgress, which may overwrite it with the saved index.
		currentIndex = 0;
		examStarted = true;

		// Only mode 0 shows the timer text and sets a countdown. Example: a paper type of 90 gives
		// 5400; a type of 0 gives 0, which is under 60, so 9000 is used instead.
		if (examMode == 0) {
			useTimeText.setVisibility(View.VISIBLE);
			// 设置考试时间
			remainingSeconds = activity.paper.getPaperType() * 60;
			if (remainingSeconds < 60) {
				remainingSeconds = 9000;
			}
		} else {
			useTimeText.setVisibility(View.GONE);
		}

		// Restoring, starting the timer and showing a question happen only when there are question
		// ids. The timer is started in every mode, even though its text is hidden outside mode 0.
		if (activity.doneQuestionIds != null
				&& activity.doneQuestionIds.size() > 0) {
			restoreProgress();
			timerHandler = new UiHandler(this);
			timerHandler.postDelayed(tickTask, 1000);
			currentQuestionId = activity.doneQuestionIds.get(currentIndex);
			showQuestion(currentQuestionId);
		} else {
			// With no questions, the user sees a "no question" message if the network is up,
			// otherwise a prompt to connect.
			if (com.obdera.lib.util.NetUtil.isNetworkAvailable(activity)) {
				com.obdera.lib.widget.ToastUtil.showMessage(activity.getApplicationContext(),
						R.string.exam_no_question);
			} else {
				com.obdera.lib.widget.ToastUtil.showText(activity.getApplicationContext(),
						"请连接网络");
			}
		}
	}

	/**
	 * Does nothing for ids not in the list. Otherwise it closes any open FAQ panel and resets the
	 * ask button, shows the question at its list index, and hides the activity's answer-card
	 * result layout.
	 */
	public void jumpToQuestion(String questionId) {
		if (activity.doneQuestionIds.indexOf(questionId) > -1) {
			if (this.faqLayout.isShown()) {
				if (this.faqPanel != null) {
					this.faqPanel.releaseAdapter();
				}
				this.faqLayout.setVisibility(View.GONE);
				askButton.setTextColor(activity.getResources().getColorStateList(
						R.color.exam_text_selector));
				askButton.setCompoundDrawablesWithIntrinsicBounds(null,
						activity.getResources().getDrawable(R.drawable.exam_btn_ask),
						null, null);
			}

			currentQuestionId = questionId;
			currentIndex = activity.doneQuestionIds.indexOf(currentQuestionId);
			showQuestion(currentQuestionId);
			activity.answerTracker.resultLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a new adapter over the current optionItems each time, passing the question's type
	 * code so the adapter can render for that type.
	 */
	private void bindOptionAdapter() {
		answerAdapter = new OptionAdapter(activity, optionItems,
				currentQuestion.getQuestionCount());
		optionsList.setAdapter(answerAdapter);
	}

	/**
	 * The topic views are looked up in the inflated header rather than the activity, because they
	 * live in that header. The back button gets its listener here rather than in setListeners.
	 */
	private void bindViews(Activity activity) {
		optionsList = (ListView) activity
				.findViewById(R.id.question_opions_list);
		// 将试题头部layout设置为选项的一个header
		View headerView = LayoutInflater.from(activity).inflate(
				R.layout.exam_header_layout, null);
		// The header is added once, before bindOptionAdapter ever calls setAdapter; older ListView
		// versions require headers to be added before the adapter.
		optionsList.addHeaderView(headerView);
		paperPartNameText = (TextView) headerView
				.findViewById(R.id.paperPartNameTextView);
		questionTopicText = (TextView) headerView
				.findViewById(R.id.questionTopicTextView);
		parentTopicText = (TextView) headerView
				.findViewById(R.id.parentQuestionTopicTextView);
		userAnswerText = (TextView) activity
				.findViewById(R.id.userAnswerTextView);
		answerText = (TextView) activity
				.findViewById(R.id.questionanswerTextView);
		resolveText = (TextView) activity
				.findViewById(R.id.questionResolveTextView);
		resolveView = activity.findViewById(R.id.resolveLayout);

		submitButton = (Button) activity.findViewById(R.id.btn_sumbit);
		favoriteButton = (Button) activity.findViewById(R.id.Button_favorite);
		askButton = (Button) activity.findViewById(R.id.Button_ask);
		lastButton = (Button) activity.findViewById(R.id.Button_LastQuestion);
		nextButton = (Button) activity.findViewById(R.id.Button_NextQuestion);
		resolveButton = (Button) activity.findViewById(R.id.showAnswerButton);

		useTimeText = (TextView) activity.findViewById(R.id.useTimeTextView);

		faqLayout = activity.findViewById(R.id.ll_exam_faq);
		// The FAQ panel starts hidden and only opens from the ask button.
		faqLayout.setVisibility(View.GONE);

		activity.findViewById(R.id.btn_back_exam).setOnClickListener(this);

		parentTopicLayout = (LinearLayout) headerView
				.findViewById(R.id.parentQuestionTopicLayout);
		questionTopicLayout = (LinearLayout) headerView
				.findViewById(R.id.questionTopicLayout);
		answerLayout = (LinearLayout) activity
				.findViewById(R.id.questionanswerLayout);
		resolveLayout = (LinearLayout) activity
				.findViewById(R.id.questionResolveLayout);

	}

	/**
	 * 显示解析
	 */
	private void showResolution() {
		// 更改按钮状态
		resolveButton.setTextColor(activity.getResources().getColorStateList(
				R.color.exam_blue_selector));
		resolveButton.setCompoundDrawablesWithIntrinsicBounds(null,
				activity.getResources().getDrawable(
						R.drawable.exam_btn_resolution_highlight), null,
				null);
		resolutionShown = true;
		resolveView.setVisibility(View.VISIBLE);
		// 加载答案
		String answer = currentQuestion.getStartTime();
		// A null value and the literal text "null" are both treated as missing and shown as "无".
		if (answer == null || "null".equals(answer))
			answer = "无";
		// Bodies containing table or img tags, in all-lowercase or all-uppercase form only, are
		// rendered with ExamView. Anything else goes through Html.fromHtml into the reused
		// TextView. The layout is cleared first so that only this question's body stays in it.
		if (answer.contains("<table") || answer.contains("<img")
				|| answer.contains("<TABLE") || answer.contains("<IMG")) {
			ExamView answerView = new ExamView(activity);
			answerView.loadContent(answer);
			answerLayout.removeAllViews();
			answerLayout.addView(answerView);
		} else {
			answerText.setText(Html.fromHtml(answer, imageGetter, null));
			answerLayout.removeAllViews();
			answerLayout.addView(answerText);
		}

		String resolution = currentQuestion.getEndTime();
		if (resolution == null || "null".equals(resolution))
			resolution = "无";
		if (resolution.contains("<table") || resolution.contains("<img")
				|| resolution.contains("<TABLE") || resolution.contains("<IMG")) {
			// This local variable shadows the resolveView field; the field, which is the whole
			// panel, was already made visible above.
			ExamView resolveView = new ExamView(activity);
			resolveView.loadContent(resolution);
			resolveLayout.removeAllViews();
			resolveLayout.addView(resolveView);
		} else {
			resolveText.setText(Html.fromHtml(resolution, imageGetter, null));
			resolveLayout.removeAllViews();
			resolveLayout.addView(resolveText);
		}

		// 重新定位
		optionsList.setSelection(0);
	}

	/**
	 * 隐藏解析(和答案)
	 */
	private void hideResolution() {
		// Only hides the panel and restores the button look. The old answer and resolution views
		// stay until the next show call replaces them.
		resolveButton.setTextColor(activity.getResources().getColorStateList(
				R.color.exam_text_selector));
		resolveButton.setCompoundDrawablesWithIntrinsicBounds(null,
				activity.getResources().getDrawable(
						R.drawable.exam_btn_resolution), null, null);
		resolutionShown = false;
		resolveView.setVisibility(View.GONE);
	}

	/**
	 * Used when reviewing outside an exam. Unlike showResolution, it also shows the user's verdict
	 * and leaves the list scroll position alone.
	 */
	private void showResolutionWithAnswer() {

		resolveButton.setTextColor(activity.getResources().getColorStateList(
				R.color.exam_blue_selector));
		resolveButton.setCompoundDrawablesWithIntrinsicBounds(null,
				activity.getResources().getDrawable(
						R.drawable.exam_btn_resolution_highlight), null,
				null);
		resolutionShown = true;
		// 用户答案
		if (activity.wrongIds.contains(currentQuestionId)) {
			userAnswerText.setVisibility(View.VISIBLE);
			if (activity.favoriteIds.contains(currentQuestionId)) {
				userAnswerText.setText(R.string.exam_answer_right);
				userAnswerText.setTextColor(0xff0a9a50);
			} else if (activity.pointIds.contains(currentQuestionId)) {
				userAnswerText.setText(R.string.exam_answer_error);
				userAnswerText.setTextColor(0xffff0000);
			}
		}
		resolveView.setVisibility(View.VISIBLE);
		String answer = currentQuestion.getStartTime();
		if (answer == null || "null".equals(answer))
			answer = "无";
		if (answer.contains("<table") || answer.contains("<img")
				|| answer.contains("<TABLE") || answer.contains("<IMG")) {
			ExamView answerView = new ExamView(activity);
			answerView.loadContent(answer);
			answerLayout.removeAllViews();
			answerLayout.addView(answerView);
		} else {
			answerText.setText(Html.fromHtml(answer, imageGetter, null));
			answerLayout.removeAllViews();
			answerLayout.addView(answerText);
		}

		String resolution = currentQuestion.getEndTime();
		if (resolution == null || "null".equals(resolution))
			resolution = "无";
		if (resolution.contains("<table") || resolution.contains("<img")
				|| resolution.contains("<TABLE") || resolution.contains("<IMG")) {
			ExamView resolveView = new ExamView(activity);
			resolveView.loadContent(resolution);
			resolveLayout.removeAllViews();
			resolveLayout.addView(resolveView);
		} else {
			resolveText.setText(Html.fromHtml(resolution, imageGetter, null));
			resolveLayout.removeAllViews();
			resolveLayout.addView(resolveText);
		}
	}

	/**
	 * Returns at once; the saving itself runs on the new AnswerSaveThread, which is given this
	 * controller.
	 */
	public void saveAnswersAsync() {
		new AnswerSaveThread(this).start();
	}

	/**
	 * The dialog cannot be cancelled, so the user must choose 是, which runs
	 * ExamLoadingClickListener, or 否, which runs CancelDialogClickListener.
	 */
	public void showSubmitDialog() {

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
		alertBuilder.setMessage(R.string.exam_submit_paper)
				.setCancelable(false)
				.setPositiveButton("是", new ExamLoadingClickListener(this))
				.setNegativeButton("否", new CancelDialogClickListener(this));
		AlertDialog alertDialog = alertBuilder.create();
		alertDialog.show();
	}

	final void showTimeUpDialog() {

		// A new dialog is built only when none has been built yet or the last one is closed. Its
		// single button runs ReloadLoadingClickListener.
		if (timeUpDialog == null || !timeUpDialog.isShowing()) {

			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
			alertBuilder
					.setMessage("考试时间到，请交卷")
					.setCancelable(false)
					.setPositiveButton("确定",
							new ReloadLoadingClickListener(this));
			timeUpDialog = alertBuilder.create();
			timeUpDialog.show();
		}
	}

	public void showQuestion(String questionId) {

		// Each question starts with the answer panel and the user-verdict text hidden.
		resolutionShown = false;

		userAnswerText.setVisibility(View.GONE);
		resolveView.setVisibility(View.GONE);

		// This type-label prefix goes before the parent topic if there is one, otherwise before
		// the question topic. It is blanked once the parent topic is shown, so the label appears
		// only once.
		String temQuestionTypeName = "<font color=\"#ffffff\">\t单项选择题\t</font>";
		String topic;
		currentQuestion = questionDao.loadQuestion(questionId);
		// Type code 5 is not displayed: the else branch removes it from the list and shows
		// whichever question has moved into the same index.
		if (currentQuestion.getQuestionCount() != 5) {
			// The section title comes from the first group whose option ids contain this question.
			for (ExamDetail group : activity.questionGroups) {
				if (group.options.contains(questionId)) {
					String type = group.getTitle();
					paperPartNameText.setText(type);
					paperPartNameText
							.setBackgroundResource(R.drawable.exam_questype_bg_gray);
					break;
				}
			}

			try {
				parentId = currentQuestion.getChapterName();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			topic = questionDao.loadQuestion(parentId).getPaperStatus();
			// With no parent id or parent topic, the parent area is hidden and the type label is
			// kept for the question topic.
			if (parentId == null || topic == null) {
				parentTopicLayout.setVisibility(View.GONE);
				temQuestionTypeName = "<font color=\"#ffffff\">\t单项选择题\t</font>";
			} else {
				if (topic.contains("<table") || topic.contains("<img")
						|| topic.contains("<TABLE") || topic.contains("<IMG")) {
					ExamView parentExamView = new ExamView(activity);
					parentExamView.loadParent(temQuestionTypeName + topic);
					parentTopicLayout.removeAllViews();
					parentTopicLayout.addView(parentExamView);
				} else {
					parentTopicText
							.setText(Html.fromHtml(temQuestionTypeName + topic,
									imageGetter, null));
					parentTopicLayout.removeAllViews();
					parentTopicLayout.addView(parentTopicText);
				}
				parentTopicLayout.setVisibility(View.VISIBLE);
				temQuestionTypeName = "";
			}

			// Type code 4 shows no options: the list is emptied and the adapter is refreshed, or
			// created if none exists yet. Otherwise each option gets count 3 if its index is
			// stored for this question and 0 if not, the same marks that onItemClick sets.
			if (currentQuestion.getQuestionCount() != 4) {
				optionItems = (ArrayList<ExamItem>) currentQuestion.getQuestions();
				for (int i = 0; i < optionItems.size(); i++) {
					ExamItem option = optionItems.get(i);
					if (selectedAnswers.get(questionId) != null) {
						if (selectedAnswers.get(questionId).contains(i)) {
							option.setCount(3);
						} else {
							option.setCount(0);
						}
					} else {
						option.setCount(0);
					}
				}
				optionsList.setVisibility(View.VISIBLE);
				bindOptionAdapter();
			} else {
				optionItems.clear();
				if (answerAdapter != null) {
					answerAdapter.notifyDataSetChanged();
				} else {
					bindOptionAdapter();
				}
			}

			// The favorite button shows the stored state for the current user on every display.
			if (!questionDao.isFavorite(questionId, PageExtra.getUserId())) {
				favoriteButton
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								activity.getResources().getDrawable(
										R.drawable.exam_btn_collect), null,
								null);
				favoriteButton.setTextColor(activity.getResources()
						.getColorStateList(R.color.exam_text_selector));
				favoriteButton.setText(R.string.exam_do_favorite);
			} else {
				favoriteButton
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								activity.getResources().getDrawable(
										R.drawable.exam_btn_collect_highlight),
								null, null);
				favoriteButton.setTextColor(activity.getResources()
						.getColorStateList(R.color.exam_blue_selector));
				favoriteButton.setText(R.string.exam_cancel_favorite);

			}
			// resolutionShown was cleared at the start of this method, so here the resolve button
			// returns to its plain look.
			if (resolutionShown) {
				// 更改按钮状态
				resolveButton.setTextColor(activity.getResources()
						.getColorStateList(R.color.exam_blue_selector));
				resolveButton
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								activity.getResources().getDrawable(
										R.drawable.exam_btn_resolution_highlight),
								null, null);
			} else {
				resolveButton.setTextColor(activity.getResources()
						.getColorStateList(R.color.exam_text_selector));
				resolveButton.setCompoundDrawablesWithIntrinsicBounds(null,
						activity.getResources().getDrawable(
								R.drawable.exam_btn_resolution), null, null);
			}

			topic = currentQuestion.getPaperStatus();
			if (topic != null) {
				if (topic.contains("<table") || topic.contains("<img")
						|| topic.contains("<TABLE") || topic.contains("<IMG")) {
					ExamView view = new ExamView(activity);
					view.loadContent(temQuestionTypeName + topic);
					questionTopicLayout.removeAllViews();
					questionTopicLayout.addView(view);
				} else {
					questionTopicText.setText(Html.fromHtml(temQuestionTypeName
							+ topic, imageGetter, null));
					questionTopicLayout.removeAllViews();
					questionTopicLayout.addView(questionTopicText);
				}
			}

		} else {
			// Example: with list [a, b, c], index 1, and b of type 5, the list becomes [a, c] and
			// c is shown at index 1. If no question is left at that index and every remaining
			// question has an answer entry, the submit dialog opens.
			activity.doneQuestionIds.remove(questionId);
			if (activity.doneQuestionIds.size() > currentIndex) {
				currentQuestionId = activity.doneQuestionIds.get(currentIndex);
				showQuestion(currentQuestionId);
			} else if (selectedAnswers.size() == activity.doneQuestionIds
					.size()) {
				showSubmitDialog();
			}
		}
		// Outside an exam, every displayed question immediately reveals its answer, resolution and
		// verdict.
		if (!examStarted) {
			showResolutionWithAnswer();
		}
		// The answer card is refreshed on every display so it tracks the current question.
		activity.answerTracker.refreshAnswerCard();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_sumbit:
			// Submitting needs a running exam with questions. At least one question must have a
			// selection, otherwise a warning toast is shown.
			if (!activity.doneQuestionIds.isEmpty() && examStarted) {
				if (selectedAnswers.size() > 0) {
					showSubmitDialog();
				} else {
					com.obdera.lib.widget.ToastUtil.showMessage(activity.getApplicationContext(),
							R.string.exam_warn_do_and_submit);
				}
			}
			break;

		case R.id.showAnswerButton:
			if (!activity.doneQuestionIds.isEmpty()
					&& !TextUtils.isEmpty(this.currentQuestionId)) {
				// When the FAQ panel is open, this shows the resolution even if the flag is
				// already true, so pressing the button switches back to the resolution instead of
				// hiding it. In both branches the FAQ panel is then closed and the ask button
				// reset.
				if (!resolutionShown || faqLayout.isShown()) {
					// 显示答案解析
					showResolution();
				} else {
					// 取消显示答案解析
					hideResolution();
				}
				faqLayout.setVisibility(View.GONE);
				if (faqPanel != null) {
					faqPanel.releaseAdapter();
				}
				askButton
						.setTextColor(activity.getResources().getColorStateList(
								R.color.exam_text_selector));
				askButton
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								activity.getResources().getDrawable(
										R.drawable.exam_btn_ask), null, null);
			}
			break;
		case R.id.Button_favorite:
			if (!TextUtils.isEmpty(this.currentQuestionId)) {
				// Favoriting needs sync enabled and the subject bought for this user; otherwise a
				// login or purchase prompt is shown and nothing changes.
				if (!PageExtra.isSyncEnabled()) {
					ResultChecker.showLoginPrompt("ExamActivity", activity);
					break;
				}
				if (!CourseDao.isSubjectBought(activity.subjectId,
						PageExtra.getUserId())) {
					ResultChecker.showLoginPromptWithId("ExamActivity", activity,
							activity.subjectId);
					break;
				}

				if (questionDao.isFavorite(currentQuestionId, PageExtra.getUserId())) {
					questionDao.removeFavorite(currentQuestionId, PageExtra.getUserId());
					Toast.makeText(activity, "取消收藏成功", Toast.LENGTH_SHORT)
							.show();
					favoriteButton.setTextColor(activity.getResources()
							.getColorStateList(R.color.exam_text_selector));
					favoriteButton.setText(R.string.exam_do_favorite);
					favoriteButton
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									activity.getResources().getDrawable(
											R.drawable.exam_btn_collect), null,
									null);
				} else {
					// In modes 3 and 4, activity.questionSetId is replaced with the set id stored
					// on this question's error or favorite record before saving.
					if (examMode == 3) {
						activity.questionSetId = questionDao
								.findErrorSiteCourseId(currentQuestionId);
					} else if (examMode == 4) {
						activity.questionSetId = questionDao
								.findFavoriteSiteCourseId(currentQuestionId);
					}
					// 调用收藏方法;
					questionDao.saveFavorite(activity.questionSetId, activity.subjectId,
							currentQuestionId, PageExtra.getUserId());
					Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
					favoriteButton.setTextColor(activity.getResources()
							.getColorStateList(R.color.exam_blue_selector));
					favoriteButton.setText(R.string.exam_cancel_favorite);
					favoriteButton
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									activity.getResources().getDrawable(
											R.drawable.exam_btn_collect_highlight),
									null, null);
				}
			}
			break;
		case R.id.Button_ask:
			if (!TextUtils.isEmpty(this.currentQuestionId)) {
				if (!PageExtra.isSyncEnabled()) {
					ResultChecker.showLoginPrompt("ExamActivity", activity);
					break;
				}
				if (!CourseDao.isSubjectBought(activity.subjectId,
						PageExtra.getUserId())) {
					ResultChecker.showLoginPromptWithId("ExamActivity", activity,
							activity.subjectId);
					break;
				}

				// Opening the panel un-highlights the resolve button but leaves resolutionShown
				// unchanged, so btn_back_exam can restore the highlight later.
				faqLayout.setVisibility(View.VISIBLE);
				askButton.setTextColor(activity.getResources()
						.getColorStateList(R.color.exam_blue_selector));
				askButton
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								activity.getResources().getDrawable(
										R.drawable.exam_btn_ask_highlight),
								null, null);
				resolveButton.setTextColor(activity.getResources()
						.getColorStateList(R.color.exam_text_selector));
				resolveButton.setCompoundDrawablesWithIntrinsicBounds(null,
						activity.getResources().getDrawable(
								R.drawable.exam_btn_resolution), null, null);
				if (examMode == 3) {
					activity.questionSetId = questionDao
							.findErrorSiteCourseId(currentQuestionId);
				} else if (examMode == 4) {
					activity.questionSetId = questionDao
							.findFavoriteSiteCourseId(currentQuestionId);
				}
				// A new panel is built on every press, for the current set, question id and
				// question topic.
				faqPanel = new AnswerListController(activity,
						activity.questionSetId, currentQuestionId,
						currentQuestion.getPaperStatus());
			}
			break;
		case R.id.Button_LastQuestion:
			if (!activity.doneQuestionIds.isEmpty()) {
				// Moves back only from an index above 0 that is still inside the list. Any open
				// FAQ panel is closed first.
				if (activity.doneQuestionIds.size() > currentIndex
						&& currentIndex > 0) {
					if (this.faqLayout.isShown()) {
						if (this.faqPanel != null) {
							this.faqPanel.releaseAdapter();
						}
						this.faqLayout.setVisibility(View.GONE);
						askButton.setTextColor(activity.getResources()
								.getColorStateList(R.color.exam_text_selector));
						askButton
								.setCompoundDrawablesWithIntrinsicBounds(null,
										activity.getResources().getDrawable(
												R.drawable.exam_btn_ask), null,
										null);

					}
					currentIndex--;
					currentQuestionId = activity.doneQuestionIds
							.get(currentIndex);
					showQuestion(currentQuestionId);
				} else {
					com.obdera.lib.widget.ToastUtil.showMessage(activity.getApplicationContext(),
							R.string.exam_previous_no_question);
				}
			}
			break;
		case R.id.Button_NextQuestion:
			if (!activity.doneQuestionIds.isEmpty()) {
				// Moves forward only when the next index exists. Example: with 10 questions at
				// index 9, 10 > 10 fails, so the "no next question" toast is shown.
				if (activity.doneQuestionIds.size() > currentIndex + 1
						&& currentIndex + 1 > 0) {
					if (this.faqLayout.isShown()) {
						if (this.faqPanel != null) {
							this.faqPanel.releaseAdapter();
						}
						this.faqLayout.setVisibility(View.GONE);
						askButton.setTextColor(activity.getResources()
								.getColorStateList(R.color.exam_text_selector));
						askButton
								.setCompoundDrawablesWithIntrinsicBounds(null,
										activity.getResources().getDrawable(
												R.drawable.exam_btn_ask), null,
										null);

					}
					currentIndex++;
					currentQuestionId = activity.doneQuestionIds
							.get(currentIndex);
					showQuestion(currentQuestionId);
				} else {
					com.obdera.lib.widget.ToastUtil.showMessage(activity.getApplicationContext(),
							R.string.exam_next_no_question);
				}
			}
			break;
		case R.id.btn_back_exam:
			if (this.faqPanel != null) {
				this.faqPanel.releaseAdapter();
			}
			this.faqLayout.setVisibility(View.GONE);
			askButton.setTextColor(activity.getResources().getColorStateList(
					R.color.exam_text_selector));
			askButton.setCompoundDrawablesWithIntrinsicBounds(null, activity
					.getResources().getDrawable(R.drawable.exam_btn_ask), null,
					null);
			// Restores the resolve highlight that the ask button removed, if the resolution was
			// showing.
			if (this.resolutionShown) {
				resolveButton.setTextColor(activity.getResources()
						.getColorStateList(R.color.exam_blue_selector));
				resolveButton
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								activity.getResources().getDrawable(
										R.drawable.exam_btn_resolution_highlight),
								null, null);
			}
			break;

		}
	}

	private void setListeners() {
		submitButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		askButton.setOnClickListener(this);
		lastButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		resolveButton.setOnClickListener(this);
		optionsList.setOnItemClickListener(this);
		// The scroll listener is given this controller so it can work with the controller's state.
		optionsList.setOnScrollListener(new ExamScrollListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 列表第一项是题目头部
		int selectedPosition = position - 1;
		// Position 0 is the header and is ignored, as are all taps when no exam is running.
		// Example: tapping the third option gives position 3 and option index 2.
		if (selectedPosition >= 0
				&& selectedPosition < optionItems.size()
				&& examStarted) {
			// Tapping a selected option deselects it. An emptied list is removed from the map, so
			// selectedAnswers.size() counts only questions with a selection, which the submit
			// checks rely on.
			if (selectedAnswers.get(currentQuestionId) != null) {
				if (selectedAnswers.get(currentQuestionId).contains(
						selectedPosition)) {
					selectedAnswers.get(currentQuestionId).remove(
							Integer.valueOf(selectedPosition));
					optionItems.get(selectedPosition).setCount(0);
					if (selectedAnswers.get(currentQuestionId).isEmpty()) {
						selectedAnswers.remove(currentQuestionId);
					}
				} else {
					// Type codes 1 and 3 allow one choice: the earlier choice is cleared before
					// the new one is added. Example: with [0] stored, tapping option 2 resets
					// option 0 and leaves [2]. Other types add to the list.
					if ((currentQuestion.getQuestionCount() == 1 || currentQuestion
							.getQuestionCount() == 3)
							&& !selectedAnswers.get(currentQuestionId)
									.isEmpty()) {
						optionItems
								.get(selectedAnswers.get(currentQuestionId).get(
										0)).setCount(0);
						selectedAnswers.get(currentQuestionId).clear();
					}
					selectedAnswers.get(currentQuestionId).add(selectedPosition);
					optionItems.get(selectedPosition).setCount(3);
				}
			} else {
				ArrayList<Integer> selected = new ArrayList<Integer>();
				selected.add(selectedPosition);
				selectedAnswers.put(currentQuestionId, selected);
				optionItems.get(selectedPosition).setCount(3);
			}
			// 如果集合为空，将这道题从错题集合中移除
			if (selectedAnswers.get(currentQuestionId) == null
					|| selectedAnswers.get(currentQuestionId).isEmpty()) {
				activity.wrongIds.remove(currentQuestionId);
			} else {
				if (!activity.wrongIds.contains(currentQuestionId)) {
					activity.wrongIds.add(currentQuestionId);
				}
			}
			// Redraws the option rows so the new marks show, then updates the answer card.
			answerAdapter.notifyDataSetChanged();
			activity.answerTracker.refreshAnswerCard();
		}
	}

	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
	}

	/**
	 * Saves only during a running exam in mode 0 (paper, type "1", paper view id and name) or mode
	 * 2 (practice, type "2", pointId and keyword).
	 */
	public void saveProgress() {
		if (examStarted
				&& (examMode == 0 || examMode == 2)) {
			ObjectOutputStream os;
			try {
				String type = "";
				String sourceId = "";
				String paperName = "";
				if (examMode == 0) {
					type = "1";
					sourceId = activity.paper.getPaperViewID();
					paperName = activity.paper.getPaperViewName();
				} else {
					type = "2";
					sourceId = activity.pointId;
					paperName = "(课后练习)" + activity.video.getKeyword();
				}
				// The path is
				// filesDir/exam_temp/_<userId>/_<subjectId>/<paperName>_<sourceId>_<type>.
				// Example: user u1, subject s1, paper Mock with id 7 gives
				// .../exam_temp/_u1/_s1/Mock_7_1.
				String pathDir = activity.getFilesDir().getAbsolutePath()
						+ "/exam_temp";
				File saveFile = new File(pathDir + "/_" + PageExtra.getUserId()
						+ "/" + "_" + activity.subjectId + "/" + paperName
						+ "_" + sourceId + "_" + type);
				// Any old file is deleted and the parent folders are created before a fresh stream
				// is opened.
				if (saveFile.exists()) {
					saveFile.delete();
				}
				FileUtil.createDir(saveFile.getParent());
				os = new ObjectOutputStream(new FileOutputStream(saveFile));
				// The write order is wrongIds, currentIndex, elapsedTime, selectedAnswers,
				// progressMap. restoreProgress reads in exactly this order, so both methods must
				// change together.
				os.writeObject(activity.wrongIds);
				os.writeInt(currentIndex);
				os.writeInt(elapsedTime);
				os.writeObject(selectedAnswers);
				os.writeObject(progressMap);
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the same path as saveProgress, but does not check examStarted, since startExam calls
	 * it right after setting that flag.
	 */
	public void restoreProgress() {
		if (examMode == 0
				|| examMode == 2) {
			ObjectInputStream in;
			try {
				String pathDir = activity.getFilesDir().getAbsolutePath()
						+ "/exam_temp";
				String type = "";
				String sourceId = "";
				String paperName = "";
				if (examMode == 0) {
					type = "1";
					sourceId = activity.paper.getPaperViewID();
					paperName = activity.paper.getPaperViewName();
				} else {
					type = "2";
					sourceId = activity.pointId;
					paperName = "(课后练习)" + activity.video.getKeyword();
				}
				File saveFile = new File(pathDir + "/_" + PageExtra.getUserId()
						+ "/" + "_" + activity.subjectId + "/" + paperName
						+ "_" + sourceId + "_" + type);
				// Without a saved file, nothing changes. Any read failure is only printed.
				if (saveFile.exists()) {
					in = new ObjectInputStream(new FileInputStream(saveFile));
					activity.wrongIds = (ArrayList<String>) in.readObject();
					currentIndex = in.readInt();
					elapsedTime = in.readInt();
					selectedAnswers = (HashMap<String, ArrayList<Integer>>) in
							.readObject();
					progressMap = (HashMap<String, Integer>) in.readObject();
					in.close();
					// The file is deleted after a full read, so saved progress is restored once,
					// until saveProgress writes it again.
					FileUtil.deleteFile(saveFile.getAbsolutePath());
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
