/*
 * Copies a settings switch's state into AppPreference's download-check flag each time the switch
 * changes.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.med.mobileClass.pad.app.b.AppPreference;

class DownloadCheckSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    DownloadCheckSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches store the switch state: checked stores true, unchecked stores false. The
        // SettingActivity reference is not used here.
        if (isChecked) {
            AppPreference.getInstance().setDownloadCheck(true);
        } else {
            AppPreference.getInstance().setDownloadCheck(false);
        }
    }
}
