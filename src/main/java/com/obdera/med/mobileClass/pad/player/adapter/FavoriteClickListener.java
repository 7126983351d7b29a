/*
 * Handles a tap on a lesson's favourite icon. When the adapter is collectable, it checks
 * collectionManager and removes the favourite, or adds one with the lesson fields, subject id and
 * today's formatted date. It then shows a toast and refreshes the adapter so the icon redraws.
 * Otherwise it calls the adapter's PlayActionListener, then opens the buy dialog when
 * PageExtra.isSyncEnabled is true or the login dialog when it is false.
 */
package com.obdera.med.mobileClass.pad.player.adapter;

import android.view.View;

import com.obdera.lib.util.DateUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;

import java.util.Date;

class FavoriteClickListener implements View.OnClickListener {
	private final LessonDetail video;
	final ChapterListAdapter adapter;

	FavoriteClickListener(ChapterListAdapter adapter, LessonDetail video) {
		this.adapter = adapter;
		this.video = video;
	}

	public void onClick(View v) {
		if (this.adapter.collectable) {
			boolean isFavorite = this.adapter.collectionManager.isFavorite(this.video.getVideoId(), this.video.getFileUrl(), this.video.getSpeaker(), PageExtra.getUserId());
			if (isFavorite) {
				this.adapter.collectionManager.removeFavorite(this.video.getVideoId(), this.video.getFileUrl(), PageExtra.getUserId(), this.video.getSpeaker());
				ToastUtil.showToast(this.adapter.activity.getApplicationContext(), "取消收藏");
			} else {
				this.adapter.collectionManager.addFavorite(this.video.getVideoId(), this.video.getDescription(), this.video.getFileUrl(),
						PageExtra.getUserId(), this.video.getSpeaker(), this.adapter.subjectId, DateUtil.formatDate(new Date()));
				ToastUtil.showToast(this.adapter.activity.getApplicationContext(), "课程已收藏");
			}
			this.adapter.notifyDataSetChanged();
		} else {
			if (PageExtra.isSyncEnabled()) {
				this.adapter.listener.onAction();
				this.adapter.showBuyDialog();
			} else {
				this.adapter.listener.onAction();
				this.adapter.showLoginDialog();
			}
		}
	}
}
