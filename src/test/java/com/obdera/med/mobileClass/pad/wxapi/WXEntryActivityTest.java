/*
 * Drives WeChat sharing through Robolectric, with requests and answers recorded by the WeChat
 * SDK's WXAPIFactory. The first test logs in as a student and opens the study report. Each share
 * button in the popup must send a request to its scene, and the answer that the factory's sendReq
 * starts is then built as WXEntryActivity, which shows the success toast and finishes. The second
 * test builds WXEntryActivity from hand-made intents, one per error code, and checks each code's
 * message.
 */
package com.obdera.med.mobileClass.pad.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupWindow;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.report.StudyReportActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class WXEntryActivityTest extends AppTestBase {

	@Test
	public void eachShareButtonOnTheReportSendsToItsSceneAndWeChatsAnswerShowsSuccess() throws Exception {
		loginAs("student1");
		StudyReportActivity report = Robolectric.buildActivity(StudyReportActivity.class).setup().get();
		idle(200);
		// buttons[i] pairs with scenes[i]: the first button must send WXSceneSession (0), the
		// second WXSceneTimeline (1).
		int[] buttons = { R.id.weixin_share, R.id.friend_share };
		int[] scenes = { SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline };
		for (int i = 0; i < buttons.length; i++) {
			// The popup closes after each choice (asserted below), so it is reopened on every
			// pass.
			report.findViewById(R.id.share_btn).performClick();
			PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			popup.getContentView().findViewById(buttons[i]).performClick();
			assertFalse(popup.isShowing());
			// received keeps every request of the run in order, so the last entry is the one this
			// click sent.
			SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.received.get(WXAPIFactory.received.size() - 1);
			assertEquals(scenes[i], sent.scene);
			assertEquals(report.getString(R.string.app_name), sent.message.mediaObject.text);
			// getNextStartedActivity removes the start from the queue, so each pass reads its own
			// answer.
			Intent answer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
			WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
			assertEquals(a.getString(R.string.wx_code_success), ShadowToast.getTextOfLatestToast());
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void eachOtherResponseCodeShowsItsMessageAndTheScreenCloses() {
		int[] codes = { BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED,
				BaseResp.ErrCode.ERR_SENT_FAILED };
		// texts[i] is the message expected for codes[i]; ERR_SENT_FAILED (-3) is expected to show
		// wx_code_unknown.
		int[] texts = { R.string.wx_code_cancel, R.string.wx_code_deny, R.string.wx_code_unknown };
		for (int i = 0; i < codes.length; i++) {
			// Only the error-code extra is set, which is all handleIntent needs before it calls
			// onResp.
			Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
					.putExtra(BaseResp.EXTRA_ERR_CODE, codes[i]);
			WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
			assertEquals(a.getString(texts[i]), ShadowToast.getTextOfLatestToast());
			assertTrue(a.isFinishing());
		}
	}
}
