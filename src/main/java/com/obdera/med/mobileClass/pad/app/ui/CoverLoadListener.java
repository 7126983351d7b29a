/*
 * Receives a cover bitmap and hands it to the activity. It caches the bitmap under its URL, then
 * shows the held item list with that bitmap and resets the check state to 0.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.graphics.Bitmap;

import com.android.volley.Response;

import java.util.List;

// 获得课程封面，并发送到列表展示。
class CoverLoadListener implements Response.Listener<Bitmap> {

        private final List items;
        private final String imageUrl;

        final CourseActivity activity;

        CoverLoadListener(CourseActivity activity, String imageUrl, List items) {
            this.activity = activity;
            this.imageUrl = imageUrl;
            this.items = items;
        }

        @Override
        public void onResponse(Bitmap bitmap) {
            activity.setCover(bitmap);
            // A null bitmap is never put in the cache but is still passed to setCover and
            // setItems.
            if (bitmap != null) {
                activity.bitmapCache.put(imageUrl, bitmap);
            }
            activity.cwareListView.setItems(items, bitmap);
            activity.cwareListView.setCheckState(0);
        }
    }
