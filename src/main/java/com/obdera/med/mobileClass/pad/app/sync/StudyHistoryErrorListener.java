/*
 * Volley error callback for the study-history sync: it logs the error text under the
 * UploadStudyHistory tag and takes no other action.
 */
package com.obdera.med.mobileClass.pad.app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

/**
 * 同步课程响应事件监听器
 *
 */
class StudyHistoryErrorListener implements Response.ErrorListener {

    final HistoryUploader uploader;

    StudyHistoryErrorListener(HistoryUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.info("UploadStudyHistory", "获取听课记录失败"+error.toString());
    }
}
