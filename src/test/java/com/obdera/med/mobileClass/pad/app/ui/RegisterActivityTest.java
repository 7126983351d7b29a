/*
 * Tests registration as reached from the login screen. A valid form creates the user on the test
 * server, logs in at once, stores the login on the device and opens the main screen. A taken code,
 * a short password and a bad phone number are each refused with a toast. The server double records
 * users and each named call, so the tests read back both the stored fields and how often each
 * interface was hit. The tests wait with idle for the asynchronous requests to return.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.data.LocalUserDao;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppTestBase {

	/** Opens the login screen and follows its register link, as a user does. */
	private RegisterActivity openFromLogin() {
		// Starting from login and clicking its register link checks where the link leads; the
		// started intent is reused so the register screen gets whatever extras login passes.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_regist).performClick();
		Intent next = Shadows.shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
	}

	/**
	 * Fills the four form fields; the real name is the same in every case, while code, password
	 * and phone vary.
	 */
	private void fill(RegisterActivity a, String code, String pwd, String phone) {
		((EditText) a.findViewById(R.id.userNameEditText)).setText(code);
		((EditText) a.findViewById(R.id.userPswEditText)).setText(pwd);
		((EditText) a.findViewById(R.id.userTrueNameEditText)).setText("李四");
		((EditText) a.findViewById(R.id.userPhoneEditText)).setText(phone);
	}

	@Test
	public void registerThenLoginOpensMain() throws Exception {
		RegisterActivity a = openFromLogin();
		fill(a, "student2", "secret99", "13912345678");
		a.findViewById(R.id.register_btn).performClick();
		// Registration, the automatic login, the session request and the course-key request run
		// one after another in the background, hence the wait.
		idle(2000);
		JSONObject user = server.find("users", "username", "student2");
		assertEquals("secret99", user.getString("password"));
		assertEquals("13912345678", user.getString("phone"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(PageExtra.isSyncEnabled());
		assertEquals(user.getString("uid"), PageExtra.getUserId());
		assertEquals("student2", AppPreference.getInstance().getStringValue("lastusername"));
		// The new user is also saved in the local user table under the uid the server assigned.
		assertNotNull(new LocalUserDao(a).findUser(user.getString("uid")));
		// One call each to the register-success, session and course-key interfaces shows the chain
		// ran once.
		assertEquals(1, server.callsTo("LOGIN_SUCCESS_REGISTER").size());
		assertEquals(1, server.callsTo("SESSION_INTERFACE").size());
		assertEquals(1, server.callsTo("COURSE_SET_KEY_INTERFACE").size());
		// RESULT_OK is the result the register screen leaves for the login screen that opened it.
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
		assertEquals(MainActivity.class.getName(),
				Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void takenCodeAndBadFieldsAreRefused() throws Exception {
		RegisterActivity a = openFromLogin();
		EditText code = (EditText) a.findViewById(R.id.userNameEditText);
		fill(a, "student1", "secret99", "13912345678");
		// Moving focus from the code field to the password field starts the check for an existing
		// code; the check answers in the background, hence the wait.
		code.requestFocus();
		a.findViewById(R.id.userPswEditText).requestFocus();
		idle(1000);
		assertEquals("学员代码已经存在", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.register_btn).performClick();
		// Pressing register while the code is still taken repeats the same refusal.
		assertEquals("学员代码已经存在", ShadowToast.getTextOfLatestToast());
		code.requestFocus();
		fill(a, "student3", "123", "13912345678");
		a.findViewById(R.id.register_btn).performClick();
		// "123" breaks the password rule, while "secret99" passes it.
		assertEquals("密码不符合规则", ShadowToast.getTextOfLatestToast());
		fill(a, "student3", "secret99", "12345");
		a.findViewById(R.id.register_btn).performClick();
		// "12345" is refused as a phone number, while "13912345678" passes.
		assertEquals("输入的电话号码有误", ShadowToast.getTextOfLatestToast());
		idle(300);
		// No register call reached the server, so every refusal happened on the device, and no
		// user or login state was created.
		assertTrue(server.callsTo("REGISTER_INTERFACE").isEmpty());
		assertNull(server.find("users", "username", "student3"));
		assertFalse(PageExtra.isSyncEnabled());
	}
}
