/*
 * Fills the grid of question numbers for one question type on the answer card. Its context must be
 * the ExamActivity, whose favoriteIds, pointIds and wrongIds lists and questionController it reads
 * directly. The lists are held by reference, so changes the activity makes to them show on the
 * next bind. Tapping a number asks the controller to jump to that question id.
 */
package com.obdera.med.mobileClass.pad.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.exam.ui.ExamActivity;

import java.util.List;

/**
 * 题型所有题目的索引
 */
public class QuestionIndexAdapter extends BaseAdapter {
	private Context context;
	private List<String> options;
	private List<String> labels;
	private List<String> rightAnswers;
	private List<String> wrongAnswers;
	private List<String> unansweredAnswers;

	/**
	 * Options are question ids. Labels, if given, are the texts shown for them at the same
	 * positions.
	 */
	public QuestionIndexAdapter(Context context, List<String> options, List<String> labels) {
		this.context = context;
		this.options = options;
		this.labels = labels;
		// The casts throw ClassCastException for any Context that is not ExamActivity.
		this.rightAnswers = ((ExamActivity) context).favoriteIds;
		this.wrongAnswers = ((ExamActivity) context).pointIds;
		this.unansweredAnswers = ((ExamActivity) context).wrongIds;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IndexHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.exam_option_index, null);
			holder = new IndexHolder();
			holder.circleButton = (Button) convertView.findViewById(R.id.btn_circle);
			holder.flagImage = (ImageView) convertView.findViewById(R.id.iv_index_flag);
			holder.indexLayout = (LinearLayout) convertView.findViewById(R.id.ll_exam_index);
			convertView.setTag(holder);
		} else {
			holder = (IndexHolder) convertView.getTag();
		}
		String qCode = options.get(position);
		// 如果是当前题目,设置为选中状态
		if (qCode.equals(((ExamActivity) context).questionController.currentQuestionId)) {
			holder.circleButton.setTextColor(0xFF2F9FD8);
		} else {
			holder.circleButton.setTextColor(0xFF3A3A3A);
		}
		// Without labels the numbers count from 1, so position 0 shows 1.
		if (labels != null) {
			holder.circleButton.setText(labels.get(position));
		} else {
			holder.circleButton.setText((position + 1) + "");
		}
		// The checks run in order, so an id in pointIds wins over favoriteIds, and favoriteIds
		// wins over wrongIds. An id in none of them gets the default circle and no flag image.
		if (wrongAnswers.contains(qCode)) {
			holder.circleButton.setBackgroundResource(R.drawable.exam_icon_tikawrong_circle);
			holder.flagImage.setImageResource(R.drawable.exam_icon_tikawrong);
		} else if (rightAnswers.contains(qCode)) {
			holder.circleButton.setBackgroundResource(R.drawable.exam_icon_tikaright_circle);
			holder.flagImage.setImageResource(R.drawable.exam_icon_right);
		} else if (unansweredAnswers.contains(qCode)) {
			holder.circleButton.setBackgroundResource(R.drawable.exam_icon_tikano_circle);
			holder.flagImage.setImageBitmap(null);
		} else {
			holder.circleButton.setBackgroundResource(R.drawable.exam_icon_tikago_circle);
			holder.flagImage.setImageBitmap(null);
		}
		// The button and its surrounding layout share one listener, so a tap on either one jumps
		// to the question.
		IndexClickListener listener = new IndexClickListener(options.get(position));
		holder.circleButton.setOnClickListener(listener);
		holder.indexLayout.setOnClickListener(listener);
		return convertView;
	}

	class IndexClickListener implements View.OnClickListener {
		private String answer;

		public IndexClickListener(String answer) {
			this.answer = answer;
		}

		@Override
		public void onClick(View v) {
			((ExamActivity) context).questionController.jumpToQuestion(answer);
		}

	}

	static class IndexHolder {
		Button circleButton;
		ImageView flagImage;
		LinearLayout indexLayout;
	}

}
