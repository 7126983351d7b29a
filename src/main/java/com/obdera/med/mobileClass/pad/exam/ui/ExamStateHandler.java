package com.obdera.med.mobileClass.pad.exam.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.util.RequestHelper;
import com.obdera.lib.widget.DialogUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.data.ExamRecordStore;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.exam.entity.ExamDetail;
import com.obdera.med.mobileClass.pad.exam.request.NonEmptyCheckRequest;
import com.obdera.med.mobileClass.pad.exam.request.SaveAnswersRequest;
import com.obdera.med.mobileClass.pad.exam.request.SaveTestAnswersRequest;
import com.obdera.med.mobileClass.pad.exam.request.ValidateRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The exam screen's state machine, on the main thread. The first message is the exam mode:
 * 0 paper, 2 point practice, 3 wrong book, 4 favourites; each loads its question groups and starts
 * the exam. A paper or point without stored questions is first downloaded: 8 = stored, 9 = the
 * download failed, 7 = the server has no questions. 5 = the answers are scored and saved: show the
 * result and upload the answers (modes 0 and 2).
 */
class ExamStateHandler extends Handler {
	final ExamQuestionController controller;
	private android.app.ProgressDialog loadingDialog;

	ExamStateHandler(ExamQuestionController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		// Message codes not listed here are ignored.
		switch (msg.what) {
		case 0:
		// Modes 0 and 2 share loadQuestions, where examMode picks paper or point questions.
		case 2:
			loadQuestions(true);
			break;
		case 3:
			// Modes 3 and 4 read only the local store and never download.
			fillGroups(controller.questionDao.findErrorQuestionsGrouped(
					controller.activity.subjectId, PageExtra.getUserId()));
			controller.startExam();
			break;
		case 4:
			fillGroups(controller.questionDao.findFavoriteQuestionsGrouped(
					controller.activity.subjectId, PageExtra.getUserId()));
			controller.startExam();
			break;
		case 5:
			// The scoring dialog is cancelled before the result panel is shown.
			if (controller.progressDialog != null) {
				controller.progressDialog.cancel();
			}
			controller.activity.answerTracker.showResult();
			uploadAnswers();
			break;
		case 7:
		// No questions on the server, or a failed download, both start the exam with whatever is
		// stored, possibly no groups.
		case 9:
			dismissLoading();
			controller.startExam();
			break;
		case 8:
			dismissLoading();
			// download=false means a download that stored nothing starts the exam instead of
			// downloading again.
			loadQuestions(false);
			break;
		}
	}

	/**
	 * Paper (mode 0) or point (mode 2) questions from the exam tables; when none are stored and the
	 * network is up, they are downloaded first and this runs again on message 8.
	 */
	private void loadQuestions(boolean download) {
		ExamActivity activity = controller.activity;
		ExamRecordStore store = controller.questionDao;
		if (controller.examMode == 0) {
			String paperId = activity.paper.getPaperID();
			// The store is used when questions are stored, on the call after a download, or with
			// no network. Only a first call with network and an empty store downloads.
			if (store.hasTopLevelQuestions(paperId) || !download
					|| !NetUtil.isNetworkAvailable(activity)) {
				List<ExamDetail> parts = store.findPaperParts(paperId);
				for (ExamDetail part : parts) {
					// Each part's options become the question ids in that part, which fillGroups
					// then numbers.
					part.options = store.findQuestionIdsInPart(paperId, part.getCode());
				}
				fillGroups(parts);
				controller.startExam();
			} else {
				showLoading();
				// A failed download sends message 9 through DownloadErrorListener.
				BaseApplication.getInstance().addRequest(new ValidateRequest(this, activity,
						buildPaperQuestionsUrl(), null, new DownloadErrorListener(this, 9)));
			}
		} else {
			if (store.hasPointQuestions(activity.pointId) || !download
					|| !NetUtil.isNetworkAvailable(activity)) {
				fillGroups(store.findQuestionsByPoint(activity.pointId));
				controller.startExam();
			} else {
				showLoading();
				BaseApplication.getInstance().addRequest(new NonEmptyCheckRequest(this, activity,
						buildPointQuestionsUrl(), null, new DownloadErrorListener(this, 9)));
			}
		}
	}

