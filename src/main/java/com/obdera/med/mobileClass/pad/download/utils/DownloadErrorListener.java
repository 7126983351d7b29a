/*
 * Receives Volley errors and ignores them; nothing on the owner changes, so its course status and
 * the cached permission keep their earlier values.
 */
package com.obdera.med.mobileClass.pad.download.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 下载信息请求错误监听器。
 */
class DownloadErrorListener implements Response.ErrorListener {

    final DownloadUI owner;

    DownloadErrorListener(DownloadUI owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
