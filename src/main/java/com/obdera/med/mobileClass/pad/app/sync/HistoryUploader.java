package com.obdera.med.mobileClass.pad.app.sync;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.util.RequestHelper;
import com.obdera.lib.util.StringUtil;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.data.StringRecord;
import com.obdera.med.mobileClass.pad.app.data.UploadHistoryDao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步听课记录: sends the user's unsynced play positions of the last 7 days to the course server
 * (property SYNC_HISTORY_INTERFACE on courseapi) and stores the positions the server answers with
 * (StudyHistorySuccessListener).
 */
public class HistoryUploader {

	final UploadHistoryDao store;
	private final Context context;

	public HistoryUploader(Context context) {
		this.context = context;
		this.store = new UploadHistoryDao(context);
	}

	/**
	 * Queues the sync request for the user. The rows sent are marked synced when the server
	 * answers with code 1; after a failure they are sent again next time.
	 */
	public void upload(String uid) {
		// Without a user or network nothing is queued; the rows stay unsynced and go out on a
		// later call.
		if (StringUtil.isEmpty(uid) || !NetUtil.isNetworkAvailable(context)) {
			return;
		}
		List<StringRecord> records = store.loadByUser(uid);
		String history = store.toJson(records);
		// An empty JSON result means there are no rows to send, so no request is made.
		if (StringUtil.isEmpty(history)) {
			return;
		}
		String time = DateUtil.format(new Date());
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("time", time);
		// pkey hashes uid, time and the private key, so time must be the same string sent as
		// "time".
		params.put("pkey", HashUtil.hash(uid + time + AppPreference.getInstance().getPrivateKey()));
		params.put("history", history);
		// All parameters, including the history JSON, go in the query string; a StringRequest
		// built from a url alone is a GET.
		String url = RequestHelper.buildUrl(AppConfig.getInstance().getProperties().getProperty("courseapi")
				+ AppConfig.getInstance().getProperties().getProperty("SYNC_HISTORY_INTERFACE"), params);
		StringRequest request = new StringRequest(url, new StudyHistorySuccessListener(this),
				new StudyHistoryErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(request);
		// Logs 0 when the store returned null.
		Logger.info("UploadStudyHistory", "upload " + (records == null ? 0 : records.size()));
	}
}
