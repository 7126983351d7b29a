/*
 * Backs the expandable lesson list of the download screen, with LessonGroup entries as groups,
 * their lessons as children, and positions used as ids. A child row shows a selection icon looked
 * up in selectedKeys by keys such as "0-3". Its progress control is drawn from the download
 * manager's downloading list or, failing that, from the lesson's status. A tap on that control
 * goes through DownloadChildClickListener to handleDownloadAction, which stops, starts, retries or
 * plays the lesson before the list redraws. A group row's title color depends on whether it has
 * lessons, and its status icon shows when any lesson has a non-zero status.
 */
package com.obdera.med.mobileClass.pad.download.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.cwarepackage.download.model.DownloadIndex;
import com.obdera.frame.log.Logger;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.data.CourseStatusChecker;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.download.service.DownloadTaskManager;
import com.obdera.med.mobileClass.pad.player.ui.PlayController;

import java.util.ArrayList;

public class DownloadVideoListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<LessonGroup> chapters;
	/**
	 * This list is kept by reference and only read here, on every child render, so changes made to
	 * it elsewhere appear on the next notifyDataSetChanged.
	 */
	private ArrayList<String> selectedKeys;
	/**
	 * Its downloading list decides both whether a child shows live progress and whether a tap
	 * stops or starts a download.
	 */
	private DownloadTaskManager downloadManager;
	/**
	 * Supplies the allow-download value checked before a status-0 lesson can start; only 1 lets it
	 * through.
	 */
	private CourseStatusChecker purchaseChecker;
	private String subjectId;
	private String cwareId;
	private String cwareUrl;
	private String cwareName;
	private String cwId;
	/**
	 * Both colors are read once in the constructor. highlightColor marks groups that have lessons
	 * and lessons that have both a point id and a keyword; disabledColor marks the rest.
	 */
	private int disabledColor;
	private int highlightColor;
	private LayoutInflater inflater;
	/**
	 * Both positions stay -1 until setSelectedPosition is called.
	 */
	private int selectedGroup = -1;
	private int selectedChild = -1;

	public DownloadVideoListAdapter(Context context, ArrayList<LessonGroup> chapters,
									ArrayList<String> selectedKeys, DownloadTaskManager downloadManager,
									String cwareId, String subjectId, String cwareUrl, String cwId, String cwareName)
	{
		this.context = context;
		this.chapters = chapters;
		this.selectedKeys = selectedKeys;
		this.downloadManager = downloadManager;
		this.cwareId = cwareId;
		this.subjectId = subjectId;
		this.cwareUrl = cwareUrl;
		this.cwId = cwId;
		this.cwareName = cwareName;
		this.inflater = LayoutInflater.from(context);
		this.purchaseChecker = new CourseStatusChecker(context);
		this.disabledColor = context.getResources().getColor(
				R.color.main_videolist_no);
		this.highlightColor = context.getResources().getColor(
				R.color.download_child_text);
	}

	// 传大组的position和子节点的position
	public void setSelectedPosition(int groupPosition, int childPosition) {
		selectedGroup = groupPosition;
		selectedChild = childPosition;
		notifyDataSetChanged();
	}

	/*
	 * Child与Group 都是封装为ViewHolder并存于与每次view对应的tag中
	 */
	class ViewHolder {
		// 组持有的控件
		public TextView groupTitle;
		public ImageView groupIcon;
		public ImageView groupArrow;
		public ImageView groupStatus;

		// 子项持有的控件
		public TextView childTitle;
		public ImageView childIcon;
		public RelativeLayout childProgressLayout;
		public CircleProgress childProgress;
		public TextView childProgressText;
		public TextView childDivider;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return chapters.get(groupPosition).getLessons().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose lesson list is null counts as having zero children, so getGroupView's loop
		// runs zero times and the title uses disabledColor.
		return chapters.get(groupPosition).getLessons() != null ? chapters.get(
				groupPosition).getLessons().size() : 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent)
	{
		if (convertView == null)
			convertView = inflater.inflate(R.layout.download_video_child_item,
					null);
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			// 节点item初始化布局
			viewHolder.childTitle = (TextView) convertView
					.findViewById(R.id.childTitleTextView);
			viewHolder.childIcon = (ImageView) convertView
					.findViewById(R.id.childImageViewLeft);
			viewHolder.childProgressLayout = (RelativeLayout) convertView
					.findViewById(R.id.download_progress_layout);
			viewHolder.childProgress = (CircleProgress) convertView
					.findViewById(R.id.download_progress);
			viewHolder.childProgressText = (TextView) convertView
					.findViewById(R.id.download_progress_TextView);
			viewHolder.childDivider = (TextView) convertView
					.findViewById(R.id.textView1);
			convertView.setTag(viewHolder);
		}

		// 章节名称
		LessonDetail chapter = chapters.get(groupPosition).getLessons()
				.get(childPosition);
		viewHolder.childTitle.setText(chapter.getTitle());
		String notes = chapters.get(groupPosition).getLessons()
				.get(childPosition).getPointId();
		String keyword = chapters.get(groupPosition).getLessons()
				.get(childPosition).getKeyword();
		// A lesson title is highlighted only when both its point id and its keyword are non-empty;
		// a lesson with only one of them gets disabledColor.
		if (StringUtil.isNotEmpty(notes) && StringUtil.isNotEmpty(keyword)) {
			viewHolder.childTitle.setTextColor(highlightColor);
		} else {
			viewHolder.childTitle.setTextColor(disabledColor);
		}
		viewHolder.childDivider.setVisibility(View.GONE);
		viewHolder.childProgressLayout.setVisibility(View.VISIBLE);
		viewHolder.childIcon.setVisibility(View.VISIBLE);
		// Selection uses the same "group-child" string that the selection listeners and the batch
		// threads build.
		if (selectedKeys.contains(groupPosition + "-" + childPosition)) {
			viewHolder.childIcon
					.setImageResource(R.drawable.download_select_btn_highlight);
		} else {
			viewHolder.childIcon
					.setImageResource(R.drawable.download_select_btn_normal);
		}
		DownloadIndex groupAndChild = new DownloadIndex(groupPosition,
				childPosition);
		// A position in the downloading list takes priority over the lesson's stored status and is
		// drawn with the pause background and a percent.
		if (downloadManager.getDownloadingList().contains(groupAndChild)) {
			viewHolder.childProgress
					.setBackgroundResource(R.drawable.index_btn_pause_normal);
			// Math.max(1, ...) makes a total of 0 divide by 1 instead of 0, and the 100L factor
			// makes the multiplication long before the division.
			if (chapter.getDownloadSize() > 0) {
				// Percent is downloaded size times 100 divided by the total, e.g. 5000 * 100 /
				// 20000 = 25.
				viewHolder.childProgress.setMainProgress((int) (chapter.getDownloadSize() * 100L
							/ Math.max(1, chapter.getTotalSize())));
			} else {
				viewHolder.childProgress.setMainProgress(0);
			}

			// The text uses the same percent formula as the ring, and shows "0%" when nothing has
			// been downloaded.
			if (Integer.valueOf(chapter.getDownloadSize()) > 0) {
				viewHolder.childProgressText.setText((int) (chapter.getDownloadSize() * 100L
							/ Math.max(1, chapter.getTotalSize()))
						+ "%");
			} else {
				viewHolder.childProgressText.setText("0%");
			}
		} else {

			// Outside the downloading list, the row follows the lesson's status: 0 and 1 set their
			// own backgrounds with empty text, and 4 keeps the partial ring and shows 暂停.
			if (chapter.getDownloadStatus() == 0) {
				viewHolder.childProgress
						.setBackgroundResource(R.drawable.index_btn_down_normal);
				viewHolder.childProgressText.setText("");
			} else if (chapter.getDownloadStatus() == 1) {
				viewHolder.childProgress
						.setBackgroundResource(R.drawable.index_btn_downloaded_normal);
				viewHolder.childProgressText.setText("");
			} else if (chapter.getDownloadStatus() == 4) {
				viewHolder.childProgress
						.setBackgroundResource(R.drawable.index_btn_pause_normal);
				if (chapter.getDownloadSize() > 0) {
					viewHolder.childProgress.setMainProgress((int) (chapter.getDownloadSize() * 100L
							/ Math.max(1, chapter.getTotalSize())));
				} else {
					viewHolder.childProgress.setMainProgress(0);
				}
				viewHolder.childProgressText.setText("暂停");
			}
		}
		viewHolder.childProgressLayout
				.setOnClickListener(new DownloadChildClickListener(this, groupPosition,
						childPosition, chapter));
		return convertView;
	}

	@Override
	public int getGroupCount() {
		return chapters.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return chapters.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent)
	{
		LessonGroup group = chapters.get(groupPosition);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.download_video_group_item, null);
		}
		// ViewHolder封装Group组件
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			// 节点item初始化布局
			viewHolder.groupTitle = (TextView) convertView
					.findViewById(R.id.groupTitleTextView);

			viewHolder.groupIcon = (ImageView) convertView
					.findViewById(R.id.groupImageViewLeft);

			viewHolder.groupArrow = (ImageView) convertView
					.findViewById(R.id.groupImageViewRight);

			viewHolder.groupStatus = (ImageView) convertView
					.findViewById(R.id.downloadStatus);

			// 为convertView设置标签，view的标准操作~
			convertView.setTag(viewHolder);
		}
		viewHolder.groupTitle.setText(group.getName());
		// 根据节点展开状态设置相关属性
		if (!isExpanded) {
			viewHolder.groupIcon.setVisibility(View.INVISIBLE);
			viewHolder.groupArrow
					.setImageResource(R.drawable.btn_mycourse_sq_bottom);
		} else {
			viewHolder.groupIcon.setVisibility(View.VISIBLE);
			viewHolder.groupArrow
					.setImageResource(R.drawable.btn_mycourse_sq_top);
		}
		if (getChildrenCount(groupPosition) > 0) {
			viewHolder.groupTitle.setTextColor(highlightColor);
		} else {
			viewHolder.groupTitle.setTextColor(disabledColor);
		}

		// The icon is hidden first and then shown if any lesson has a non-zero status; e.g.
		// statuses 0, 0, 4 show it, and all zeros keep it hidden.
		viewHolder.groupStatus.setVisibility(View.GONE);
		for (int j = 0; j < getChildrenCount(groupPosition); j++) {
			if (group.getLessons().get(j).getDownloadStatus() != 0) {
				viewHolder.groupStatus.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

    /**
     * Decides what a tap on a lesson's progress control does. A position in the downloading list
     * is stopped. Otherwise, a status-0 lesson starts only if the purchase checker returns 1 (a
     * toast is shown if not), downloading is allowed, and the subject is bought. Status 1 plays
     * the lesson, status 4 retries when downloading is allowed, and any other status does nothing.
     */
    final void handleDownloadAction(int groupPosition, int childPosition, LessonDetail video) {
        DownloadIndex groupAndChild = new DownloadIndex(groupPosition, childPosition);
        if (downloadManager.getDownloadingList().contains(groupAndChild)) {
            downloadManager.onDownloadStopped(groupAndChild, video);
        } else {
            // The record id is looked up with "0" before the status branches and is passed only to
            // start or retry.
            int recordId = downloadManager.getTaskId(video, "0");
            if (video.getDownloadStatus() == 0) {
                if (purchaseChecker.isAllowDownload(subjectId, PageExtra.getUserId()) != 1) {
                    ToastUtil.showToast(context, "购买课程7天后才能下载");
                } else {
                    // If either check fails, nothing is shown from here.
                    if (downloadManager.isDownloadAllowed()
                            && CourseDao.isSubjectBought(subjectId, PageExtra.getUserId())) {
                        downloadManager.onDownloadStarted(groupAndChild, video, recordId);
                    }
                }
            } else if (video.getDownloadStatus() == 1) {
                playVideo(video);
            } else if (video.getDownloadStatus() == 4) {
                if (downloadManager.isDownloadAllowed()) {
                    downloadManager.onDownloadRetry(groupAndChild, video, recordId);
                }
            }
        }
    }

    /**
     * Opens PlayController with the course ids, this lesson's chapter and video ids, and the whole
     * chapter list as a serializable extra. It runs only when getImage() returns "1" or the
     * subject is bought; otherwise the tap does nothing.
     */
    private void playVideo(LessonDetail video) {
        if ("1".equals(video.getImage()) || CourseDao.isSubjectBought(subjectId, PageExtra.getUserId())) {
            Intent intent = new Intent(context, PlayController.class);
            Bundle bundle = new Bundle();
            bundle.putString("cwID", cwId);
            bundle.putString("cwareID", cwareId);
            bundle.putString("cwareName", cwareName);
            bundle.putString("cwareUrl", cwareUrl);
            bundle.putString("videoChapterID", video.getChapterId());
            bundle.putString("videoID", video.getVideoId());
            bundle.putString("subjectID", subjectId);
            bundle.putSerializable("videoChapters", chapters);
            intent.putExtras(bundle);
            context.startActivity(intent);
            Logger.info("DownloadVideoListAdapter", "打开播放器" + PlayController.class.getName());
        }
    }
}
