package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

import com.obdera.frame.player.video.OnBufferingListener;
import com.obdera.med.mobileClass.pad.R;

/**
 * Shows the loading indicator (R.id.progressBar of player_layout) while the engine loads or
 * buffers, and hides it when playback can go on.
 */
class PlayerBufferingListener implements OnBufferingListener {
	final PlayController controller;

	PlayerBufferingListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onBufferingStart() {
		setLoadingVisibility(View.VISIBLE);
	}

	@Override
	public void onBufferingEnd() {
		setLoadingVisibility(View.GONE);
	}

	private void setLoadingVisibility(int visibility) {
		// Looked up on each call; a layout without the id makes both callbacks do nothing.
		View loading = controller.findViewById(R.id.progressBar);
		if (loading != null) {
			loading.setVisibility(visibility);
		}
	}
}
