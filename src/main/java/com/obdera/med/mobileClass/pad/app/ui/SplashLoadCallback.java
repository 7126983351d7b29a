/*
 * Completes SplashActivity's startup load. On success, a non-empty key from the CourseTypeRequest
 * is saved as the private key and its cache key is marked cached. Both success and error end in
 * goMain.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.obdera.frame.cache.CacheManager;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.data.RequestApi;
import com.obdera.med.mobileClass.pad.app.ui.data.DataLoadListener;
import com.obdera.med.mobileClass.pad.app.ui.data.CourseTypeRequest;

/**
 * 数据加载回调
 */
class SplashLoadCallback implements DataLoadListener {
    final SplashActivity activity;
    private final String cacheKey;
    private final CourseTypeRequest task;

    SplashLoadCallback(SplashActivity activity, CourseTypeRequest task, String cacheKey) {
        this.activity = activity;
        this.task = task;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onError(Throwable ex) {
        // Errors are only logged, so the app still proceeds to the main screen.
        RequestApi.logError(ex);
        activity.goMain();
    }

    @Override
    public void onSuccess() {
        String key = (String) task.getData();
        // A null or empty key is neither saved nor marked cached, so the same cache key remains
        // unmarked.
        if (key != null && key.length() > 0) {
            AppPreference.getInstance().setPrivateKey(key);
            CacheManager.markCached(cacheKey);
        }
        activity.goMain();
    }
}
