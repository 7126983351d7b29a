/*
 * Stops a chapter with no lessons from expanding: a group with fewer than one child shows a toast
 * saying the course is still being made and returns true, so the list does not toggle it; other
 * groups return false and expand normally.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.lib.widget.ToastUtil;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final PlayController controller;

    GroupClickListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        if (controller.chapterAdapter
                .getChildrenCount(groupPosition) < 1) {
            ToastUtil.showToast(
                    controller.activity.getApplicationContext(),
                    "课程正在制作，敬请期待");
            return true;
        }
        return false;
    }
}
