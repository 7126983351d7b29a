/*
 * Switches the window layout on click, picking the branch by whether both the video list and the
 * right layout are GONE. In that case the FULLSCREEN and LAYOUT_NO_LIMITS window flags are
 * cleared, the button shows the zoom-in drawable and enterFullScreen runs. Otherwise both flags
 * are set, the button shows zoom-out and exitFullScreen runs.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;
import android.view.WindowManager;

import com.obdera.med.mobileClass.pad.R;

// 切换全屏
class FullscreenToggleListener implements View.OnClickListener {
	final PlayController controller;

	FullscreenToggleListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		WindowManager.LayoutParams attrs = controller.getWindow().getAttributes();
		if (controller.videoListLayout.getVisibility() == View.GONE
				&& controller.rightLayout.getVisibility() == View.GONE) {
			// Masking with the complement clears only the fullscreen bit and keeps the other
			// window flags. The setAttributes call after it is what applies the change.
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			controller.getWindow().setAttributes(attrs);
			controller.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			controller.fullButton.setBackgroundResource(R.drawable.video_btn_zoomin);
			controller.enterFullScreen();
			
		} else {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			controller.getWindow().setAttributes(attrs);
			controller.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			controller.fullButton.setBackgroundResource(R.drawable.video_btn_zoomout);
			controller.exitFullScreen();
		}

	}
}
