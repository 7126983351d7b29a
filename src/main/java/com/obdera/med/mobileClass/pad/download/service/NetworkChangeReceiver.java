/*
 * Cancels all downloads when a connectivity change leaves no usable network. With the wifi-only
 * setting, wifi is required; otherwise any connection will do. It only stops work, and nothing
 * here resumes downloads when the network returns.
 */
package com.obdera.med.mobileClass.pad.download.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.frame.cwarepackage.download.model.DownloadConfig;
import com.obdera.lib.util.NetUtil;

/**
 * 网络切换监听广播
 */
class NetworkChangeReceiver extends BroadcastReceiver {
	final DownloadService service;

	NetworkChangeReceiver(DownloadService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean wifiOnly = DownloadConfig.getInstance().isWifiOnly();
		if (wifiOnly) {
			if (!NetUtil.isWifiConnected(context)) {
				service.cancelAll();
			}
		} else {
			if (!NetUtil.isNetworkAvailable(context)) {
				service.cancelAll();
			}
		}
	}

}
