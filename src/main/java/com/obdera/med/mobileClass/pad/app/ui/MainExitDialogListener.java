/*
 * Exit confirmation handler. It notifies observers of the exit URI, finishes every activity in
 * MainActivity.activities, calls AppManager.exit, and then stops the download service.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.lib.util.AppManager;
import com.obdera.med.mobileClass.pad.app.ui.data.ChangeObserver;
import com.obdera.med.mobileClass.pad.download.service.DownloadService;

/**
 * 退出应用
 */
class MainExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainExitDialogListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Observers registered on exitUri are told before any activity closes.
        activity.getContentResolver().notifyChange(ChangeObserver.ObserverUris.exitUri, null);
        for (Activity n : MainActivity.activities) {
            n.finish();
        }
        AppManager.exit(activity);
        // 关闭下载服务
        Intent service = new Intent(activity, DownloadService.class);
        activity.stopService(service);

    }

}
