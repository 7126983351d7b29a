/*
 * Builds one row per question for a board list. Each row shows a status icon from getReplyCount,
 * the creation time reformatted through DateUtil, and a text preview of getUserName with its
 * markup reduced. Rows reuse convertView, and a ViewHolder caches the three child views.
 */
package com.obdera.med.mobileClass.pad.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.lib.util.DateUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.faq.model.FaqQuestion;

import java.util.Date;
import java.util.List;

/**
 * @ClassName FaqListAdapter.java
 * @Description 问答列表适配器
 */



public class FaqListAdapter extends BaseAdapter {

  private Context context;
  private LayoutInflater inflater;
  private List<FaqQuestion> items;

  public FaqListAdapter(Context context, List<FaqQuestion> items) {
    this.context = context;
    this.items = items;
    inflater = LayoutInflater.from(this.context);
  }

  @Override
  public int getCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    FaqQuestion question = items.get(position);
    // A row is inflated only when there is no view to recycle. Its views are found once and kept
    // in the holder through setTag.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.faq_board_layout_item, null);
      holder = new ViewHolder();
      holder.questionView = (TextView) convertView.findViewById(R.id.tv_question_content);
      holder.timeView = (TextView) convertView.findViewById(R.id.tv_faq_time);
      holder.okIcon = (ImageView) convertView.findViewById(R.id.iv_ok);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // "0" or "1" sets the first icon and "2" the second. Any other count sets nothing, so a reused
    // view keeps whatever background it already had.
    if (("0").equals(question.getReplyCount()) || ("1").equals(question.getReplyCount())) {
      holder.okIcon.setBackgroundResource(R.drawable.faq_image_icon1);
    }

    if (("2").equals(question.getReplyCount())) {
      holder.okIcon.setBackgroundResource(R.drawable.faq_image_icon2);
    }

    // The stored creation time is parsed and then formatted again for display.
    Date val = DateUtil.parse(question.getCreateTime());
    holder.timeView.setText(DateUtil.format(val));


    String content = question.getUserName();

    // A body that starts with a marker shows only bracketed labels, "[音频]" for audio and "[图片]"
    // for an image. Otherwise the text before the first marker is shown, so "pain?<img src=...>"
    // shows "pain?".
    if (content.startsWith("<img") | content.startsWith("<cdel_voice>")) {
      if (content.contains("<img") && content.contains("<cdel_voice>")) {
        holder.questionView.setText("[" + "音频" + "][" + "图片" + "]");
      } else if (content.contains("<cdel_voice>")) {
        holder.questionView.setText("[" + "音频" + "]");
      } else if (content.contains("<img")) {
        holder.questionView.setText("[" + "图片" + "]");
      }
    } else {
      if (content.contains("<img") && content.contains("<cdel_voice>")) {
        String c = content.substring(0, content.indexOf("<img"));
        holder.questionView.setText(c);
      } else if (content.contains("<cdel_voice>")) {
        String c = content.substring(0, content.indexOf("<cdel_voice>"));
        holder.questionView.setText(c);
      } else if (content.contains("<img")) {
        String c = content.substring(0, content.indexOf("<img"));
        holder.questionView.setText(c);
      } else {
        holder.questionView.setText(content);
      }
    }


    return convertView;
  }

  /**
   * Caches the child views so a recycled row skips findViewById.
   */
  static class ViewHolder {
    TextView questionView;
    TextView timeView;
    ImageView okIcon;
  }

}
