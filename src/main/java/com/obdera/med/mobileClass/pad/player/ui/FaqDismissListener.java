/*
 * FAQ view-click callback that pauses the shared controller's playback and clears its resumeReady
 * flag. It is attached by the FAQ toggle listener.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

import com.obdera.med.mobileClass.pad.faq.ui.ViewClickCallback;

class FaqDismissListener implements ViewClickCallback {
	final FaqToggleListener parent;

	FaqDismissListener(FaqToggleListener parent) {
		this.parent = parent;
	}

	@Override
	public void onViewClick(View view) {
		parent.controller.pausePlayback();
		parent.controller.resumeReady = false;
	}
}
