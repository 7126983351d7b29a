/*
 * A ListView that adds pull-down-to-refresh through a header, and pull-up or tap-to-load-more
 * through a footer. onTouchEvent turns finger movement into header height or footer margin
 * changes. On release it decides whether to call the NoteRefreshListener and starts a Scroller
 * animation, which computeScroll then steps, with scrollMode choosing the view it drives. The view
 * registers itself as its own scroll listener to learn totalItemCount, and forwards scroll events
 * to the listener given through setOnScrollListener. stopRefresh, which callers invoke when a
 * refresh finishes, also stores the current time under a preferences key built from courseId.
 */
package com.obdera.med.mobileClass.pad.note.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.view.XListViewFooter;
import com.obdera.lib.widget.XListViewHeader;
import com.obdera.med.mobileClass.pad.note.adapter.NoteListAdapter;
import com.obdera.med.mobileClass.pad.note.bean.Note;
import com.obdera.med.mobileClass.pad.note.util.NoteUtils;

import java.util.List;

/**
 * 重写的{@link ListView},实现下拉刷新和上拉加载More<br>
 * 分别实现了{@link #setPullRefreshEnable(boolean)}以及{@link #setPullLoadEnable(boolean)}<br>
 * 刷新完成以后,需要手动调用{@link #stopRefresh()}
 */
