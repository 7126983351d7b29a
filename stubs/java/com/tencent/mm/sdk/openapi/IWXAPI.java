// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which is not served: the API object, only
// handleIntent.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	/**
	 * Hands the response carried in the intent (extras as BaseResp.toBundle writes them) to
	 * handler.onResp; returns false, calling nothing, when the intent carries none.
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
