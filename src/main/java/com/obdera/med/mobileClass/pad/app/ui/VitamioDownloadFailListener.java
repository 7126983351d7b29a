/*
 * Resets the in-progress state after a failed Vitamio download: shows a failure toast, clears
 * fromTransfer so a later click can retry, and labels the kit as not installed.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.obdera.frame.download.DownloadFailListener;
import com.obdera.lib.widget.ToastUtil;

/**
 * Vitamio下载失败监听器
 */
class VitamioDownloadFailListener implements DownloadFailListener {
    final VitamioDownloadClickListener parent;

    VitamioDownloadFailListener(VitamioDownloadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFail(String reason) {
        ToastUtil.show(parent.activity.activity, "下载失败");
        parent.activity.fromTransfer = false;
        parent.activity.speedKitInstallText.setText("未安装");
    }
}
