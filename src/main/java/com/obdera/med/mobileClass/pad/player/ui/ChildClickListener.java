/*
 * Switches lessons when a chapter list entry is tapped. Progress is saved and the current section
 * and lesson indexes are remembered before the cursor moves to the tapped group and child. A move
 * that fails leaves the cursor untouched. Returning true marks the click handled, so the list does
 * no default child handling.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final PlayController controller;

    ChildClickListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        controller.savePlaybackProgress();
        int lastGroup = controller.courseData.getSectionIndex();
        int lastChild = controller.courseData.getLessonIndex();
        // When the move succeeds but the lesson does not play, the position is restored to the
        // previous lesson.
        if (controller.courseData.seekTo(groupPosition,
                childPosition)
                && !PlayController.playLesson(controller,
                        controller.courseData.getCurrentLesson())) {
            // 恢复原来的位置
            controller.courseData.seekTo(lastGroup,
                    lastChild);
        }
        return true;
    }
}
