package com.obdera.med.mobileClass.pad.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WXEntryActivityTest extends AppTestBase {

	@Test
	public void eachResponseCodeShowsItsMessageAndTheScreenCloses() {
		int[] codes = { BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED,
				BaseResp.ErrCode.ERR_SENT_FAILED };
		int[] texts = { R.string.wx_code_success, R.string.wx_code_cancel, R.string.wx_code_deny,
				R.string.wx_code_unknown };
		for (int i = 0; i < codes.length; i++) {
			Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
					.putExtra(BaseResp.EXTRA_ERR_CODE, codes[i]);
			WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
			assertEquals(a.getString(texts[i]), ShadowToast.getTextOfLatestToast());
			assertTrue(a.isFinishing());
		}
	}
}
