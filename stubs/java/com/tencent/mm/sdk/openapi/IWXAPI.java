// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which is not served: the API object, only
// handleIntent and sendReq.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	/**
	 * Hands the response carried in the intent (extras as BaseResp.toBundle writes them) to
	 * handler.onResp; returns false, calling nothing, when the intent carries none.
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	/**
	 * Sends the request to WeChat, which answers by opening the app's wxapi.WXEntryActivity with
	 * the response in the intent.
	 */
	boolean sendReq(BaseReq req);
}
