/*
 * Logs a failed video request and posts a pooled message with what 7 to the loader's handler, the
 * same code a failed subject request sends.
 */
package com.obdera.med.mobileClass.pad.shopping.order;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

class VideoErrorListener implements Response.ErrorListener {
	final OrderLoader loader;

	VideoErrorListener(OrderLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.error("Order", error.toString());
		Message msg = Message.obtain();
		// 请求失败
		msg.what = 7;
		loader.handler.sendMessage(msg);
	}
}
