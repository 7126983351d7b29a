/*
 * Saves a settings switch as AppPreference's download video type, stored as a string rather than a
 * boolean.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.med.mobileClass.pad.app.b.AppPreference;

class DownloadHdSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    DownloadHdSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked stores "1" and unchecked stores "0". The value is written on every change
        // without comparing it to the stored one.
        if (isChecked) {
            AppPreference.getInstance().setDownloadVideoType("1");
        } else {
            AppPreference.getInstance().setDownloadVideoType("0");
        }
    }
}
