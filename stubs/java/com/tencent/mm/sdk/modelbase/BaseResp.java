// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which is not served: a response from WeChat
// with its error code, only what the app calls.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public class BaseResp {

	/** The intent extras a response travels in. */
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	public static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
	public static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_SENT_FAILED = -3;
		int ERR_AUTH_DENIED = -4;
		int ERR_UNSUPPORT = -5;
	}

	public int errCode;

	public String errStr;

	public String transaction;

	public void toBundle(Bundle bundle) {
		bundle.putInt(EXTRA_ERR_CODE, errCode);
		bundle.putString(EXTRA_ERR_STR, errStr);
		bundle.putString(EXTRA_TRANSACTION, transaction);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(EXTRA_ERR_CODE);
		errStr = bundle.getString(EXTRA_ERR_STR);
		transaction = bundle.getString(EXTRA_TRANSACTION);
	}
}
