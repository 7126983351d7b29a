/*
 * Builds the signed course-list URL from the user id, the current time and a private key taken
 * from preferences.
 */
package com.obdera.med.mobileClass.pad.shopping.url;

import android.text.TextUtils;

import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;

import java.util.Date;
import java.util.HashMap;

/**
 * 采购地址相关
 */
public class MajorUrlSigner {
    /**
     * These statics are read once, when the class first loads, so later changes to the key or
     * config are not seen here.
     */
    private static final String secretKey = AppPreference.getInstance().getPrivateKey();
    private static final String courseApi = AppConfig.getInstance().getConfig()
            .getProperty("courseapi");
    private static final String majorUrl = AppConfig.getInstance().getConfig()
            .getProperty("get_shopping_major_url");

    public static String requestMajor(String usid) {
        String time = DateUtil.format(new Date());
        // The hash input is id, time and key concatenated in that order. An empty or null id still
        // enters it, though the uid parameter is then left out.
        String pkey = HashUtil.sign(usid + time + secretKey);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pkey", pkey);
        params.put("time", time);
        if (!TextUtils.isEmpty(usid)) {
            params.put("uid", usid);
        }
        return StringUtil.buildUrl(courseApi + majorUrl, params);
    }
}
