/*
 * On a failed request, hides the loading dialog and shows a failure toast. The list's refresh and
 * load-more indicators are left as they are.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.ToastUtil;

	class BoardRefreshErrorListener implements Response.ErrorListener {
		BoardRefreshErrorListener(FaqBoardActivity a) {
			this.activity = a;
		}
		final FaqBoardActivity activity;

		@Override
		public void onErrorResponse(VolleyError arg0) {
			activity.hideLoading();
			ToastUtil.show(activity, "获取数据失败");
		}
	}
