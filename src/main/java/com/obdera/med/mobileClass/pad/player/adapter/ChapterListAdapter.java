/*
 * Supplies group and child rows for an expandable playlist of LessonGroup entries, each holding
 * LessonDetail lessons. Child rows show a title, a duration, a favourite icon and a play icon,
 * coloured by whether the lesson has data and whether it is the row chosen through setSelected.
 * Favourite taps go to FavoriteClickListener, which either toggles the favourite through
 * collectionManager or opens the buy or login dialog. The dialog listeners reach back into the
 * package-visible activity, ids and PlayActionListener. collectable is decided once, at
 * construction, from whether the subject is bought.
 */
package com.obdera.med.mobileClass.pad.player.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.lib.util.RequestHelper;
import com.obdera.lib.util.TimeUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.data.CourseDataManager;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.ui.ModelApplication;

import java.util.ArrayList;

/**
 * 播放列表适配器
 * 
 */
public class ChapterListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	Activity activity;
	private ArrayList<LessonGroup> items;
	private ModelApplication app;
	/**
	 * -1 means no row is highlighted; setSelected replaces both values and redraws.
	 */
	private int selectedGroup = -1;
	private int selectedChild = -1;

	CourseDataManager collectionManager;
	/**
	 * FavoriteClickListener toggles favourites only when this is true.
	 */
	boolean collectable;
	String subjectId;
	String cwareId;
	String cwId;
	private int noDataColor;
	private int childTextColor;
	private int titleColor;

	public ChapterListAdapter(Activity activity, ArrayList<LessonGroup> items, String subjectId, String cwareId,
			String cwId) {
		this.activity = activity;
		this.items = items;
		this.subjectId = subjectId;
		this.cwareId = cwareId;
		this.cwId = cwId;
		inflater = LayoutInflater.from(activity);
		app = (ModelApplication) activity.getApplicationContext();
		collectionManager = new CourseDataManager(activity);
		new CourseDao(activity);
		// Evaluated once here, so a later purchase shows up only in a newly built adapter.
		collectable = CourseDao.isSubjectBought(this.subjectId, PageExtra.getUserId());
		noDataColor = activity.getResources().getColor(R.color.main_videolist_no);
		childTextColor = activity.getResources().getColor(R.color.download_child_text);
		titleColor = activity.getResources().getColor(R.color.title_bar_bg);
	}

	public void setSelected(int groupPosition, int childPosition) {
		selectedGroup = groupPosition;
		selectedChild = childPosition;
		notifyDataSetChanged();
	}

	public Object getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition).getLessons().get(childPosition);
	}

	/**
	 * Ids are just positions, consistent with hasStableIds returning false.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public int getChildrenCount(int groupPosition) {
		// A null lesson list counts as an empty group.
		if (items.get(groupPosition).getLessons() != null) {
			return items.get(groupPosition).getLessons().size();
		} else {
			return 0;
		}
	}

	/**
	 * 得到子元素View
	 */
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.player_video_child_item, null);
		}
		// The holder is cached in the view tag, so findViewById runs only for a freshly inflated
		// row.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.childTitle = (TextView) convertView.findViewById(R.id.childTitleTextView);
			holder.childImage = (ImageView) convertView.findViewById(R.id.childImageView);
			holder.timeText = (TextView) convertView.findViewById(R.id.timeTextView);
			holder.favoriteButton = (ImageView) convertView.findViewById(R.id.favoritesButton);
			holder.childLine = convertView.findViewById(R.id.childLine);
			convertView.setTag(holder);
		}

		// 视频标题
		LessonDetail video = items.get(groupPosition).getLessons().get(childPosition);
		holder.childTitle.setText(video.getDescription());
		// 视频时间
		if (video.getFree() == 3) {
			holder.timeText.setText("无视频");
		} else {
			holder.timeText.setText(TimeUtil.formatTime(video.getScore()));
		}

		// Favourite state is queried on every bind, so a toggle only needs notifyDataSetChanged to
		// refresh the icon.
		boolean isFavorite = collectionManager.isFavorite(video.getVideoId(), video.getFileUrl(),
				video.getSpeaker(), PageExtra.getUserId());
		if (isFavorite) {
			holder.favoriteButton.setImageResource(R.drawable.knowledge_points_image_collecting_normal);
		} else {
			holder.favoriteButton.setImageResource(R.drawable.knowledge_points_image_collecting_highlight);
		}
		// A new listener is attached on each bind because a recycled row may now show a different
		// lesson.
		FavoriteClickListener favoriteListener = new FavoriteClickListener(this, video);
		holder.favoriteButton.setOnClickListener(favoriteListener);

		String visible = items.get(groupPosition).getLessons().get(childPosition).getVisible();
		String streamUrl = items.get(groupPosition).getLessons().get(childPosition).getStreamUrl();
		// The title is greyed when visible or streamUrl fails RequestHelper.isValid; the selected
		// row then overrides the colour with titleColor.
		if (!RequestHelper.isValid(visible) || !RequestHelper.isValid(streamUrl)) {
			holder.childTitle.setTextColor(noDataColor);
		} else {
			holder.childTitle.setTextColor(childTextColor);
		}
		if (groupPosition == this.selectedGroup && childPosition == this.selectedChild) {
			holder.childImage.setImageResource(R.drawable.knowledge_points_image_leftplayicon_highlight);
			holder.childTitle.setTextColor(titleColor);
		} else {
			holder.childImage.setImageResource(R.drawable.knowledge_points_image_leftplayicon_normal);
		}
		// Hides the divider under a group's last child.
		if (childPosition == items.get(groupPosition).getLessons().size() - 1) {
			holder.childLine.setVisibility(View.GONE);
		} else {
			holder.childLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Must be set before any favourite tap or dialog button press, because those listeners call
	 * its onAction directly.
	 */
	PlayActionListener listener;
	
	public void setListener(PlayActionListener listener) {
		this.listener = listener;
	}

	public interface PlayActionListener {
		public void onAction();
	}

	/**
	 * 显示购买对话框
	 */
	public void showBuyDialog() {
		// Confirm goes to BuyClickListener and cancel to BuyCancelListener, and both hold this
		// adapter.
		new AlertDialog.Builder(activity).setTitle("请先购买").setMessage("该功能不提供试听或试用,请购买后使用.")
				.setPositiveButton("购买", new BuyClickListener(this)).setNegativeButton("取消", new BuyCancelListener(this))
				.show();
	}

	/**
	 * 显示登录对话框
	 */
	public void showLoginDialog() {
		// Confirm goes to LoginClickListener and cancel to LoginCancelListener, and both hold this
		// adapter.
		new AlertDialog.Builder(activity).setTitle("请先登录").setMessage("该功能不提供试听或试用,已购买用户请登录后使用.")
				.setPositiveButton("登录", new LoginClickListener(this)).setNegativeButton("取消", new LoginCancelListener(this))
				.show();
	}
	
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	public int getGroupCount() {
		return items.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		LessonGroup group = (LessonGroup) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.player_video_group_item, null);
		}

		// Uses the same ViewHolder class as child rows but fills only the group fields.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.groupTitle = (TextView) convertView.findViewById(R.id.groupTitleTextView);
			holder.groupImage = (ImageView) convertView.findViewById(R.id.groupImageView);
			holder.lineUp = convertView.findViewById(R.id.lineUp);
			holder.lineDown = convertView.findViewById(R.id.lineDown);
			convertView.setTag(holder);
		}

		holder.groupTitle.setText(group.getGroupCode());

		// Expanded groups show the up arrow and the lower line, and collapsed ones hide the line;
		// the check below still shows it for the last group.
		if (!isExpanded) {
			holder.groupImage.setImageResource(R.drawable.btn_mycourse_sq_bottom);
			holder.lineDown.setVisibility(View.GONE);
		} else {
			holder.groupImage.setImageResource(R.drawable.btn_mycourse_sq_top);
			holder.lineDown.setVisibility(View.VISIBLE);
		}
		// Groups without lessons get the no-data colour.
		if (getChildrenCount(groupPosition) > 0) {
			holder.groupTitle.setTextColor(childTextColor);
		} else {
			holder.groupTitle.setTextColor(noDataColor);
		}

		// The first group hides the upper line.
		if (groupPosition == 0) {
			holder.lineUp.setVisibility(View.GONE);
		} else {
			holder.lineUp.setVisibility(View.VISIBLE);
		}

		if (groupPosition == items.size() - 1) {
			holder.lineDown.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Every child is selectable, including rows greyed for missing data.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * A single holder type serves both row kinds, and each layout fills only its own fields.
	 */
	class ViewHolder {
		public TextView groupTitle;
		public ImageView groupImage;
		public View lineUp;
		public View lineDown;
		public TextView childTitle;
		public ImageView childImage;
		public View childLine;
		public TextView timeText;
		public ImageView favoriteButton;
	}
}