public class NoteListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Raw Y of the previous touch event; -1 means no gesture is being tracked, and the next event
	 * seeds it.
	 */
	private float lastTouchY = -1;// save event y
	/**
	 * computeScroll treats 0 as the header and any other value as the footer.
	 */
	private int scrollMode;// 滚动模式: 0为Header, 1为Footer
	private NoteRefreshListener refreshListener;// 刷新监听器

	private boolean pullRefreshEnabled = true;// 是否支持下拉刷新

	private XListViewHeader header;// 顶部Header

	RelativeLayout headerContent;

	private XListViewFooter footer;// 底部Footer

	private boolean pullLoadEnabled;// 是否支持上拉更多

	private boolean loadingMore;// 正在加载中

	private OnScrollListener scrollListener;// 用户定义的滚动监听

	/**
	 * Updated from onScroll; onTouchEvent compares getLastVisiblePosition with totalItemCount - 1
	 * to detect that the last row is on screen.
	 */
	private int totalItemCount;// the total items

	private Scroller scroller;// scroll back from header or footer.

	/**
	 * Pull threshold: releasing with the header taller than this starts a refresh, and resetHeader
	 * settles at this height while refreshing. Stays 0 until HeaderLayoutListener measures it.
	 */
	int headerHeight;// header高度

	private boolean refreshing = false;// 正在刷新
	
	private NoteListAdapter adapter;

	/**
	 * Makes sure the footer is added on the first setAdapter call only, so repeated calls such as
	 * from setNotes don't stack footers.
	 */
	private boolean adapterSet = false;
	private Context context;
	private Long updatedAt;
	private SharedPreferences preferences;
	/**
	 * Suffix of the preferences key for the last update time; stays -1 until setRefreshListener
	 * supplies a course.
	 */
	private int courseId = -1;

	/**
	 * 下拉或回滚Header/Footer时收到回调的滚动监听
	 */
	public interface PullScrollListener extends OnScrollListener {
		void onPull(View view);
	}

	public NoteListView(Context mContext) {
		super(mContext);
		init(mContext);
	}

	public NoteListView(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
		init(mContext);
	}

	public NoteListView(Context mContext, AttributeSet attrs, int defStyle) {
		super(mContext, attrs, defStyle);
		init(mContext);
	}

	/**
	 * Registering through super hands scroll events to this view and leaves the overridden
	 * setOnScrollListener free for callers; the header is added here, the footer later in
	 * setAdapter.
	 */
	private void init(Context mContext) {
		this.context = mContext;
		scroller = new Scroller(mContext, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to user's listener.
		super.setOnScrollListener(this);
		header = new XListViewHeader(mContext);
		headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
		addHeaderView(header);
		footer = new XListViewFooter(mContext);

		// init header height
		header.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
		
		// 使用应用默认的共享参数对象
		preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		showUpdateTime();
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!adapterSet) {
			adapterSet = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 计算更新时间的描述文字
	 */
	private void showUpdateTime() {
		// Reads the stored time for the current courseId key, which is -1 when nothing has been
		// stored.
		updatedAt = preferences.getLong("updated_at" + courseId, -1);
		long currentAt = System.currentTimeMillis();
		// The elapsed time picks the unit: for example, 150000 ms falls in the under-an-hour
		// branch and gives 150000 / 60000 = 2 minutes, while a negative value means the clock is
		// behind the stored time.
		long intervalTime = currentAt - updatedAt;

		String updateStatusTxt;
		if (updatedAt == -1) {// 说明没有更新
			updateStatusTxt = getResources().getString(R.string.not_updated_yet);
		} else if (intervalTime < 0) {
			updateStatusTxt = getResources().getString(R.string.time_error);
		} else if (intervalTime < 60 * 1000) {
			updateStatusTxt = getResources().getString(R.string.updated_just_now);
		} else if (intervalTime < 60 * 60 * 1000) {
			long minutes = intervalTime / (60 * 1000);
			String minuteStr = String.valueOf(minutes) + "分钟";
			updateStatusTxt = String.format(getResources().getString(R.string.updated_at), minuteStr);
		} else if (intervalTime < 24 * 60 * 60 * 1000) {
			long hours = intervalTime / (60 * 60 * 1000);
			String hourStr = String.valueOf(hours) + "小时";
			updateStatusTxt = String.format(getResources().getString(R.string.updated_at), hourStr);
		} else if (intervalTime < 30L * 24 * 60 * 60 * 1000) {
			long days = intervalTime / (24 * 60 * 60 * 1000);
			String dayStr = String.valueOf(days) + "天";
			updateStatusTxt = String.format(getResources().getString(R.string.updated_at), dayStr);
		} else if (intervalTime < 360L * 24 * 60 * 60 * 1000) {
			long months = intervalTime / (30L * 24 * 60 * 60 * 1000);
			String monthStr = String.valueOf(months) + "个月";
			updateStatusTxt = String.format(getResources().getString(R.string.updated_at), monthStr);
		} else {
			long years = intervalTime / (12L * 30 * 24 * 60 * 60 * 1000);
			String yearsStr = String.valueOf(years) + "年";
			updateStatusTxt = String.format(getResources().getString(R.string.updated_at), yearsStr);
		}
	}

	/**
	 * 设置是否允许下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		// INVISIBLE keeps the content's layout size.
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		// Enabling also clears loadingMore and resets the footer to normal so a new load can
		// start; disabling removes the tap handler.
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footer.hide();
			footer.setOnClickListener(null);
		} else {
			loadingMore = false;
			footer.show();
			footer.setState(XListViewFooter.STATE_NORMAL);
			// both "pull up" and "click" will invoke load more.
			footer.setOnClickListener(new FooterClickListener(this));
		}
	}

	/**
	 * stop refresh, reset header view.<br>
	 * 停止刷新,重置Header
	 */
	public void stopRefresh() {
		// Resets the header only while a refresh is running, but stores the current time for this
		// courseId on every call; showUpdateTime reads that value.
		if (refreshing) {
			refreshing = false;
			resetHeader();
		}
		preferences.edit().putLong("updated_at" + courseId, System.currentTimeMillis()).commit();

	}

	public void setRefreshTime(String time) {
	}

	private void notifyPullCallback() {
		// Only listeners that implement PullScrollListener receive onPull; plain OnScrollListeners
		// are skipped.
		if (scrollListener instanceof PullScrollListener) {
			((PullScrollListener) scrollListener).onPull(this);
		}
	}

	/**
	 * delta is added to the current visible height, so a positive move grows the header. While
	 * idle, the header state switches between 1 and 0 around headerHeight.
	 */
	private void updateHeader(float delta) {
		// 整体滑动
		header.setVisiableHeight((int) delta + header.getVisiableHeight());
		if (pullRefreshEnabled && !refreshing) { // 未处于刷新状态，更新Header状态
			if (header.getVisiableHeight() > headerHeight) {
				header.setState(1);
			} else {
				header.setState(0);
			}
		}
		setSelection(0); // scroll to top each time
	}

	/**
	 * Animates the header back: to 0 when not refreshing, or to headerHeight when refreshing and
	 * pulled past it. Example: refreshing at height 180 with headerHeight 120 scrolls by -60 over
	 * 400 ms.
	 */
	private void resetHeader() {
		int height = header.getVisiableHeight();
		if (height == 0) {
			return;
		}
		// 正在刷新且Header未完全显示时不回滚
		if (refreshing && height <= headerHeight) {
			return;
		}
		int finalHeight = 0; // 默认回滚隐藏Header
		if (refreshing && height > headerHeight) { // 正在刷新时回滚到Header高度
			finalHeight = headerHeight;
		}
		scrollMode = 0;
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	private void updateFooter(float delta) {
		// The margin grows as the finger moves up, because onTouchEvent passes a negated delta;
		// above 50 the footer shows the ready state, the same threshold that triggers loading on
		// release.
		int height = footer.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !loadingMore) {
			if (height > 50) { // 加载More的底部高度
				// 准备加载More
				footer.setState(XListViewFooter.STATE_READY);
			} else {
				footer.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		footer.setBottomMargin(height);

	}

	/**
	 * Animates a positive bottom margin back to 0; a zero or negative margin is left as is.
	 */
	private void resetFooter() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			scrollMode = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	/**
	 * Shared by release-past-threshold and footer taps. loadingMore stops updateFooter from
	 * changing the footer state, and it is cleared only by setPullLoadEnable(true).
	 */
	final void startLoadMore() {
		loadingMore = true;
		footer.setState(XListViewFooter.STATE_LOADING);
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds lastTouchY if no earlier event in this gesture set it.
		if (lastTouchY == -1) {
			lastTouchY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaY = ev.getRawY() - lastTouchY;
				lastTouchY = ev.getRawY();
				// Movement is damped by 1.8, so a 90 px drag changes the header by 50 px. The
				// header wins when the first row is visible; otherwise the footer is pulled when
				// the last row is visible.
				if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)) {
					// 第一个项目已经可见,并且可见高度大于0,或者y偏移量大于0
					updateHeader(deltaY / 1.8F);
					// invoke on pull.
					notifyPullCallback();
				} else if (getLastVisiblePosition() == totalItemCount - 1 && (footer.getBottomMargin() > 0 || deltaY < 0)) {
					// last item, already pulled up or want to pull up.
					updateFooter(-deltaY / 1.8F);
				}
				break;
			// Any action other than DOWN or MOVE ends the gesture: past the threshold it starts a
			// refresh or a load, and then animates the header or footer back.
			default:
				lastTouchY = -1; // reset
				if (getFirstVisiblePosition() == 0) {
					// invoke refresh
					if (pullRefreshEnabled && header.getVisiableHeight() > headerHeight) {
						refreshing = true;
						header.setState(2);
						if (refreshListener != null) {
							refreshListener.onRefresh();
						}
					}
					resetHeader();
				} else if (getLastVisiblePosition() == totalItemCount - 1) {
					// invoke load more.
					if (pullLoadEnabled && footer.getBottomMargin() > 50) {
						startLoadMore();
					}
					resetFooter();
				}
				break;
		}
		// The event is always passed on so normal list scrolling still works.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Steps the animation started by resetHeader or resetFooter; postInvalidate keeps frames
		// coming until the Scroller finishes, and pull listeners see every step.
		if (scroller.computeScrollOffset()) {
			if (scrollMode == 0) {
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyPullCallback();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the caller's listener instead of replacing the registration made in init;
		// onScroll and onScrollStateChanged forward events to it.
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// send to user's listener
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * courseId also selects the preferences key used by stopRefresh and showUpdateTime.
	 */
	public void setRefreshListener(NoteRefreshListener l, int courseId) {
		refreshListener = l;
		this.courseId = courseId;
	}

	/**
	 * 下拉刷新和上拉加载更多的回调
	 */
	public interface NoteRefreshListener {
		void onRefresh();

		void onLoadMore();
	}
	
	public void setNotes(List<Note> notes, int couresId) {
		// When NoteUtils.isListNotEmpty rejects the list, the current adapter stays in place;
		// otherwise a new adapter replaces it.
		if(NoteUtils.isListNotEmpty(notes)) {
			adapter = new NoteListAdapter(context, notes, couresId);
			setAdapter(adapter);
		}
	}
	
	public void refreshNotes() {
		// Does nothing until setNotes has built an adapter.
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
