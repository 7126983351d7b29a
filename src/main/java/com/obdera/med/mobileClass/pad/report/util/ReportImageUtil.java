/*
 * Loads an image from a URL into an ImageView through the shared Universal Image Loader instance,
 * and builds and passes a configuration to init on every call before displaying.
 */
package com.obdera.med.mobileClass.pad.report.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.obdera.frame.log.Logger;

/**
 * 学习报告内部图片获取
 *
 */
public class ReportImageUtil {

    private static final String TAG = ReportImageUtil.class.getSimpleName();

    //----------------/////     图片加载     //////-------------------

    /**
     * 初始化imageloader并显示图片
     */
    public static void displayImage(Context context, String url, ImageView iv) {
        ImageLoader imageLoader = ImageLoader.getInstance();

        //初始化imageLoader
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(1);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // LIFO makes the most recently requested images load first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.diskCacheSize(100 * 1024 * 1024);// 100 MiB
        imageLoader.init(config.build());
        Logger.info(TAG, "初始化imageLoader");
        // A null or empty url skips the display and leaves the ImageView unchanged.
        if (!TextUtils.isEmpty(url)) {
            imageLoader.displayImage(url, iv);
        }
    }
}
