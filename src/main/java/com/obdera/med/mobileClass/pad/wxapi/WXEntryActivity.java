/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent pass the launching intent to an IWXAPI
 * built from the wxappid property, which dispatches it to onReq or onResp. onResp tells content
 * observers of callbackUri that a result came, shows a toast for the result code and finishes the
 * activity.
 */
package com.obdera.med.mobileClass.pad.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obdera.frame.config.AppConfig;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	public static Uri callbackUri = Uri.parse("content://observer/wxcallback");

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String wxappid = AppConfig.getInstance().getProperties().getProperty("wxappid");
		api = WXAPIFactory.createWXAPI(this, wxappid, false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Observers are notified before the result code is checked, so they fire alike for
		// success, cancel, denial and any other code.
		getContentResolver().notifyChange(callbackUri, null);

		int result;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.wx_code_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.wx_code_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.wx_code_deny;
			break;
		default:
			result = R.string.wx_code_unknown;
			break;
		}
		ToastUtil.show(this, result);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
}
