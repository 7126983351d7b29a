/*
 * Volley error callback for the course-list request. It logs the error, closes the shared progress
 * dialog and shows a long toast asking the user to check the network connection.
 */
package com.obdera.med.mobileClass.pad.report;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;
import com.obdera.med.mobileClass.pad.shopping.ProgressDialogHelper;

class MajorListErrorListener implements Response.ErrorListener {
	final StudyReportActivity activity;

	MajorListErrorListener(StudyReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.error("StudyReportActivity", "MajorList:" + error.toString());
		ProgressDialogHelper.dismissProgressDialog();
		Toast.makeText(activity.getApplicationContext(),
				"连接网络错误,请检查您的设备是否连接网络!", Toast.LENGTH_LONG).show();
	}
}
