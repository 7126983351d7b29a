package com.obdera.med.mobileClass.pad.faq.ui;

import java.util.ArrayList;

import com.android.volley.Response;
import com.obdera.med.mobileClass.pad.exam.entity.ExamPaper;
import com.obdera.med.mobileClass.pad.faq.model.FaqDetail;

/**
 * Response listener for the loaded FAQ records
 */
class FaqRecordSuccessListener implements Response.Listener<FaqDetail> {

	final AnswerListController owner;

	FaqRecordSuccessListener(AnswerListController owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(FaqDetail response) {
		// Progress and pull-to-refresh are closed first so they end even if the parsing below
		// throws.
		owner.dismissProgress();
		owner.finishRefresh();
		owner.questionList = (ArrayList) response.getQuestions();
		// An empty or null list still rebuilds the adapter, so a stale list is never left on
		// screen.
		if (owner.questionList == null || owner.questionList.size() <= 0) {
			com.obdera.lib.widget.ToastUtil.showToast(owner.activity, "没有答疑记录，请提问");
			owner.initAdapter();
		} else {
			// Both branches rebuild the adapter; the only difference is that loadingMore is
			// cleared here.
			if (owner.loadingMore) {
				owner.initAdapter();
				owner.loadingMore = false;
			} else {
				owner.initAdapter();
			}
		}
		// Filled only once, from the exam info of the first response, and never overwritten after
		// that. The detail carries exam info only when the question has options.
		if (owner.extraInfo == null && response.getExamInfo() != null) {
			ExamPaper examInfo = response.getExamInfo();
			owner.extraInfo = examInfo.getPaperStatus();
		}
	}
}
