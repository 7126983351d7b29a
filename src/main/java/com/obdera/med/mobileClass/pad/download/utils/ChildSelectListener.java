/*
 * Toggles one lesson in the owner's selection when its row is tapped. The position becomes a key
 * such as "2-0", which is removed if present and added otherwise. The select-all state is then set
 * from whether the selection size equals totalCount, and the list and button text are refreshed. A
 * lesson can be selected only when getImage() returns "1" or the owner has permission; for any
 * other lesson a toast is shown instead.
 */
package com.obdera.med.mobileClass.pad.download.utils;

import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;

import java.util.ArrayList;

/**
 * 课程下载列表子项选择监听器。
 */
class ChildSelectListener implements ExpandableListView.OnChildClickListener {

    final DownloadUI owner;

    ChildSelectListener(DownloadUI owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        LessonDetail currVideo = owner.chapterList.get(groupPosition).getLessons()
                .get(childPosition);
        if ("1".equals(currVideo.getImage()) || owner.hasPermission) {
            // The selection list is created on the first tap if it does not exist yet.
            if (owner.selectedIds == null)
                owner.selectedIds = new ArrayList<String>();
            if (owner.selectedIds.contains(groupPosition + "-"
                    + childPosition)) {
                owner.selectedIds.remove(groupPosition + "-"
                        + childPosition);
                owner.selectAllButton
                        .setBackgroundResource(R.drawable.download_btn_allselect_highlight);
            } else {
                owner.selectedIds.add(groupPosition + "-" + childPosition);
            }
            // Example: with totalCount 5 and 4 selected, tapping the fifth makes the size 5 and
            // selectAll runs; tapping a selected one again drops it to 4 and deselectAll runs.
            if (owner.totalCount == owner.selectedIds.size()) {
                owner.selectAll();
            } else {
                owner.deselectAll();
            }
            owner.adapter.notifyDataSetChanged();
            owner.updateButtonText();
        } else {
            ToastUtil.showToast(owner.activity.getApplicationContext(), "抱歉，该课件不提供试听，请购买后使用");
        }
        // Returning true marks the click as handled for every tapped child, whether or not it was
        // selectable.
        return true;
    }
}
