/*
 * Writes a settings switch's state to AppPreference's read-disturb check flag on each change.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.med.mobileClass.pad.app.b.AppPreference;

class NoDisturbSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    NoDisturbSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The stored value equals isChecked. The SettingActivity reference is kept but never read
        // by this callback.
        if (isChecked) {
            AppPreference.getInstance().setReadDisturbCheck(true);
        } else {
            AppPreference.getInstance().setReadDisturbCheck(false);
        }
    }
}
