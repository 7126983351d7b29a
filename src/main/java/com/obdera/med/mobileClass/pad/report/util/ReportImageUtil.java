package com.obdera.med.mobileClass.pad.report.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.b.a.a.a.b.c;
import com.b.a.b.a.h;
import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.obdera.frame.log.Logger;

/**
 * 学习报告内部图片获取
 *
 */
public class ReportImageUtil {

    /**
     * Log tag taken from the class name.
     */
    private static final String TAG = ReportImageUtil.class.getSimpleName();

    //----------------/////     图片加载     //////-------------------

    /**
     * 初始化imageloader并显示图片
     */
    public static void displayImage(Context context, String url, ImageView iv) {
        // The configuration below is built and applied on every call, even when the url is empty.
        d_2 imageLoader = d_2.a();

        //初始化imageLoader
        e_2.a_2 config = new e_2.a_2(context);
        config.a(1);
        config.a();
        config.a(new c());
        config.a(h.LIFO);
        config.b(100 * 1024 * 1024);// 100 MiB
        imageLoader.a(config.b());
        Logger.info(TAG, "初始化imageLoader");
        // A null or empty url is never passed on, so the ImageView keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(url)) {
            imageLoader.a(url, iv);
        }
    }
}
