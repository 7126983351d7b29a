/*
 * Handles a tap on a point inside the board's expandable subject list. It stops any playing audio,
 * highlights the tapped child and switches the board into per-point mode (loadState 2). When the
 * tapped id differs from courseKey, it reloads the FAQ list for that point and shows the point's
 * name and divider above the list.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.view.View;
import android.widget.ExpandableListView;

	class BoardChildClickListener implements ExpandableListView.OnChildClickListener {
		BoardChildClickListener(FaqBoardActivity a) {
			this.activity = a;
		}
		final FaqBoardActivity activity;
		/**
		 * 子项点击方法
		 * @see android.widget.ExpandableListView.OnChildClickListener
		 * #onChildClick(ExpandableListView,View,int,int,long)
		 */
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			if (activity.topicAdapter != null) {
				activity.topicAdapter.stopAudio();
			}
			activity.subjectListView.setSelectedPosition(groupPosition, childPosition);
			// loadState 2 makes BoardRefreshListener reload by courseKey instead of for the whole
			// board.
			activity.loadState = 2;
			// Resetting loadingMore makes this a fresh load instead of a further page.
			activity.loadingMore = false;
			String videoId;
			videoId = activity.subjects.get(groupPosition).getItems()
					.get(childPosition).getItemId();
			if (activity.courseKey != videoId) {
				// A null id leaves the previous courseKey in place, so that point is
				// reloaded.
				if (((videoId != null))) {
					activity.courseKey = videoId;
				}
				String pointName = activity.subjects.get(groupPosition).getItems()
						.get(childPosition).getItemName();
				activity.loadFaqList(activity.courseKey);
				activity.subjectNameLayout.setVisibility(View.VISIBLE);
				activity.lineView.setVisibility(View.VISIBLE);
				activity.subjectNameView.setText(pointName);
			}
			// Returning false leaves the click unconsumed by this listener.
			return false;
		}
	}
