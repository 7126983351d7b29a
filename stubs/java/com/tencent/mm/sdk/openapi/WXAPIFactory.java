// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which is not served: makes the API object,
// which reads responses from intents, and plays WeChat for a send: it keeps the request and
// answers success, opening the app's WXEntryActivity as WeChat does.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

	/** The requests WeChat was sent, oldest first (WeChat's side; tests read it). */
	public static final List<BaseReq> received = new ArrayList<BaseReq>();

	/**
	 * appId and checkSignature are ignored here. Every request is answered ERR_OK at once, where
	 * real WeChat answers only after the user acts.
	 */
	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getExtras() == null || handler == null
						|| !intent.hasExtra(BaseResp.EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.fromBundle(intent.getExtras());
				handler.onResp(resp);
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				received.add(req);
				BaseResp resp = new BaseResp();
				resp.errCode = BaseResp.ErrCode.ERR_OK;
				resp.transaction = req.transaction;
				Bundle extras = new Bundle();
				resp.toBundle(extras);
				Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
						.putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(answer);
				return true;
			}
		};
	}
}
