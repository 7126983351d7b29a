/*
 * On a failed board request, stops the list's refresh and load-more indicators, hides the loading
 * dialog and shows a failure toast. Unlike BoardRefreshErrorListener, it also ends the list
 * indicators.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.ToastUtil;

	class BoardLoadErrorListener implements Response.ErrorListener {
		BoardLoadErrorListener(FaqBoardActivity a) {
			this.activity = a;
		}
		final FaqBoardActivity activity;

		@Override
		public void onErrorResponse(VolleyError arg0) {
			activity.stopRefreshAndLoad();
			activity.hideLoading();
			ToastUtil.show(activity, "获取数据失败");
		}
	}
