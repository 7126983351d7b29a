/*
 * Handles the server's reply to a study-history sync. The reply is parsed as JSON. Only when its
 * code field is "1" does it mark the local store synced and then copy each history entry into a
 * StringRecord saved through the uploader's store. Any other code leaves the store alone, and a
 * JSONException is only printed.
 */
package com.obdera.med.mobileClass.pad.app.sync;

import com.android.volley.Response;
import com.obdera.frame.log.Logger;
import com.obdera.med.mobileClass.pad.app.data.StringRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步课程响应事件监听器
 *
 */
class StudyHistorySuccessListener implements Response.Listener<String> {

    final HistoryUploader uploader;

    StudyHistorySuccessListener(HistoryUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onResponse(String response) {
        StringRecord courseRecord;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing code field throws here and skips everything below, so nothing is marked
            // synced.
            String resultFlag = jsonObject.getString("code");
            // 调用成功
            if ("1".equals(resultFlag)) {
                // The local rows just sent are now on the server.
                uploader.store.markSynced();

                // markSynced has already run, so a reply with code "1" but no history array still
                // counts as synced. The exception then ends processing before any record is saved.
                JSONArray courseArray = jsonObject.getJSONArray("history");
                int arraylen = courseArray.length();
                // If a later entry is not an object, getJSONObject throws. Entries before it stay
                // saved and entries after it are dropped.
                for (int i = 0; i < arraylen; i++) {
                    JSONObject courseObject = courseArray.getJSONObject(i);
                    // optString returns an empty string for a missing field, so an incomplete
                    // entry is still saved with blanks instead of stopping the loop.
                    String uid = courseObject.optString("uid");
                    String cwareid = courseObject.optString("cwareid");
                    String videoid = courseObject.optString("videoid");
                    String nextBeginTime = courseObject.optString("nextBeginTime");
                    String updateTime = courseObject.optString("updateTime");
                    courseRecord = new StringRecord();
                    courseRecord.setFirst(uid);
                    courseRecord.setSecond(cwareid);
                    courseRecord.setThird(videoid);
                    courseRecord.setFourth(nextBeginTime);
                    courseRecord.setFifth(updateTime);
                    uploader.store.save(courseRecord);
                }
                Logger.info("UploadStudyHistory", "同步完成听课记录");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
