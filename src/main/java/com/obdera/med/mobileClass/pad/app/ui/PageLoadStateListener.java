/*
 * On any change, whatever the flag says, it calls saveUserInfo on the subject observer. It passes
 * the session value and the activity's current subject id and courseware key.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.ui.data.ChangeObserver;

// 状态变化时重新获取科目下的课程。
class PageLoadStateListener implements ChangeObserver.ChangeListener {

    final CourseActivity activity;

    PageLoadStateListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(boolean changed) {
        activity.subjectObserver.saveUserInfo(PageExtra.loadSessionValue(),
                activity.courseSubjectId, activity.courseCwareKey);
    }
}
