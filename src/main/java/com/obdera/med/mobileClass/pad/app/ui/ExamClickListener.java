/*
 * Opens the exam screen for a tapped paper. It picks the paper list that matches the activity's
 * mode and marks the tapped row as checked. It then starts ExamActivity with the paper, the
 * subject id and a cmd value of 0 in the extras.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.med.mobileClass.pad.exam.entity.Paper;
import com.obdera.med.mobileClass.pad.exam.ui.ExamActivity;

import java.util.List;

// 响应试卷列表（一级目录）的点击，打开考试页面。
class ExamClickListener implements AdapterView.OnItemClickListener {

    final CourseActivity activity;

    ExamClickListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List papers = activity.selectByMode(activity.coursePapers, activity.listenPapers);
        if (papers != null && !papers.isEmpty()) {
            // The row is checked before the paper is tested for null, so a null entry still moves
            // the highlight but opens nothing.
            activity.paperListView.setCheckState(position);
            Paper paper = (Paper) papers.get(position);
            if (paper != null) {
                Intent intent = new Intent(activity.context, ExamActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("paper", paper);
                bundle.putString(CourseActivity.EXTRA_SUBJECT_ID, activity.getSubjectId());
                bundle.putInt("cmd", 0);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }
}
