/*
 * Handles a tap on a lesson row. It takes the chapter group list that matches the activity's mode
 * and looks up the tapped lesson inside the tapped group. It then passes that lesson, together
 * with the whole group list, to checkAndPlay.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;

import java.util.List;

// 响应课节的点击，检查后播放。
class ChildItemClickListener implements ExpandableListView.OnChildClickListener {

    final CourseActivity activity;

    ChildItemClickListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent,
                                View view,
                                int groupPosition,
                                int childPosition,
                                long id) {
        List groups = activity.selectByMode(activity.courseChapterListB, activity.listenChapterList);
        // Nothing happens when the group list is empty, the group is null or the group has no
        // lessons. The positions index directly into the lists.
        if (!groups.isEmpty()) {
            LessonGroup chapterGroup = (LessonGroup) groups.get(groupPosition);
            if (chapterGroup != null) {
                List lessons = chapterGroup.getLessons();
                if ((lessons != null) && (!lessons.isEmpty())) {
                    LessonDetail lesson = (LessonDetail) lessons.get(childPosition);
                    activity.checkAndPlay(lesson, groups);
                }
            }
        }
        return false;
    }
}
