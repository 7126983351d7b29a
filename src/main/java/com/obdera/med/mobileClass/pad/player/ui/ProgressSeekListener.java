/*
 * Starting a touch puts the player into seeking mode. Releasing it seeks to the bar's progress and
 * then syncs the paper to that point. Every progress change, from the user or not, rewrites the
 * progress label.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.text.Html;
import android.widget.SeekBar;

import com.obdera.lib.util.TimeUtil;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	final PlayController controller;

	ProgressSeekListener(PlayController controller) {
		this.controller = controller;
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		controller.player.seekTo(seekBar.getProgress());
		controller.syncPaperProgress();

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		controller.player.setSeeking(true);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Progress and duration are divided by 1000 before formatting, so 65000 and 600000 become
		// 65 and 600. Only the elapsed part is wrapped in the blue font tag.
		controller.progressTextView
				.setText(Html.fromHtml("<font color='#0E85C5'>"
						+ TimeUtil.formatTime(progress / 1000)
						+ "</font>/"
						+ TimeUtil.formatTime(controller.player.getDuration() / 1000)));
		controller.progressTextView.invalidate();
	}

}
