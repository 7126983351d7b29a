package com.obdera.med.mobileClass.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.med.mobileClass.pad.app.b.AppConfig2;

class NoDisturbSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    NoDisturbSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppConfig2.getInstance().setReadDisturbCheck(true);
        } else {
            AppConfig2.getInstance().setReadDisturbCheck(false);
        }
    }
}
