package com.obdera.med.mobileClass.pad.app.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obdera.med.mobileClass.pad.app.entity.PageExtra;

/**
 * Syncs the signed-in user's play history with the server once per start, then stops.
 */
public class SyncService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (PageExtra.isLogin()) {
			new HistoryUploader(this).upload(PageExtra.getUserId());
		}
		// stopSelf(startId) stops only if no later start arrived; the queued request is answered
		// after the service has stopped.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
