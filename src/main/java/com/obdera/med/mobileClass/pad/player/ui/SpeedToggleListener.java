/*
 * Handles the speed button through an ordered chain of checks that runs only once the player
 * reports ready; before that a click does nothing. Without Vitamio CPU support a not-supported
 * toast shows. While addonInstalling is set or a service named AddonDownloadService is running, a
 * toast repeats instead of doing anything. A Vitamio player missing its library starts the add-on
 * download service when the network is available. AvPlayUi players get one of two refusal toasts.
 * Only a Vitamio player that has its library steps through the speed cycle, saving each new index
 * to preferences.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.obdera.frame.app.ServiceUtil;
import com.obdera.frame.player.addon.AddonDownloadService;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

// 切换速度
class SpeedToggleListener implements View.OnClickListener {
	final PlayController controller;

	SpeedToggleListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		if (controller.player.isPlayerReady()) {
			if (CPUUtils.isVitamioSupport()) {
				// Checked first, so a download already under way blocks every later branch,
				// including speed changes.
				if (controller.addonInstalling) {
					ToastUtil.showToast(controller.getApplicationContext(),
							R.string.player_download_speed_on);
				} else if (ServiceUtil.isServiceRunning(
						"AddonDownloadService", controller.activity)) {
					ToastUtil.showToast(controller.getApplicationContext(),
							R.string.player_download_speed_on);
				} else if (controller.isVitamioPlayer()
						&& !Vitamio.hasLibPlayer(controller.activity)) {
					if (NetUtil.isNetworkAvailable(controller.activity)) {

						// Set before the service starts, so later clicks hit the first branch and
						// show a toast rather than starting a second download.
						controller.addonInstalling = true;
						Intent intent = new Intent(controller.activity,
								AddonDownloadService.class);
						// The service receives Vitamio's ARM library path under the
						// vitamioLibARMPath extra.
						intent.putExtra("vitamioLibARMPath",
								Vitamio.getLibARMPath(controller.activity));
						controller.startService(intent);
						ToastUtil.showToast(controller.getApplicationContext(),
								R.string.player_download_speed_addon);
					} else {
						// Without a network the flag stays unset, so a later click can retry the
						// download.
						ToastUtil.showToast(controller.activity,
								R.string.global_no_internet);
					}
				} else if (controller.player.getClass().equals(
						AvPlayUi.class)
						&& !AppPreference.getInstance().isUseSysMediaPlayer()) {
					// Exact class equality is used, so a subclass of AvPlayUi does not match here.
					// This branch covers AvPlayUi when the system media player preference is off.
					ToastUtil.showToast(controller.getApplicationContext(),
							R.string.player_download_speed_off);
				} else if (controller.player.getClass().equals(
						AvPlayUi.class)) {
					// Reached for AvPlayUi when the system media player preference is on.
					ToastUtil.showToast(controller.getApplicationContext(),
							R.string.player_not_support_speed);
				} else if (controller.isVitamioPlayer()) {// 只有vitamio支持变速
					// The cast assumes the speed view is a Button; any other view type throws
					// ClassCastException.
					Button speedButton = (Button) controller.speedButton;
					// Index 1, 2, 3 and 4 stand for 1.0x, 1.2x, 1.5x and 1.8x. Each click saves
					// the next index, sets that rate and relabels the button. An index outside 1
					// to 4 changes nothing.
					if (controller.speedIndex == 1) {
						AppPreference.getInstance().setPlaySpeed(2);
						controller.speedIndex = 2;
						controller.player.setPlaybackSpeed(1.2f);
						speedButton.setText("1.2X");
					} else if (controller.speedIndex == 2) {
						AppPreference.getInstance().setPlaySpeed(3);
						controller.speedIndex = 3;
						controller.player.setPlaybackSpeed(1.5f);
						speedButton.setText("1.5X");
					} else if (controller.speedIndex == 3) {
						// Index 3 advances to 1.8x only when checkFeature passes; otherwise it
						// wraps straight back to 1.0x, giving the cycle 1 → 2 → 3 → 1.
						if (CPUUtils.checkFeature()) {
							AppPreference.getInstance().setPlaySpeed(4);
							controller.speedIndex = 4;
							controller.player.setPlaybackSpeed(1.8f);
							speedButton.setText("1.8X");
						} else {
							AppPreference.getInstance().setPlaySpeed(1);
							controller.speedIndex = 1;
							controller.player.setPlaybackSpeed(1.0f);
							speedButton.setText("1.0X");
						}
					} else if (controller.speedIndex == 4) {
						AppPreference.getInstance().setPlaySpeed(1);
						controller.speedIndex = 1;
						controller.player.setPlaybackSpeed(1.0f);
						speedButton.setText("1.0X");

					}
				} else {
					// Reached when the player is neither AvPlayUi nor a Vitamio player.
					ToastUtil.showToast(controller.getApplicationContext(),
							R.string.player_device_not_support_speed);
				}

			} else {
				ToastUtil.showToast(controller.getApplicationContext(),
						R.string.player_device_not_support_speed);
			}

		}
	}
}
