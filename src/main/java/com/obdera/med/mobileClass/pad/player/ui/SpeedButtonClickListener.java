/*
 * Decides what a click on the speed button does once the player is ready. It checks, in order:
 * device support, a plugin download already under way, a missing Vitamio library that must be
 * downloaded, a VideoPlayUI player that cannot change speed, and a plugin that needs reloading.
 * Only when all of these pass does it step the speed index and apply the matching rate. The index
 * is shared with SpeedChangeListener, which reapplies it on each prepare, and is persisted through
 * AppPreference.setPlaySpeed.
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

/**
 * Speed change click listener.
 *
 */
class SpeedButtonClickListener implements View.OnClickListener {

    final SinglePlayerController controller;

    SpeedButtonClickListener(SinglePlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {

        if (controller.player.isReady()) {
            if (!CPUUtils.isVitamioSupport()) {
                ToastUtil.showMessage(controller.getApplicationContext(),
                        R.string.player_device_not_support_speed);
            } else if (controller.pluginInstalling) {
                ToastUtil.showText(controller.getApplicationContext(),
                        "正在下载……");
            } else if (ServiceUtil.isServiceRunning("AddonDownloadService", controller.activity)) {
                ToastUtil.showText(controller.getApplicationContext(),
                        "正在下载……");
            } else if (controller.isSpeedSupported() && !Vitamio
                    .hasLibPlayer(controller.activity)) {
                if (!NetUtil.isNetworkAvailable(controller.activity)) {
                    ToastUtil.showMessage(controller.getApplicationContext(),
                            R.string.global_no_internet);
                } else {
                    // Set before the service starts, so later clicks stop at the installing branch
                    // above.
                    controller.pluginInstalling = true;
                    Intent addonIntent = new Intent(controller.activity,
                            AddonDownloadService.class);
                    // Passes the path from Vitamio.getLibARMPath under the key vitamioLibARMPath.
                    addonIntent.putExtra("vitamioLibARMPath",
                            Vitamio.getLibARMPath(controller.activity));
                    controller.startService(addonIntent);
                    ToastUtil.showMessage(controller.getApplicationContext(),
                            R.string.player_download_speed_addon);
                }
            } else if (controller.player.getClass()
                    .equals(VideoPlayUI.class) && !AppPreference.getInstance().isUseSysMediaPlayer()) {
                ToastUtil.showMessage(controller.getApplicationContext(),
                        R.string.player_download_speed_off);
            } else if (controller.player.getClass()
                    .equals(VideoPlayUI.class)) {
                ToastUtil.showMessage(controller.getApplicationContext(),
                        R.string.player_not_support_speed);
            } else if (controller.pluginInstalled) {
                ToastUtil.showText(controller.getApplicationContext(),
                        "变速插件需要重新加载才能使用");
            } else if (controller.isSpeedSupported()) {
                Button speedChangeButton = (Button) controller.speedButton;
                // Cycle: 1 (1.0X) to 2 (1.2X) to 3 (1.5X) to 4 (1.8X) and back to 1. From 3 it
                // wraps straight to 1 when CPUUtils.checkFeature fails. An index outside 1 to 4
                // changes nothing.
                if (controller.speedIndex == 1) {
                    // The preference, the shared index, the player rate and the label are updated
                    // together in each branch so they stay in step.
                    AppPreference.getInstance()
                            .setPlaySpeed(2);
                    controller.speedIndex = 2;
                    controller.player.setSpeed(1.2F);
                    speedChangeButton.setText("1.2X");
                } else if (controller.speedIndex == 2) {
                    AppPreference.getInstance()
                            .setPlaySpeed(3);
                    controller.speedIndex = 3;
                    controller.player.setSpeed(1.5F);
                    speedChangeButton.setText("1.5X");
                } else if (controller.speedIndex == 3) {
                    if (!CPUUtils.checkFeature()) {
                        AppPreference.getInstance()
                                .setPlaySpeed(1);
                        controller.speedIndex = 1;
                        controller.player.setSpeed(1.0F);
                        speedChangeButton.setText("1.0X");
                    } else {
                        AppPreference.getInstance()
                                .setPlaySpeed(4);
                        controller.speedIndex = 4;
                        controller.player.setSpeed(1.8F);
                        speedChangeButton.setText("1.8X");
                    }
                } else if (controller.speedIndex == 4) {
                    AppPreference.getInstance()
                            .setPlaySpeed(1);
                    controller.speedIndex = 1;
                    controller.player.setSpeed(1.0F);
                    speedChangeButton.setText("1.0X");
                }
            } else {
                ToastUtil.showMessage(controller.getApplicationContext(),
                        R.string.player_device_not_support_speed);
            }
        }
    }
}
