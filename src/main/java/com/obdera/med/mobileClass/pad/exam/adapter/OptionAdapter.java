/*
 * Shows the options of one question, each with a letter icon and an HTML description whose images
 * come from HtmlImageGetter. The getter is built with this adapter, so a remote image that arrives
 * later triggers notifyDataSetChanged and the rows bind again with the image. The icon background
 * marks each option checked or unchecked, using the multiple-choice icons when type is 2 and the
 * single-choice icons otherwise.
 */
package com.obdera.med.mobileClass.pad.exam.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.exam.entity.ExamItem;

import java.util.List;

public class OptionAdapter extends BaseAdapter {
	private List<ExamItem> options;
	private LayoutInflater inflater;
	private int type;

	public OptionAdapter(Context context, List<ExamItem> options, int type) {
		this.options = options;
		this.inflater = LayoutInflater.from(context);
		this.type = type;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the option.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.exam_opions_item, null);
		}
		// The holder is created once per view and kept in its tag, so a recycled view skips the
		// lookups.
		OptionHolder holder = (OptionHolder) view.getTag();

		if (holder == null) {
			holder = new OptionHolder();
			holder.valueText = (TextView) view.findViewById(R.id.valueTextView);
			holder.icon = (TextView) view.findViewById(R.id.iconImageview);
			view.setTag(holder);
		}

		String optionVlaue = options.get(position).getDescription();
		// Newline-tab pairs are removed from the description before it is parsed as HTML.
		optionVlaue = optionVlaue.replace("\n\t", "");
		holder.icon.setText(options.get(position).getValue());
		holder.valueText.setText(Html.fromHtml(optionVlaue, imageGetter, null));
		// The count is read as a number: 0 means unchecked and any other value means checked.
		int isChecked = Integer.valueOf(options.get(position).getCount());
		if (type == 2) { // 多选题
			if (0 == isChecked) {
				holder.icon.setBackgroundResource(R.drawable.exam_icon_multi_unchecke);
			} else {
				holder.icon.setBackgroundResource(R.drawable.exam_icon_multi_checked);
			}
		} else {
			if (0 == isChecked) {
				holder.icon.setBackgroundResource(R.drawable.exam_icon_singgle_uncheck);
			} else {
				holder.icon.setBackgroundResource(R.drawable.exam_icon_singgle_checked);
			}
		}
		return view;
	}

	public class OptionHolder {
		public TextView icon;
		public TextView valueText;
	}

	/**
	 * Field initializers run before the constructor body, so the getter exists before the first
	 * getView.
	 */
	Html.ImageGetter imageGetter = new HtmlImageGetter(this);

}
