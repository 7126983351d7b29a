package com.obdera.med.mobileClass.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.med.mobileClass.pad.app.b.AppConfig2;

class SysPlayerCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SysPlayerCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppConfig2.getInstance().setUseSysMediaPlayer(true);
        } else {
            AppConfig2.getInstance().setUseSysMediaPlayer(false);
        }
    }
}
