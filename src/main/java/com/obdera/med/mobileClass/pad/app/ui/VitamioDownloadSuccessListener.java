/*
 * After the Vitamio library downloads, clears the in-progress flag, shows it as installed, turns
 * off the system-player option in both the switch and AppPreference, then starts AddonInstaller.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.obdera.frame.download.DownloadSuccessListener;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.request.AddonInstaller;

/**
 * Vitamio下载成功监听器
 */
class VitamioDownloadSuccessListener implements DownloadSuccessListener {
    final VitamioDownloadClickListener parent;

    VitamioDownloadSuccessListener(VitamioDownloadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String... respStr) {
        parent.activity.fromTransfer = false;
        parent.activity.speedKitInstallText.setText("已安装");
        // The preference is also written directly, so it ends up false whether or not the switch
        // was already unchecked and its listener ran.
        parent.activity.sysPlayerChecker.setChecked(false);
        AppPreference.getInstance().setUseSysMediaPlayer(false);
        new AddonInstaller(parent.activity.context).start();
    }
}
