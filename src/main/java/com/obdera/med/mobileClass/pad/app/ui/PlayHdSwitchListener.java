/*
 * Saves a settings switch as AppPreference's play video type, stored as a string rather than a
 * boolean.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.med.mobileClass.pad.app.b.AppPreference;

class PlayHdSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    PlayHdSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked stores "1" and unchecked stores "0", the same encoding DownloadHdSwitchListener
        // uses for the download video type.
        if (isChecked) {
            AppPreference.getInstance().setPlayVideoType("1");
        } else {
            AppPreference.getInstance().setPlayVideoType("0");
        }
    }
}
