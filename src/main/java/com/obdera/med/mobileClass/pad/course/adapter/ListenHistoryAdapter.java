/*
 * Binds a list of VideoInfo play-history entries to rows showing the video name, the subject name
 * and the formatted study date, reusing row views through a ListenHistoryHolder stored in the
 * view's tag. The subject name is fixed at construction and is the same on every row.
 */
package com.obdera.med.mobileClass.pad.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.lib.util.DateUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.course.model.VideoInfo;

import java.util.ArrayList;
import java.util.Date;

/**
 * 功能：播放历史适配器
 */
public class ListenHistoryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<VideoInfo> items;
    private String subjectName;

    public ListenHistoryAdapter(Context context, ArrayList<VideoInfo> items, String subjectName) {
        this.context = context;
        this.items = items;
        this.subjectName = subjectName;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows.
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
    public View getView(int position, View view, ViewGroup parent) {
        VideoInfo videoInfo = items.get(position);
        ListenHistoryHolder holder;
        if (null == view) {
            // Inflated without a parent view, so the item root's layout params are dropped; the
            // holder keeps the three text views for recycled rows.
            view = inflater.inflate(R.layout.course_listen_history_item, null);
            holder = new ListenHistoryHolder();
            holder.videoName = (TextView) view.findViewById(R.id.tv_video_name);
            holder.studyDate = (TextView) view.findViewById(R.id.tv_study_data);
            holder.subjectName = (TextView) view.findViewById(R.id.tv_subject_name);
            view.setTag(holder);
        } else {
            holder = (ListenHistoryHolder) view.getTag();
        }
        // All three texts are rewritten on every call so a recycled row never shows another
        // entry's values.
        holder.videoName.setText(videoInfo.getVideoName());
        holder.subjectName.setText(subjectName);
        // The stored study date string goes through DateUtil.parseDate and back out through
        // DateUtil.formatDate, so the row shows formatDate's layout rather than the raw stored
        // text.
        Date time = DateUtil.parseDate(videoInfo.getStudyDate());
        holder.studyDate.setText(DateUtil.formatDate(time));
        return view;
    }

    static class ListenHistoryHolder {
        TextView videoName;
        TextView subjectName;
        TextView studyDate;
    }
}
