/*
 * Checks a course's purchase status. checkStatus enqueues a GET for the course id, and
 * StatusResponseListener calls parseStatus to reduce the JSON reply to a code/status map before
 * signalling the caller's Handler.
 */
package com.obdera.med.mobileClass.pad.shopping.service;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.mobileClass.pad.api.ApiUrls;
import com.obdera.pay.StatusChecker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 采购状态请求
 */
public class ShoppingStatusRequest implements StatusChecker.StatusService {

	@Override
	public void checkStatus(Context context, Handler handler, String cwareID) {

		String url = ApiUrls.getOpenCourseUrl(cwareID);
		
		StringRequest request = new StringRequest(url, new StatusResponseListener(this,handler), new StatusErrorListener(this,handler));

		BaseApplication.getInstance().addToRequestQueue(request);
		
	}

    /**
     * 解析采购状态判断
     */
    final Map<String,String> parseStatus(String json) {

        // Code "1" appears only when the reply parses and its code is "1".
        // {"code":"1","status":true} gives code 1 with status true; {"code":"2"} gives code 0 with
        // no status entry.
        Map<String,String> map = new HashMap<String,String>();

        if(json==null) {
            map.put("code", "0");
            map.put("status","false");
        }else {
            try {
                JSONObject js = new JSONObject(json);
                if ("1".equals(js.getString("code"))) {
                    map.put("code", "1");
                    Boolean tag = js.getBoolean("status");
                    if (tag) {
                        map.put("status","true");
                    }
                    else {
                        map.put("status","false");
                    }
                } else {
                    map.put("code", "0");
                }
            } catch (Exception e) {
                // Any parse or type error resets code to 0, including a missing status after code
                // "1" was already stored.
                map.put("code", "0");
            }
        }

        return map;
    }
}
