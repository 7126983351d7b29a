/*
 * Parses the JSON string from a Volley response. When "code" is 1, the "downLoad" value goes into
 * owner.courseStatus, and a value of 1 is also saved to the cache manager for the current course
 * and user. A JSON parse failure is caught and only printed.
 */
package com.obdera.med.mobileClass.pad.download.utils;

import com.android.volley.Response;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;

import org.json.JSONObject;

/**
 * 下载信息请求成功回调监听器。
 */
class DownloadInfoResponseListener implements Response.Listener<String> {

    final DownloadUI owner;

    DownloadInfoResponseListener(DownloadUI owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code");
            if (code == 1) {
                owner.courseStatus = jsonObject.optInt("downLoad");
                // modify downLoad local status
                if (owner.courseStatus == 1) {// 允许下载
                    owner.cacheManager.setAllowDownload(PageExtra.getCourseId(),
                            PageExtra.getUserId(),
                            owner.courseStatus);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
