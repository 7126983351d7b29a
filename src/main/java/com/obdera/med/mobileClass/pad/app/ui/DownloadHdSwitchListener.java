package com.obdera.med.mobileClass.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.med.mobileClass.pad.app.b.AppConfig2;

class DownloadHdSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    DownloadHdSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppConfig2.getInstance().setDownloadVideoType("1");
        } else {
            AppConfig2.getInstance().setDownloadVideoType("0");
        }
    }
}
