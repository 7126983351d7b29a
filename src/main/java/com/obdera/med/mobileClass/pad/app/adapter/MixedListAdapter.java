/*
 * List of CourseDetail and LessonInfo objects drawn as CwareItem rows. Any item that is not a
 * CourseDetail is cast to LessonInfo, so the list must hold only these two types. Course rows show
 * "title(chapter)" with the teacher bitmap, and are selected only when progress is "1" and the
 * item is completed. Lesson rows show the URL text as the name, are selected when finished, and
 * pick one of two icons from that name. setSelectedPosition sets those flags so that exactly one
 * item is selected, then refreshes.
 */
package com.obdera.med.mobileClass.pad.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.entity.CourseDetail;
import com.obdera.med.mobileClass.pad.app.entity.LessonInfo;
import com.obdera.med.mobileClass.pad.app.ui.data.CwareItem;
import com.obdera.med.mobileClass.pad.app.ui.data.ListItemView;

import java.util.List;
import java.util.Map;

public class MixedListAdapter extends BaseListAdapter<Object> {
	private Bitmap teacherImage = null;

	public MixedListAdapter(Context context, List<Object> items) {
		super(context, items);
	}

	/**
	 * A null bitmap falls back to the bundled teacher drawable. Until this is called, course rows
	 * get a null bitmap, which leaves their image empty.
	 */
	public void setTeacherImage(Bitmap teacherImage) {
		this.teacherImage = teacherImage;
		if (teacherImage == null) {
			this.teacherImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.cware_teacher_image);
		}
	}

	// 只选中指定位置的项
	public void setSelectedPosition(int selectedPosition) {
		// With three items and selectedPosition 1, only item 1 is set completed or finished. A
		// position outside 0 to size-1 clears every item.
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				Object object = items.get(i);
				if (object instanceof CourseDetail) {
					if (i == selectedPosition) {
						((CourseDetail) object).setCompleted(true);
					} else {
						((CourseDetail) object).setCompleted(false);
					}
				} else {
					if (i == selectedPosition) {
						((LessonInfo) object).setFinished(true);
					} else {
						((LessonInfo) object).setFinished(false);
					}
				}
			}
			// The refresh runs only when there is a list to update.
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map viewMap = ListItemView.buildViewMap(convertView, new CwareItem());
		View itemView = (View) viewMap.get(ListItemView.VIEW_ITEM_KEY);
		ListItemView.ItemTag holder = (ListItemView.ItemTag) viewMap.get(ListItemView.VIEW_HOLDER_KEY);
		Object object = items.get(position);
		if (object instanceof CourseDetail) {
			CourseDetail courseDetail = (CourseDetail) object;
			String couserInfo = courseDetail.getTitle();
			String teacherName = courseDetail.getChapter();
			// A null or empty chapter uses a fixed default name, so title "A" with chapter ""
			// becomes "A(" + default + ")".
			if (TextUtils.isEmpty(teacherName)) {
				teacherName = "网校名师";
			}
			holder.owner.setName(couserInfo + "(" + teacherName + ")");
			// The completed flag counts only when progress is "1"; any other progress draws the
			// row unselected.
			if ("1".equals(((CourseDetail) object).getProgress())) {
				if (((CourseDetail) object).isCompleted()) {
					holder.owner.setSelected(true);
				} else {
					holder.owner.setSelected(false);
				}
			} else {
				holder.owner.setSelected(false);
			}
			((CwareItem) holder.owner).getImageView().setImageBitmap(teacherImage);
		} else {
			String name = ((LessonInfo) object).getUrl();
			holder.owner.setName(name);
			if (((LessonInfo) object).isFinished()) {
				holder.owner.setSelected(true);
			} else {
				holder.owner.setSelected(false);
			}
			// A name containing this marker text gets the exam icon; a null, empty or other name
			// gets the practice icon.
			if (!TextUtils.isEmpty(name) && name.contains("模拟")) {
				((CwareItem) holder.owner).getImageView().setImageResource(R.drawable.exam);
			} else {
				((CwareItem) holder.owner).getImageView().setImageResource(R.drawable.actualpractice);
			}
		}
		return itemView;
	}
}
