/*
 * Shows a "failed to get data" toast when the board's question list request fails.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BoardErrorListener implements Response.ErrorListener {
	final FaqBoardActivity activity;

	BoardErrorListener(final FaqBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(final VolleyError arg0) {
		com.obdera.lib.widget.ToastUtil.showToast(activity, "获取数据失败");
	}
}
