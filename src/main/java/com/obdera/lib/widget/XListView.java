/*
 * Turns a ListView into a pull list: dragging down at the top stretches a header that can start a
 * refresh on release, and dragging up at the bottom lifts a footer margin that can start a load
 * more. onTouchEvent turns each move into a damped size change, and on release either calls the
 * listener or animates back. One Scroller drives both animations, and scrollBack tells
 * computeScroll which view to resize. pullRefreshing and pullLoading stay set until the caller
 * calls stopRefresh or stopLoadMore, which return the header and footer to rest.
 */
package com.obdera.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.view.XListViewFooter;

/**
 * ListView with pull-down refresh (XListViewHeader) and pull-up or footer-click load more
 * (XListViewFooter). Call stopRefresh / stopLoadMore when the data has arrived.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** Bottom margin of the footer beyond which a release loads more. */
	static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * Raw Y of the previous touch event. -1 means no gesture is being tracked, so the next event
	 * starts one.
	 */
	private float lastY = -1;
	// 0: the scroller drives the header, 1: the footer
	private int scrollBack;
	private Scroller scroller;
	/**
	 * The caller's scroll listener. The list registers itself with ListView and forwards each
	 * scroll event here.
	 */
	private OnScrollListener scrollListener;
	private XListViewRefreshListener listViewListener;

	private XListViewHeader header;
	private View headerContent;
	/**
	 * Full height of the header content, measured after the first layout. It is 0 until then, so
	 * any pull counts as past it.
	 */
	int headerHeight;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;

	private XListViewFooter footer;
	/**
	 * Off until setPullLoadEnable(true), while pull-refresh starts on.
	 */
	private boolean enablePullLoad;
	private boolean pullLoading;
	private boolean footerAdded = false;

	/**
	 * Item count from the last onScroll, header and footer rows included. Touch handling compares
	 * the last visible position with it to detect the bottom.
	 */
	private int totalItemCount;

	/** Callbacks for refresh and load more. */
	public interface XListViewRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Registers through super because this class overrides setOnScrollListener to store the
		// caller's listener instead.
		super.setOnScrollListener(this);
		header = new XListViewHeader(context);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		addHeaderView(header);
		footer = new XListViewFooter(context);
		header.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (headerContent != null) {
							headerHeight = headerContent.getHeight();
						}
						// Removed after the first layout, so the height is read once.
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});
	}

	@Override
	public void setAdapter(android.widget.ListAdapter adapter) {
		// The footer goes in once, before the adapter, so it is always the last row.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (headerContent != null) {
			headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (!enablePullLoad) {
			footer.hide();
			footer.setOnClickListener(null);
		} else {
			// Enabling clears any pending load, so the footer starts in the normal state.
			pullLoading = false;
			footer.show();
			footer.setState(XListViewFooter.STATE_NORMAL);
			// both pull up and click load more
			footer.setOnClickListener(new XListViewClickListener(this));
		}
	}

	public void stopRefresh() {
		if (pullRefreshing) {
			// Cleared before resetHeaderHeight, so the header animates to 0 instead of stopping at
			// headerHeight.
			pullRefreshing = false;
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			footer.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/** id numbers the caller's list (NoteListView keys its update time with it); not needed here. */
	public void setXListViewListener(XListViewRefreshListener listener, int id) {
		listViewListener = listener;
	}

	/** Footer click: load more. */
	void handleClick() {
		if (enablePullLoad && !pullLoading) {
			startLoadMore();
		}
	}

	private void startLoadMore() {
		// Set before the callback, so a footer click or release during the load is ignored until
		// stopLoadMore.
		pullLoading = true;
		footer.setState(XListViewFooter.STATE_LOADING);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	private void updateHeaderHeight(float delta) {
		header.setVisiableHeight((int) delta + header.getVisiableHeight());
		if (enablePullRefresh && !pullRefreshing) {
			// State 1 once the header is pulled past its full height, 0 below it. The state is
			// left alone while refreshing, where release sets 2.
			header.setState(header.getVisiableHeight() > headerHeight ? 1 : 0);
		}
		// Keeps the list on its first row while the header grows.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = header.getVisiableHeight();
		if (height == 0) {
			return;
		}
		if (pullRefreshing && height <= headerHeight) {
			return;
		}
		// Example: with height 180, headerHeight 120 and a refresh running, the header scrolls
		// from 180 by -60 to 120 over 400 ms. With no refresh running, it returns to 0.
		int finalHeight = (pullRefreshing && height > headerHeight) ? headerHeight : 0;
		scrollBack = 0;
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = footer.getBottomMargin() + (int) delta;
		// Example: a margin of 40 and a 27 px upward drag give -(-27)/1.8 = 15, so the margin
		// becomes 55, which is over 50, and the footer shows ready.
		if (enablePullLoad && !pullLoading) {
			footer.setState(height > PULL_LOAD_MORE_DELTA ? XListViewFooter.STATE_READY
					: XListViewFooter.STATE_NORMAL);
		}
		footer.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			scrollBack = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header resizes when the first row shows and either the header is already open or
			// the finger moves down. This branch wins over the footer branch, so an open header
			// also shrinks on upward moves.
			if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)) {
				// Dividing by 1.8 damps the drag, so a 90 px finger move changes the header by 50
				// px.
				updateHeaderHeight(deltaY / 1.8F);
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / 1.8F);
			}
			break;
		default:
			// Any other action, such as up or cancel, ends the gesture and decides between
			// refresh, load more and animating back.
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (enablePullRefresh && header.getVisiableHeight() > headerHeight) {
					pullRefreshing = true;
					header.setState(2);
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				if (enablePullLoad && footer.getBottomMargin() > PULL_LOAD_MORE_DELTA && !pullLoading) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// Passed on in every case, so normal list scrolling still happens.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollBack == 0) {
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			// Asks for another frame until the scroller finishes.
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
