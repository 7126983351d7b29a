package com.obdera.med.mobileClass.pad.faq.ui;

import android.view.View;
import android.widget.ExpandableListView;

	/**
	 * Choosing a chapter item switches to filter mode 2 and loads that item's questions.
	 */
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
			if (activity.faqAdapter != null) {
				activity.faqAdapter.stopAudio();
			}
			activity.chapterAdapter.select(groupPosition, childPosition);
			activity.filterMode = 2;
			activity.loadingMore = false;
			String videoId;
			videoId = activity.chapterGroups.get(groupPosition).getItems()
					.get(childPosition).getItemId();
			// This compares references, not contents, so an equal but separate id string still
			// reloads.
			if (activity.selectedPointId != videoId) {
				// A null id leaves the previous selectedPointId in place, so that point is
				// reloaded.
				if (((videoId != null))) {
					activity.selectedPointId = videoId;
				}
				String pointName = activity.chapterGroups.get(groupPosition).getItems()
						.get(childPosition).getItemName();
				activity.loadQuestions(activity.selectedPointId);
				activity.pointLayout.setVisibility(View.VISIBLE);
				activity.pointDivider.setVisibility(View.VISIBLE);
				activity.pointNameText.setText(pointName);
			}
			// Returning false lets the list go on with its default child-click handling.
			return false;
		}
	}
