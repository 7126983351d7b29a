/*
 * Checks FeedbackActivity, reached through the settings feedback item. Too-short text, over-long
 * text and a bad phone number each stop at a toast without any FEEDBACK_INTERFACE call. A valid
 * form is stored by the server, thanked, and closes the screen.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class FeedbackActivityTest extends AppTestBase {

	private FeedbackActivity open() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.ll_Feedback).performClick();
		Intent next = Shadows.shadowOf(settings).getNextStartedActivity();
		return Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
	}

	private void submit(FeedbackActivity a, String text, String phone) {
		((EditText) a.findViewById(R.id.feedbackMessageEditText)).setText(text);
		((EditText) a.findViewById(R.id.feedbackPhoneEditText)).setText(phone);
		a.findViewById(R.id.submit_btn).performClick();
	}

	@Test
	public void feedbackIsCheckedThenKeptByTheServer() throws Exception {
		FeedbackActivity a = open();
		submit(a, "太短", "13912345678");
		assertEquals("内容字数不能小于6个", ShadowToast.getTextOfLatestToast());
		// 301 copies of one character, one over the 300 limit; new char[301] is all '\0', and each
		// is replaced.
		submit(a, new String(new char[301]).replace('\0', '长'), "13912345678");
		assertEquals("内容字数不能大于300个", ShadowToast.getTextOfLatestToast());
		// A five-digit number is rejected as a phone number.
		submit(a, "播放器有时没有声音", "12345");
		assertEquals("输入的号码有误", ShadowToast.getTextOfLatestToast());
		// The idle gives any request that the bad forms might have started time to reach the
		// server before the call log is checked empty.
		idle(300);
		assertTrue(server.callsTo("FEEDBACK_INTERFACE").isEmpty());
		assertFalse(a.isFinishing());
		submit(a, "播放器有时没有声音", "13912345678");
		idle(1000);
		JSONObject kept = server.list("feedback").getJSONObject(0);
		assertEquals("播放器有时没有声音", kept.getString("content"));
		assertEquals("13912345678", kept.getString("phone"));
		assertEquals("反馈提交成功，谢谢您的支持", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}
}
