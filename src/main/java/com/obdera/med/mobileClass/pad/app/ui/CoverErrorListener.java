/*
 * When the cover image request fails, the held item list is still shown with a null cover. The row
 * check state is reset to position 0.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

// 封面加载失败时，不带封面展示列表。
class CoverErrorListener implements Response.ErrorListener {

        private final List items;
        final CourseActivity activity;

        CoverErrorListener(CourseActivity activity, List items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            activity.cwareListView.setItems(items, null);
            activity.cwareListView.setCheckState(0);
        }
    }
