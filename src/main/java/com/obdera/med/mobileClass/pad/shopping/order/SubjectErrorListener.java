/*
 * Logs a failed subject request and posts a message with what 7 to the loader's handler; the video
 * error listener sends the same code.
 */
package com.obdera.med.mobileClass.pad.shopping.order;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

class SubjectErrorListener implements Response.ErrorListener {

	final OrderLoader loader;

	SubjectErrorListener(OrderLoader loader) {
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
