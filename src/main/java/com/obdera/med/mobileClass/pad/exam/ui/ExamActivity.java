package com.obdera.med.mobileClass.pad.exam.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.data.ExamRecordStore;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;
import com.obdera.med.mobileClass.pad.app.ui.CourseActivity;
import com.obdera.med.mobileClass.pad.exam.entity.ExamDetail;
import com.obdera.med.mobileClass.pad.exam.entity.Paper;

import java.util.ArrayList;
import java.util.List;

/**
 * The exam screen of every exam job, chosen by the extra "cmd": 0 paper exam, 2 after-class point
 * practice, 3 wrong-book review, 4 favourites review. The left side is the answer card, the right
 * side the question, the FAQ panel and the result panel (layout exam_layout).
 * <p>
 * The id lists keep the names their users read them by: doneQuestionIds holds every question id of
 * the session in display order, wrongIds the answered ids, favoriteIds the ids answered right and
 * pointIds the ids answered wrong.
 */
public class ExamActivity extends Activity {

	/** 0 paper exam, 2 point practice, 3 wrong-book review, 4 favourites review. */
	public int mode;
	/** The paper of mode 0. */
	public Paper paper;
	/** The lesson of mode 2: keyword holds the point name, description the point id. */
	public LessonDetail video;
	/** The knowledge point of mode 2. */
	public String pointId;
	public String subjectId;
	/** The FAQ board (site course) the questions belong to. */
	public String questionSetId;
	public ArrayList<String> doneQuestionIds = new ArrayList<String>();
	public ArrayList<String> wrongIds = new ArrayList<String>();
	public ArrayList<String> favoriteIds = new ArrayList<String>();
	public ArrayList<String> pointIds = new ArrayList<String>();
	/** The question groups (paper parts or question types); filled in place by ExamStateHandler. */
	public List<ExamDetail> questionGroups = new ArrayList<ExamDetail>();
	public ExamQuestionController questionController;
	/** The answer card and the result panel. */
	public ResultPanel answerTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_layout);
		readExtras(getIntent());
		// History opens an unfinished paper without cmd when the paper is no longer listed.
		if (mode == 0 && paper == null) {
			ToastUtil.showMessage(getApplicationContext(), R.string.exam_no_question);
			finish();
			return;
		}
		// The result panel binds the answer card to questionGroups, so it comes before the
		// controller, whose handler fills the groups and shows the first question.
		answerTracker = new ResultPanel(this);
		questionController = new ExamQuestionController(this);
	}

	private void readExtras(Intent intent) {
		// A missing cmd extra means mode 0, a paper exam.
		mode = intent.getIntExtra("cmd", 0);
		subjectId = intent.getStringExtra(CourseActivity.EXTRA_SUBJECT_ID);
		paper = (Paper) intent.getSerializableExtra("paper");
		video = (LessonDetail) intent.getSerializableExtra("video");
		pointId = intent.getStringExtra("pointID");
		// questionSetId is never null. It is "" for modes 3 and 4, and when the paper or point id
		// is missing.
		if (mode == 0 && paper != null) {
			questionSetId = paper.getCourseID();
		} else if (mode == 2 && pointId != null) {
			// Mode 2 looks up the FAQ board from the point id in the local exam store.
			questionSetId = new ExamRecordStore(this).findBoardIdByPoint(pointId);
		} else {
			questionSetId = "";
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (questionController != null) {
			questionController.refreshFaq();
		}
	}

	@Override
	protected void onPause() {
		if (questionController != null) {
			// Progress is saved on every pause, not only when the exam ends.
			questionController.saveProgress();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (questionController != null) {
			// Clearing examStarted stops a tick that is already running from counting or
			// reposting. removeCallbacks drops the pending tick.
			questionController.examStarted = false;
			if (questionController.timerHandler != null) {
				questionController.timerHandler.removeCallbacks(questionController.tickTask);
			}
			// Closes the FAQ panel before the window goes away.
			questionController.dismissFaq();
		}
		super.onDestroy();
	}
}