	/**
	 * Puts the groups that have questions into the activity's list in place (the answer card holds
	 * that list), their ids in display order into doneQuestionIds, and each group's number labels
	 * ("1", "2<1>" for the children of a material question) into its answers.
	 */
	private void fillGroups(List<ExamDetail> groups) {
		ExamActivity activity = controller.activity;
		activity.questionGroups.clear();
		activity.doneQuestionIds.clear();
		for (ExamDetail group : groups) {
			// Groups with null or empty options are dropped, so an empty part gets no entry on the
			// answer card.
			if (group.options != null && !group.options.isEmpty()) {
				group.answers = controller.questionDao.buildQuestionNumbering(group.options);
				activity.questionGroups.add(group);
				activity.doneQuestionIds.addAll(group.options);
			}
		}
		activity.answerTracker.refreshAnswerCard();
	}

	/** GET examapi + EXAM_QZ_PAPERQUESTION: the questions, options and links of one paper. */
	private String buildPaperQuestionsUrl() {
		String time = DateUtil.format(new Date());
		String paperId = controller.activity.paper.getPaperID();
		Map<String, String> params = new HashMap<String, String>();
		params.put("paperID", paperId);
		params.put("paperViewID", controller.activity.paper.getPaperViewID());
		params.put("time", time);
		// The same time string goes into both the time parameter and the hash, together with the
		// id and the user's private key.
		params.put("pkey", HashUtil.hash(paperId + time + AppPreference.getInstance().getPrivateKey()));
		return RequestHelper.buildUrl(AppConfig.getInstance().getProperties().getProperty("examapi")
				+ AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPERQUESTION"), params);
	}

	/** GET examapi + EXAM_POINTTEST_INTERFACE: the practice questions of one knowledge point. */
	private String buildPointQuestionsUrl() {
		String time = DateUtil.format(new Date());
		String pointId = controller.activity.pointId;
		Map<String, String> params = new HashMap<String, String>();
		params.put("pointID", pointId);
		params.put("uid", PageExtra.getUserId());
		params.put("time", time);
		// Built like the paper pkey, but from the point id.
		params.put("pkey", HashUtil.hash(pointId + time + AppPreference.getInstance().getPrivateKey()));
		return RequestHelper.buildUrl(AppConfig.getInstance().getProperties().getProperty("examapi")
				+ AppConfig.getInstance().getProperties().getProperty("EXAM_POINTTEST_INTERFACE"), params);
	}

	/** Uploads the answers of a paper (mode 0) or a point practice (mode 2); the reply is not read. */
	private void uploadAnswers() {
		ExamActivity activity = controller.activity;
		// Nothing is uploaded when there are no results or no network.
		if (controller.questionResults == null || controller.questionResults.isEmpty()
				|| !NetUtil.isNetworkAvailable(activity)) {
			return;
		}
		if (controller.examMode == 0) {
			BaseApplication.getInstance().addRequest(new SaveAnswersRequest(activity, activity.paper,
					controller.questionResults, controller.elapsedTime, activity.subjectId));
		} else if (controller.examMode == 2) {
			BaseApplication.getInstance().addRequest(new SaveTestAnswersRequest(activity,
					activity.pointId, controller.questionResults, controller.elapsedTime,
					activity.subjectId));
		}
	}

	private void showLoading() {
		// Each call creates a new dialog and replaces the field.
		loadingDialog = DialogUtil.createLoadingDialog(controller.activity,
				controller.activity.getString(R.string.exam_updateing_question));
		loadingDialog.show();
	}

	private void dismissLoading() {
		// Dismisses only a showing dialog, so a repeated 7, 8 or 9 message does no harm.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/** A failed download sends the given message, so the exam starts with what is stored. */
	static class DownloadErrorListener implements com.android.volley.Response.ErrorListener {
		private final Handler handler;
		private final int what;

		DownloadErrorListener(Handler handler, int what) {
			this.handler = handler;
			this.what = what;
		}

		@Override
		public void onErrorResponse(com.android.volley.VolleyError error) {
			// The error is not inspected; every failure sends the same message.
			handler.sendEmptyMessage(what);
		}
	}
}
