/*
 * Mirrors a settings switch into AppPreference's play-check flag each time the switch is toggled.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.med.mobileClass.pad.app.b.AppPreference;

class PlayCheckSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    PlayCheckSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked stores true and unchecked stores false. The value is written even when the
        // preference already holds it.
        if (isChecked) {
            AppPreference.getInstance().setPlayCheck(true);
        } else {
            AppPreference.getInstance().setPlayCheck(false);
        }
    }
}
