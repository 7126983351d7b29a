/*
 * Lists history records held as VideoInfo objects, one reusable row each. A record with sortOrder
 * 1 shows videoCode and videoUrl in the right and error count views. Any other sortOrder hides
 * those views and shows 未做完 instead. Teacher name, subtitle and the first part of studyDate fill
 * the subject, paper and time views.
 */
package com.obdera.med.mobileClass.pad.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.course.model.VideoInfo;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	private List<VideoInfo> records;
	private Context context;

	public HistoryAdapter(Context context, List<VideoInfo> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, while getItem and getView still index into the list
		// directly.
		return records != null ? records.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.exam_history_item, null);
			holder = new HistoryHolder();
			holder.subjectName = (TextView) convertView.findViewById(R.id.tv_subject_name);
			holder.paperName = (TextView) convertView.findViewById(R.id.tv_paperName);
			holder.finishType = (TextView) convertView.findViewById(R.id.tv_finish_type);
			holder.rightNum = (TextView) convertView.findViewById(R.id.tv_right_num);
			holder.errorNum = (TextView) convertView.findViewById(R.id.tv_error_num);
			holder.createTime = (TextView) convertView.findViewById(R.id.tv_create_time);
			convertView.setTag(holder);
		} else {
			holder = (HistoryHolder) convertView.getTag();
		}
		VideoInfo exam = records.get(position);
		// Both branches set the visibility of all three views, so a recycled row never keeps the
		// other state's views showing.
		if (exam.sortOrder == 1) {
			holder.finishType.setVisibility(View.GONE);
			holder.rightNum.setVisibility(View.VISIBLE);
			holder.errorNum.setVisibility(View.VISIBLE);
			holder.rightNum.setText(exam.videoCode);
			holder.errorNum.setText(exam.videoUrl);
		} else {
			holder.finishType.setVisibility(View.VISIBLE);
			holder.rightNum.setVisibility(View.GONE);
			holder.errorNum.setVisibility(View.GONE);
			holder.finishType.setText("未做完");
		}
		holder.subjectName.setText(exam.getTeacherName());
		holder.paperName.setText(exam.getSubtitle());
		// Only the text before the first space is shown, so a day followed by a time keeps just
		// the day, and a value without a space shows whole. A null date makes split throw, and the
		// catch then sets the raw value.
		try {
			holder.createTime.setText(exam.getStudyDate().split(" ")[0]);// 如果是日期类型做截取
		} catch (Exception e) {
			holder.createTime.setText(exam.getStudyDate());
		}

		return convertView;
	}

	static class HistoryHolder {
		TextView subjectName;
		TextView paperName;
		TextView finishType;
		TextView rightNum;
		TextView errorNum;
		TextView createTime;
	}

}
