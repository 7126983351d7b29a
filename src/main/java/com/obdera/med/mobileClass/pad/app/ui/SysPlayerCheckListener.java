/*
 * Stores a settings switch in AppPreference's use-system-media-player flag each time it changes.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.med.mobileClass.pad.app.b.AppPreference;

class SysPlayerCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SysPlayerCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is stored as is. VitamioDownloadSuccessListener also clears this preference
        // and unchecks sysPlayerChecker after the player library downloads.
        if (isChecked) {
            AppPreference.getInstance().setUseSysMediaPlayer(true);
        } else {
            AppPreference.getInstance().setUseSysMediaPlayer(false);
        }
    }
}
