/*
 * Builds the answer card list: one row per question type, headed by a Chinese ordinal and the
 * type's title, with a grid of that type's question numbers served by QuestionIndexAdapter. Each
 * ExamDetail supplies the grid's question ids (options) and their labels (answers).
 */
package com.obdera.med.mobileClass.pad.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.exam.entity.ExamDetail;

import java.util.List;

/**
 * 答题卡导航adaper
 */
public class AnswerCardAdapter extends BaseAdapter {
	/** 显示的类型标题 */
	private List<ExamDetail> questions;
	private Context context;

	public AnswerCardAdapter(Context context, List<ExamDetail> questions) {
		this.context = context;
		this.questions = questions;
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row instead of reusing convertView. A row whose options are
		// empty therefore never keeps a grid adapter left over from another type.
		View view = View.inflate(context, R.layout.exam_item_answercard, null);
		AnswerCardHolder holder = new AnswerCardHolder();
		holder.typeText = (TextView) view.findViewById(R.id.tv_question_type);
		holder.indexGrid = (GridView) view.findViewById(R.id.gv_question_index);
		holder.divider = view.findViewById(R.id.v_line);
		if (position == 0) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		ExamDetail item = questions.get(position);
		holder.typeText.setText(toChineseNumber(position + 1) + "、" + item.getTitle());
		if (item.options != null && item.options.size() != 0) {
			QuestionIndexAdapter adapter = new QuestionIndexAdapter(context, item.options, item.answers);
			holder.indexGrid.setAdapter(adapter);
		}
		return view;
	}

	static class AnswerCardHolder {
		TextView typeText;
		GridView indexGrid;
		View divider;
	}

	/**
	 * Returns the Chinese numeral from the table for 0 to 12 and the plain decimal string for
	 * anything else. For example, position 0 becomes 1 and shows 一, while 13 comes back as "13".
	 */
	public static String toChineseNumber(int number) {
		final String[] NUMS = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二" };
		if (number >= 0 && number < NUMS.length) {
			return NUMS[number];
		}

		return number + "";
	}

}
