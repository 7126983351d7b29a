/*
 * Drives the exam result screen inside ExamActivity. The constructor binds the views from the
 * activity's layout, attaches an answer card adapter over activity.questionGroups and hides the
 * result layout. showResult fills the two circles and four counters from the activity's id lists
 * and the controller's zoomLevel, then leaves the controller with no current question and
 * examStarted false. refreshAnswerCard only tells the adapter that its data changed.
 */
package com.obdera.med.mobileClass.pad.exam.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.data.ExamRecordStore;
import com.obdera.med.mobileClass.pad.exam.adapter.AnswerCardAdapter;
import com.obdera.med.mobileClass.pad.exam.view.CircleView;

public class ResultPanel
{
    private AnswerCardAdapter adapter;
    private Button checkAnalysisButton;
    ExamActivity activity;
    private ListView answerCardList;
    private TextView errorAnswerText;
    private TextView noAnswerText;
    public View resultLayout;
    private TextView rightAnswerText;
    private CircleView rightRateView;
    private TextView totalQuestionText;
    private CircleView totalScoreView;

    public ResultPanel(ExamActivity activity)
    {
        this.activity = activity;
        this.initViews();
    }

    private void initViews()
    {
        this.answerCardList = (ListView)this.activity.findViewById(R.id.lv_answercard);
        this.adapter = new AnswerCardAdapter(this.activity, this.activity.questionGroups);
        this.answerCardList.setAdapter(this.adapter);
        this.resultLayout = this.activity.findViewById(R.id.ll_exam_result);
        this.totalScoreView = (CircleView)this.activity.findViewById(R.id.cv_totalScore);
        this.rightRateView = (CircleView)this.activity.findViewById(R.id.cv_rightrate);
        this.totalQuestionText = (TextView)this.activity.findViewById(R.id.total_queston_num);
        this.rightAnswerText = (TextView)this.activity.findViewById(R.id.right_answer);
        this.errorAnswerText = (TextView)this.activity.findViewById(R.id.error_answer);
        this.noAnswerText = (TextView)this.activity.findViewById(R.id.no_answer);
        this.checkAnalysisButton = (Button)this.activity.findViewById(R.id.btn_check_analysis);
        this.resultLayout.setVisibility(View.GONE);
        this.checkAnalysisButton.setOnClickListener(new ResultPanelClickListener(this));
        // The score circle shows only in mode 0, the one mode in which showResult fills it.
        if (this.activity.mode == 0)
        {
            this.totalScoreView.setVisibility(View.VISIBLE);
        }
        else
        {
            this.totalScoreView.setVisibility(View.GONE);
        }
    }

    public void showResult()
    {
        // With submit hidden, the exam cannot be sent again while the results are on screen.
        this.activity.questionController.submitButton.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        if (this.activity.mode == 0 && this.activity.paper != null)
        {
            // Progress is zoomLevel as a percentage of the paper total, so 30 points out of 50
            // gives 60, drawn as a 216 degree arc. The centre text is the raw zoomLevel followed
            // by 分.
            float score = new ExamRecordStore(this.activity).getPaperTotalScore(this.activity.paper.getPaperID());
            totalScoreView.setData(0xff2f9fd8, this.activity.questionController.zoomLevel * 100.0F / score,
                    this.activity.questionController.zoomLevel + "分", "客观题得分");
        }
        // The arc uses whole-percent integer division, while the label keeps two decimals. For 7
        // right of 9 done, the arc gets 77, and the label computes 700 / 9 * 100 = 7777.78, rounds
        // it to 7778 and divides by 100 to show "77.78%".
        rightRateView.setData(0xff5fb074, this.activity.favoriteIds.size() * 100 / this.activity.doneQuestionIds.size(),
                Math.round(this.activity.favoriteIds.size() * 100.0F / this.activity.doneQuestionIds.size() * 100.0F)
                        / 100.0F+"%",
                "正确率");
        totalQuestionText.setText("" + this.activity.doneQuestionIds.size());
        rightAnswerText.setText("" + this.activity.favoriteIds.size());
        errorAnswerText.setText("" + this.activity.pointIds.size());
        noAnswerText.setText("" + (this.activity.doneQuestionIds.size() - this.activity.wrongIds.size()));
        // Clearing these fields puts the controller back into a not-started state once results are
        // shown.
        this.activity.questionController.currentQuestionId = "";
        this.activity.questionController.examStarted = false;
    }

    public void refreshAnswerCard()
    {
        this.adapter.notifyDataSetChanged();
    }
}
