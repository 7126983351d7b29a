/*
 * Runs a registration form and the network steps around it. validateInput trims the four fields
 * into studentCode, password, trueName and phone, checks them in a fixed order, and only then
 * calls submitRegister, which shows a progress dialog and queues a RegisterRequest on the
 * application's request queue. Account login, local storage of the encrypted password, user sync,
 * the course key request and finishRegistration are separate methods that read the same fields, so
 * validateInput must have run before login or saveUserInfo. Each request is built with listener
 * objects that receive this activity, so results arrive in those listeners rather than in the
 * calling method.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.app.AccountLoginRequest;
import com.obdera.frame.app.CheckAccountRequest;
import com.obdera.frame.app.RegisterRequest;
import com.obdera.frame.app.SimpleRequest;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.sync.UserSync;
import com.obdera.lib.crypto.CipherUtil;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.PhoneUtil;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.DialogUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.config.DeviceConfig;
import com.obdera.med.mobileClass.pad.app.data.LocalUserDao;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.request.CourseInfoRequest;
import com.obdera.med.mobileClass.pad.app.request.LoginRequest;
import com.obdera.med.mobileClass.pad.app.ui.data.CwareDetailLoader;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {

	/**
	 * Set in initData and cleared in onDestroy; used as the context for toasts, requests and the
	 * local user store.
	 */
	RegisterActivity activity;
	EditText userNameEditText;
	private EditText passwordEditText;
	private EditText trueNameEditText;
	private EditText phoneEditText;
	String studentCode;
	private String trueName;
	private String phone;
	private ProgressDialog progressDialog;
	private Button registerButton;
	private ImageView backImageView;
	private ImageView cancelImageView;
	private TextView titleTextView;
	/**
	 * When true, validateInput stops with the "already exists" toast before checking any field;
	 * nothing shown here sets it.
	 */
	boolean studentCodeExists = false;
	private String password;
	/**
	 * Holds the "extra_from_transfer" intent extra; finishRegistration branches on whether it
	 * equals that same string.
	 */
	private String fromTransfer;
	private LocalUserDao userInfoStore;
	/**
	 * A single listener instance, attached to the user name field in setListeners.
	 */
	private View.OnFocusChangeListener focusListener = new PasswordFocusListener(
			this);

	@Override
	protected void initLayout() {
		setContentView(R.layout.register_activity);

	}

	@Override
	protected void initData() {
		activity = RegisterActivity.this;
		userInfoStore = new LocalUserDao(activity);
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The window is sized from the display: a 1280 by 800 display gives a window 768 wide and
		// 800 high, pinned to the top with the content behind dimmed by half.
		p.height = (int) (d.getHeight() * 1.0);
		p.width = (int) (d.getWidth() * 0.6);
		p.alpha = 1.0f;
		p.dimAmount = 0.5f;
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.TOP);
		fromTransfer = this.getIntent().getStringExtra(
				"extra_from_transfer");
	}

	@Override
	protected void findViews() {
		userNameEditText = (EditText) findViewById(R.id.userNameEditText);
		passwordEditText = (EditText) findViewById(R.id.userPswEditText);
		trueNameEditText = (EditText) findViewById(R.id.userTrueNameEditText);
		phoneEditText = (EditText) findViewById(R.id.userPhoneEditText);
		registerButton = (Button) findViewById(R.id.register_btn);
		backImageView = (ImageView) findViewById(R.id.bt_back);
		cancelImageView = (ImageView) findViewById(R.id.bt_cancel);
		titleTextView = (TextView) findViewById(R.id.tv_title_name);
	}

	@Override
	protected void setListeners() {
		registerButton.setOnClickListener(new RegisterClickListener(this));
		attachToParent(backImageView);
		backImageView.setOnClickListener(new BackClickListener(this));
		attachToParent(cancelImageView);
		cancelImageView.setOnClickListener(new CancelClickListener(this));
		userNameEditText.setOnFocusChangeListener(focusListener);
	}

	public void checkStudentCode(Context mContext, String url) {
		// The request is built from url alone, and its outcome is delivered to the two
		// check-account listeners.
		CheckAccountRequest checkAccountRequest = new CheckAccountRequest(url,
				new CheckAccountSuccessListener(this),
				new CheckAccountErrorListener(this));
		BaseApplication.getInstance().addRequest(checkAccountRequest);
	}

	@Override
	protected void initViews() {
		backImageView.setVisibility(View.VISIBLE);
		titleTextView.setText("注册");
	}

	@Override
	protected void release() {

	}

	/**
	 * 验证用户信息格式是否正确
	 * 
	 */
	final void validateInput() {

		studentCode = userNameEditText.getText().toString().trim();
		password = passwordEditText.getText().toString().trim();
		trueName = trueNameEditText.getText().toString().trim();
		phone = phoneEditText.getText().toString().trim();
		// Checks run in this order, and the first failure shows its toast and ends the method, so
		// at most one message appears per tap.
		if (studentCodeExists) {
			ToastUtil.showToast(activity, "学员代码已经存在");
		} else {
			if (!StringUtil.isNotNull(studentCode)) {
				ToastUtil.showToast(activity, "请输入学员代码");
			} else if (!StringUtil.isValidCode(studentCode)) {
				ToastUtil.showToast(activity, "请正确输入学员代码");
			} else if (!StringUtil.isNotNull(password)) {
				ToastUtil.showToast(activity, "请输入密码");
			} else if (password.length() < 6 || password.length() > 15) {
				ToastUtil.showToast(activity, "密码不符合规则");
			} else if (!StringUtil.isNotNull(phone)) {
				ToastUtil.showMessage(activity, "请输入您的电话");
			} else if (!PhoneUtil.isPhoneNumber(phone)) {
				ToastUtil.showMessage(activity, "输入的电话号码有误");
			} else {
				submitRegister();
			}
		}

	}

	/**
	 * 提交用户注册信息
	 */
	private void submitRegister() {
		// Without a network only a toast appears and no progress dialog is opened.
		if (NetUtil.isNetworkAvailable(activity)) {
			// The dialog stays up until dismissProgress is called, since the request runs
			// asynchronously through the queue.
			showProgress("正在注册，请稍候...");
			RegisterRequest register = new RegisterRequest(activity, studentCode, password,
					trueName, phone, new RegisterSuccessListener(this),
					new RegisterErrorListener(this));
			BaseApplication.getInstance().addRequest(register);
		} else {
			ToastUtil.showToast(activity, R.string.please_check_network);

		}

	}

	/**
	 * 请求LOGIN_SUCCESS_REGISTER接口
	 */
	protected void requestLoginSuccess() {

		if (NetUtil.isNetworkAvailable(activity)) {

			String key = AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY");
			String time = DateUtil.formatDate(new Date());
			// pkey hashes sid, then time, then the configured PERSONAL_KEY, concatenated in that
			// order. The same time string also goes into the query, so pkey and time always agree.
			String pkey = HashUtil.hash(PageExtra.getSid() + time + key);
			Map<String, String> queryMap = new HashMap<String, String>();
			queryMap.put("pkey", pkey);
			queryMap.put("time", time);
			queryMap.put("sid", PageExtra.getSid());
			// The endpoint is the courseapi base followed by the LOGIN_SUCCESS_REGISTER path, and
			// buildUrl then adds pkey, time and sid as query parameters.
			String url = AppConfig.getInstance().getProperties().getProperty("courseapi")
					+ AppConfig.getInstance().getProperties().getProperty("LOGIN_SUCCESS_REGISTER");
			url = StringUtil.buildUrl(url, queryMap);
			LoginRequest loginRequest = new LoginRequest(url,
					new LoginSuccessListener(this), new LoginErrorListener(this));
			BaseApplication.getInstance().addRequest(loginRequest);
		} else {
			ToastUtil.showToast(activity, R.string.please_check_network);
		}

	}

	/**
	 * 使用学员代码和密码登录
	 */
	final void login() {
		if (NetUtil.isNetworkAvailable(activity)) {
			// Here the error listener is passed before the success listener, the reverse of the
			// other requests in this class.
			AccountLoginRequest loginRequest = new AccountLoginRequest(activity,
					studentCode, password, new VerifyErrorListener(this),
					new VerifySuccessListener(this));
			BaseApplication.getInstance().addRequest(loginRequest);
		} else {
			ToastUtil.showToast(activity, R.string.please_check_network);
		}
	}

	/**
	 * 将用户信息(加密后的密码)保存到本地
	 */
	final void saveUserInfo() {
		// Rows are keyed by PageExtra's uid. An existing row gets the new password, a missing one
		// is inserted with studentCode, and both paths then stamp the last-login time.
		boolean exists = userInfoStore.hasUser(PageExtra.getUid());
		// The device's Android ID is the cipher key; an empty password or a failed encryption
		// stores an empty string instead of aborting.
		String key = DeviceConfig.androidId;
		String encryptedPassword;
		if (StringUtil.isNotNull(password)) {
			try {
				encryptedPassword = CipherUtil.encrypt(key, password);
			} catch (Exception e) {
				e.printStackTrace();
				encryptedPassword = "";
			}
		} else {
			encryptedPassword = "";
		}
		if (exists) {
			userInfoStore.updatePassword(PageExtra.getUid(), encryptedPassword);
		} else if (!exists) {
			userInfoStore.insertUser(PageExtra.getUid(), studentCode,
					encryptedPassword);
		}
		userInfoStore.updateLastLogin(PageExtra.getUid(),
				DateUtil.formatDate(new Date()));
	}

	final void startSync() {
		if (NetUtil.isNetworkAvailable(activity)
				&& !NetUtil.isNetworkRestricted(activity)) {
			String syncId = String.valueOf(AppPreference.getInstance().getUid());
			new UserSync(activity).sync(syncId);
		}
	}

	/**
	 * 请求课程信息，获取key值
	 */
	final void requestCourseKey() {
		// A restricted network also falls into the else branch, so the user sees the same
		// check-network toast as when offline.
		if (NetUtil.isNetworkAvailable(activity) && !NetUtil.isNetworkRestricted(activity)) {
			String ptime = DateUtil.formatDate(new Date());
			// pkey is hashKey of a fixed prefix followed by ptime, and ptime is sent in the same
			// query, so the two match.
			String pkey = HashUtil.hashKey("YOUR_PKEY_SALT" + ptime);
			Map<String, String> params = new HashMap<String, String>();
			params.put("ptime", ptime);
			params.put("pkey", pkey);
			params.put("uid", PageExtra.getUid());
			params.put("deviceid", PhoneUtil.getDeviceId(activity));
			params.put("android_id", DeviceConfig.androidId);
			// The endpoint is the cwareapi base plus the COURSE_SET_KEY_INTERFACE path; buildUrl
			// appends ptime, pkey, uid, deviceid and android_id.
			String url = AppConfig.getInstance().getProperties().getProperty("cwareapi")
					+ AppConfig.getInstance().getProperties()
							.getProperty("COURSE_SET_KEY_INTERFACE");
			url = StringUtil.buildUrl(url, params);
			CourseInfoRequest courserInfo = new CourseInfoRequest(url,
					new CourseKeySuccessListener(this),
					new CourseKeyErrorListener(this));
			BaseApplication.getInstance().addRequest(courserInfo);
		} else {
			ToastUtil.showToast(activity, R.string.please_check_network);
		}
	}


	public void submitRequest(Context mContext, String url) {
		// Both listeners are null, so the request's result is not observed here.
		SimpleRequest queue = new SimpleRequest(mContext, url, null, null);
		BaseApplication.getInstance().addRequest(queue);

	}

	/**
	 * 完成注册前往MainActivity
	 */
	final void finishRegistration() {
		// 来源为extra_from_transfer时不跳转到主页面
		if ("extra_from_transfer".equals(fromTransfer)) {
			// In the transfer branch the activity reloads course detail and sets RESULT_OK but
			// stays open; only the other branch opens MainActivity and finishes.
			new CwareDetailLoader(RegisterActivity.this).loadData();
			setResult(RESULT_OK);
		} else {
			startActivity(new Intent(activity, MainActivity.class));
			setResult(RESULT_OK);
			finish();
		}
	}

	void showProgress(String des) {
		// Each call replaces the field with a new dialog, so dismissProgress cancels only the most
		// recent one.
		progressDialog = DialogUtil.createProgressDialog(activity, des);
		progressDialog.show();
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/**
	 * 隐藏输入法
	 */
	void hideKeyboard(IBinder ime) {
		// A null window token is ignored, and HIDE_NOT_ALWAYS leaves the keyboard up if the user
		// opened it explicitly.
		if (ime != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(ime, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	protected void attachToParent(final View view) {
		// getParent must return a View here, or the cast fails.
		View parent = (View) view.getParent();
		// The runnable receives this activity, the view and its parent. Posting it on the parent
		// defers it until the UI thread has finished the current setup work.
		parent.post(new KeyboardHideRunnable(this, view, parent));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the self-reference set in initData.
		this.activity = null;
	}



}
