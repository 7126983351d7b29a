package com.obdera.med.mobileClass.pad.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.MyToast;

	/**
	 * Failure on the first board load: stops the pull-refresh indicator as well as the dialog.
	 */
	class BoardLoadErrorListener implements Response.ErrorListener {
		BoardLoadErrorListener(FaqBoardActivity a) {
			this.activity = a;
		}
		final FaqBoardActivity activity;

		@Override
		public void onErrorResponse(VolleyError arg0) {
			activity.stopRefresh();
			activity.dismissLoadingDialog();
			MyToast.show(activity.context, "获取数据失败");
		}
	}
