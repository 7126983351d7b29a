package com.obdera.med.mobileClass.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.med.mobileClass.pad.app.b.AppConfig2;

class PlayCheckSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    PlayCheckSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppConfig2.getInstance().setPlayCheck(true);
        } else {
            AppConfig2.getInstance().setPlayCheck(false);
        }
    }
}
