/*
 * Presents a login window pinned to the top of the screen, checks the entered student code and
 * password, and logs in online through an AccountLoginRequest on the application request queue, or
 * offline against locally stored users whose passwords are decrypted with the device's Android ID.
 * After a login, onLoginSuccess routes onward: back to the caller with a result, into
 * MainActivity, or, for exam and player callers, through a subject request and then a video-access
 * check that can finish with the chapter list as the result. Helpers save the user locally and
 * post course, study-history and study-action data with time-based signed parameters. The fields
 * username, password, cwareId, videoId, subjectId and loginStep carry state between these steps.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.app.AccountLoginRequest;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.sync.UserSync;
import com.obdera.lib.crypto.CipherUtil;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.util.PhoneUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.DialogUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.config.DeviceConfig;
import com.obdera.med.mobileClass.pad.app.b.VideoInfoLoader;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.data.LocalUserDao;
import com.obdera.med.mobileClass.pad.app.data.StudyTimeDao;
import com.obdera.med.mobileClass.pad.app.entity.CwQuestionInfo;
import com.obdera.med.mobileClass.pad.app.entity.CwSubject;
import com.obdera.med.mobileClass.pad.app.entity.ErrorBundle;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.entity.ResourceInfo;
import com.obdera.med.mobileClass.pad.app.entity.UserInfoBean;
import com.obdera.med.mobileClass.pad.app.request.CourseInfoRequest;
import com.obdera.med.mobileClass.pad.app.request.StudyActionRequest;
import com.obdera.med.mobileClass.pad.app.request.StudyHistoryRequest;
import com.obdera.med.mobileClass.pad.app.ui.data.CwareDetailLoader;
import com.obdera.med.mobileClass.pad.app.ui.data.CourseTypeRequest;
import com.obdera.med.mobileClass.pad.app.data.ResultChecker;
import com.obdera.med.mobileClass.pad.app.data.RequestApi.CourseType;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseUiActivity {
	/**
	 * Self reference used as the Context for DAOs, toasts and requests; onDestroy clears it, after
	 * which hideKeyboardCheck(activity) returns false.
	 */
	LoginActivity activity;
	private ProgressDialog progressDialog;
	private EditText userNameEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private ImageView cancelButton;
	private TextView titleView;
	private TextView registerView;
	String username;
	private String password;
	CourseDao courseDao;
	private LocalUserDao localUserDao;
	StudyTimeDao studyTimeDao;
	ArrayList<LessonGroup> videoChapters;
	String transferFrom;
	/**
	 * Starts at 1; the PlayController route sets it to 2 before loading subjects, so a repeated
	 * routeAfterLogin does not start a second load. The ExamActivity route also loads only while
	 * it is 1 but leaves it unchanged.
	 */
	int loginStep = 1;
	private String videoId;
	String cwareId;
	private String subjectId;
	private boolean subjectPurchased;
	/**
	 * Set to "2" by checkVideoAccess when the subject is bought, else "1"; it feeds both the
	 * signed cache key and the video request parameters.
	 */
	private String videoMode = "1";
	/**
	 * Digest of the video interface URL, video id, mode and session value, used as the lookup key
	 * in VideoInfoLoader.
	 */
	String signedUrl;

	@Override
	protected void initLayout() {
		setContentView(R.layout.login_activity);
	}

	@Override
	protected void initData() {
		activity = this;
		courseDao = new CourseDao(activity);
		localUserDao = new LocalUserDao(activity);
		studyTimeDao = new StudyTimeDao(activity);
		// Sizes the window to the full display height and 60% of its width, e.g. a 1280-pixel-wide
		// display gives a 768-pixel-wide window, and dims what lies behind at 0.5.
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = (int) (d.getHeight() * 1.00);
		p.width = (int) (d.getWidth() * 0.60);
		p.alpha = 1.0f;
		p.dimAmount = 0.5f;
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.TOP);// 设置位于屏幕顶部
		// Read once; onLoginSuccess compares it with the literal "extra_from_transfer" to pick the
		// CwareDetailLoader path.
		transferFrom = getIntent().getStringExtra("extra_from_transfer");
	}

	@Override
	protected void initViews() {
		userNameEdit = (EditText) findViewById(R.id.userNameEditText);
		// Prefills the user field from the loaded app properties.
		userNameEdit.setText(AppConfig.getInstance().getProperties().getProperty("username"));
		passwordEdit = (EditText) findViewById(R.id.userPswEditText);
		passwordEdit.setText(AppConfig.getInstance().getProperties().getProperty(""));
		loginButton = (Button) findViewById(R.id.login_btn);
		cancelButton = (ImageView) findViewById(R.id.bt_cancel);
		titleView = (TextView) findViewById(R.id.tv_title_name);
		registerView = (TextView) findViewById(R.id.tv_regist);
	}

	@Override
	protected void initListeners() {
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard using the button's window token before validating;
				// hideKeyboard ignores a null token.
				hideKeyboard(v.getWindowToken());
				attemptLogin();
			}
		});
		registerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each click builds a fresh OpenRegisterClickListener and passes the view on.
				new OpenRegisterClickListener(activity).onClick(view);
			}
		});
		// Grows the small cancel image's hit area by 100 pixels on every side.
		expandTouchArea(cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK from a started activity closes this window, whatever the request code.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	protected void loadData() {
		titleView.setText("");
		// The local variable shadows the username field; only the last logged-in user's stored
		// name reaches the user box, and a decryption failure is printed without stopping that.
		String username = localUserDao.getLastLoginUserId();
		if (username != null) {
			ResourceInfo info = localUserDao.findUser(username);
			if (info != null) {
				try {
					info.setPassword(CipherUtil.decrypt(DeviceConfig.androidId, info.getPassword()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				userNameEdit.setText(info.getUserName());
			}
		}
	}

	/**
	 * 校验输入后登录：有网络时在线登录，否则本地登录
	 */
	final void attemptLogin() {
		// Stores both inputs in the shared fields that loginOnline, loginLocal and saveLocalUser
		// read later.
		username = userNameEdit.getText().toString();
		password = passwordEdit.getText().toString();
		if (!StringUtil.isNotEmpty(username)) {
			// 要求输入学员代码
			ToastUtil.show(activity, "请输入学员代码");
			return;
		}
		if (!StringUtil.isNotEmpty(password)) {
			// 要求输入密码
			ToastUtil.show(activity, "");
			return;
		}
		// With a network the login goes to the server; without one it is checked against the local
		// user table.
		if (NetUtil.isNetworkAvailable(activity)) {
			loginOnline();
		} else {
			loginLocal();
		}
	}

	/**
	 * 在线登录
	 */
	private void loginOnline() {
		// Shows the progress dialog before queuing; the response and error handlers both receive
		// this activity.
		if (NetUtil.isNetworkAvailable(activity)) {
			showProgress("正在登录，请稍候...");
			AccountLoginRequest request = new AccountLoginRequest(activity, username, password,
				new LoginResponseHandler(activity), new LoginErrorHandler(activity));
			BaseApplication.getInstance().addToRequestQueue(request);
		} else {
			ToastUtil.show(activity, R.string.please_check_network);
		}
	}

	/**
	 * 本地登录
	 */
	private void loginLocal() {
		// Walks every stored user, decrypting each password with the Android ID; a match needs
		// both the name and the decrypted password to be equal, and the break leaves localUserInfo
		// on the matching entry.
		List<ResourceInfo> userInfoBeanList = localUserDao.findAllUsers();
		if (userInfoBeanList != null) {
			ResourceInfo localUserInfo = null;
			String encryptedPwd = "";
			boolean matched = false;
			for (ResourceInfo userInfoBean : userInfoBeanList) {
				localUserInfo = userInfoBean;
				try {
					encryptedPwd = CipherUtil.decrypt(DeviceConfig.androidId, userInfoBean.getPassword());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (userInfoBean.getUserName().equals(username) && encryptedPwd.equals(password)) {
					matched = true;
					break;
				}
			}
			if (matched) {
				ToastUtil.show(activity, "本地登录成功");
				// Fills the session: user id, session value set to the typed name, the sync flag,
				// and a name read from the preference key uid + "sid", e.g. uid "42" reads
				// "42sid".
				PageExtra.setUserId(localUserInfo.getUid());
				PageExtra.storeSessionValue(username);
				PageExtra.setSyncEnabled(true);
				PageExtra.setUserName(AppPreference.getInstance().getStringValue(localUserInfo.getUid() + "sid"));
				onLoginSuccess();
			} else {
				ToastUtil.show(activity, "本地登录失败，请检查学员代码或密码是否正确");
			}
		} else {
			// A null user list is reported with the network message.
			ToastUtil.show(activity, R.string.please_check_network);
		}
	}

	/**
	 * Needs PageExtra's user id to be set first. The password is encrypted with the Android ID, or
	 * stored as an empty string when it is empty or encryption throws; an existing row gets the
	 * new password, otherwise a row is inserted, and the last-login time is written either way.
	 */
	final void saveLocalUser() {
		boolean exist = localUserDao.hasUser(PageExtra.getUserId());
		String pwd = "";
		try {
			pwd = StringUtil.isNotEmpty(password) ? CipherUtil.encrypt(DeviceConfig.androidId, password) : "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (exist) {
			localUserDao.updatePassword(PageExtra.getUserId(), pwd);
		} else {
			localUserDao.insertUser(PageExtra.getUserId(), username, pwd);
		}
		localUserDao.updateLastLogin(PageExtra.getUserId(), DateUtil.format(new Date()));
	}

	final void syncLoginState() {
		// Does nothing silently unless the network is up and not restricted; the sync uses the
		// preference uid turned into a string.
		if (NetUtil.isNetworkAvailable(activity) && !NetUtil.isRestricted(activity)) {
			String userId = AppPreference.getInstance().getUid() + "";
			new UserSync(activity).sync(userId);
		}
	}

	/**
	 * Sends ptime, a digest of that time as pkey, uid, device id and Android ID to cwareapi +
	 * COURSE_SET_KEY_INTERFACE; a reply is stored for the current user, and errors are dropped.
	 */
	final void requestCourseInfo() {
		if (NetUtil.isNetworkAvailable(activity) && !NetUtil.isRestricted(activity)) {
			String ptimeString = DateUtil.format(new Date());
			String pkey = HashUtil.digest("" + ptimeString);
			Map<String, String> params = new HashMap<>();
			params.put("ptime", ptimeString);
			params.put("pkey", pkey);
			params.put("uid", PageExtra.getUserId());
			params.put("deviceid", PhoneUtil.getDeviceId(activity));
			params.put("android_id", DeviceConfig.androidId);
			String url = StringUtil.buildUrl(AppConfig.getInstance().getProperties().getProperty("cwareapi")
				+ AppConfig.getInstance().getProperties().getProperty("COURSE_SET_KEY_INTERFACE"), params);
			CourseInfoRequest request = new CourseInfoRequest(url, new Listener<ArrayList<CwQuestionInfo>>() {

				@Override
				public void onResponse(ArrayList<CwQuestionInfo> response) {
					courseDao.setCourseInfo(response, PageExtra.getUserId());
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});
			BaseApplication.getInstance().addToRequestQueue(request);
		} else {
			ToastUtil.show(activity, R.string.please_check_network);
		}
	}

	/** 提交学习记录 */
	final void requestStudyHistory() {
		// Skips the request when buildSmallListJson returns null. The key signs uid + time +
		// private key, and code "1" marks the user's rows as synced ("1"), with the user id read
		// again when the response arrives.
		if (NetUtil.isNetworkAvailable(activity) && !NetUtil.isRestricted(activity)) {
			String psw = AppPreference.getInstance().getPrivateKey();
			String uid = PageExtra.getUserId();
			String smallList = studyTimeDao.buildSmallListJson(uid);
			if (smallList != null) {
				String time = DateUtil.format(new Date());
				String key = HashUtil.sign(uid + time + psw);
				Map<String, String> params = new HashMap<>();
				params.put("time", time);
				params.put("pkey", key);
				params.put("uid", uid);
				params.put("smallList", smallList);
				String url = StringUtil.buildUrl(AppConfig.getInstance().getProperties().getProperty("courseapi") + AppConfig.getInstance().getProperties().getProperty("STUDY_HISTORY"), params);
				StudyHistoryRequest request = new StudyHistoryRequest(url, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							String result = response.getString("code");
							if ("1".equals(result)) {
								String userId = PageExtra.getUserId();
								studyTimeDao.updateSyncState(userId, "1");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
				BaseApplication.getInstance().addToRequestQueue(request);
			}
		} else {
			ToastUtil.show(activity, R.string.please_check_network);
		}

	}

	/** 提交学习行为统计 */
	protected void requestStudyAction() {
		// 判断网络并发送数据
		if (NetUtil.isNetworkAvailable(activity) && !NetUtil.isRestricted(activity)) {
			// Captured before the request so the deletion on success targets the user whose study
			// data was sent, even if the session user changes meanwhile.
			final String currentUid = PageExtra.getUserId();
			String psw = AppPreference.getInstance().getPrivateKey();
			String studyKeduTime = studyTimeDao.buildStudyJson(currentUid);
			if (studyKeduTime != null) {
				String time = DateUtil.format(new Date());
				String key = HashUtil.sign(currentUid + time + psw);
				Map<String, String> params = new HashMap<>();
				params.put("time", time);
				params.put("pkey", key);
				params.put("uid", currentUid);
				params.put("studyKcjyTime", studyKeduTime);
				String url = StringUtil.buildUrl(AppConfig.getInstance()
					.getProperties()
					.getProperty("courseapi")
					+ AppConfig.getInstance().getProperties().getProperty("STUDY_ACTION_STATISTICS"), params);
				StudyActionRequest request = new StudyActionRequest(url, new Listener<String>() {
					@Override
					public void onResponse(String code) {
						// The server answers code "1" once it has stored the study actions.
						if ("1".equals(code)) {
							studyTimeDao.deleteByUser(currentUid);
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
				BaseApplication.getInstance().addToRequestQueue(request);
			}
		} else {
			ToastUtil.show(activity, R.string.please_check_network);
		}
	}

	/**
	 * A caller that passed the transfer marker goes to CwareDetailLoader; every other caller goes
	 * through routeAfterLogin.
	 */
	final void onLoginSuccess() {
		if ("extra_from_transfer".equals(transferFrom)) {
			new CwareDetailLoader(this).loadData();
		} else {
			routeAfterLogin();
		}
	}

	/**
	 * Checks run in order: the CourseActivity flag just finishes; a ShoppingActivity caller gets
	 * result code 300 with "islogin"; ExamActivity and PlayController callers load subjects; any
	 * other or missing "from" opens MainActivity and finishes. For PlayController, a missing id or
	 * a step other than 1 returns without finishing, so the window stays open.
	 */
	void routeAfterLogin() {
		String stringExtra = getIntent().getStringExtra(CourseActivity.EXTRA_FLAG);
		if (stringExtra != null && stringExtra.equals(CourseActivity.EXTRA_FLAG)) {
			finish();
		} else {
			Intent intent;
			String from = getIntent().getStringExtra("from");
			if (from != null) {
				if (from.equals("ShoppingActivity")) {
					intent = new Intent();
					intent.putExtra("islogin", PageExtra.isSyncEnabled());
					setResult(300, intent);
					finish();
					return;
				}
				if (from.equals("ExamActivity")) {
					if (loginStep == 1) {
						showProgress("");
						loadSubjects();
					}
					return;
				}
				if (from.equals("PlayController")) {
					// The player sends cwID/cwareID/subjectID, the course and note screens cwId/cwareId/subjectId.
					videoId = extra("cwID", "cwId");
					cwareId = extra("cwareID", "cwareId");
					subjectId = extra("subjectID", "subjectId");
					if (videoId != null && cwareId != null && subjectId != null && loginStep == 1) {
						loginStep = 2;
						showProgress("");
						loadSubjects();
					}
					return;
				}
			}
			startActivity(new Intent(activity, MainActivity.class));
			finish();
		}
	}

	/**
	 * Starts a Subject request only while this screen is not finishing; LoginFinishListener
	 * receives its result.
	 */
	void loadSubjects() {
		if (hideKeyboardCheck(activity)) {
			CourseTypeRequest request = new CourseTypeRequest<>(CourseType.Subject);
			request.addListener(new LoginFinishListener(this));
			request.execute();
		}

	}

	/**
	 * 检查视频权限
	 */
	final void checkVideoAccess() {
		if (NetUtil.isNetworkAvailable(activity) && cwareId != null && videoId != null) {
			subjectPurchased = CourseDao.isSubjectBought(subjectId, PageExtra.getUserId());
			videoMode = subjectPurchased ? "2" : "1";
			String cwareUrl = AppConfig.getInstance().getProperties().getProperty("cwareapi");
			signedUrl = HashUtil.digest(cwareUrl + AppConfig.getInstance().getProperties().getProperty("COURSE_MYVIDEO_INTERFACE") + videoId + videoMode
				+ PageExtra.loadSessionValue());
			VideoInfoLoader videoInfoLoader = new VideoInfoLoader(activity);
			String xmlString = videoInfoLoader.getValue(signedUrl);
			if (!ResultChecker.isToday(xmlString)) {
				loadVideoData();
			} else {
				videoChapters = (ArrayList<LessonGroup>) courseDao.getChaptersWithHistory(cwareId, PageExtra.getUserId());
				Intent intent = new Intent();
				intent.putExtra("videoChapters", videoChapters);
				setResult(0, intent);
				dismissProgress();
				finish();
			}
		} else {
			dismissProgress();
			finish();
		}
	}

	private void loadVideoData() {
		if (hideKeyboardCheck(activity)) {
			// args is set on the enum constant itself, so the value stays on CourseType.Video for
			// any later request using it.
			CourseType type = CourseType.Video;
			// 设置请求参数
			type.args = new String[] {
				videoId
			};
			CourseTypeRequest request = new CourseTypeRequest<>(type);
			// 设置缓存路径参数
			request.setParams(new String[] {
				cwareId,
				videoMode
			});
			request.addListener(new LoginResultListener(this));
			request.execute();
		}
	}

	/**
	 * Each call creates a new dialog and replaces the reference, so dismissProgress cancels only
	 * the latest one.
	 */
	protected void showProgress(String message) {
		progressDialog = DialogUtil.createProgressDialog(activity, message);
		progressDialog.show();
	}

	protected final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void expandTouchArea(final View button) {
		// Posted to the parent so the hit rect is read after layout, e.g. a 40x40 button at
		// (10,10) becomes (-90,-90)-(150,150). The parent holds one delegate, so this replaces any
		// earlier one.
		final View parent = (View) button.getParent();
		parent.post(new Runnable() {
			public void run() {
				Rect bounds = new Rect();
				button.getHitRect(bounds);
				bounds.left -= 100;
				bounds.top -= 100;
				bounds.right += 100;
				bounds.bottom += 100;
				TouchDelegate touchDelegate = new TouchDelegate(bounds, button);
				parent.setTouchDelegate(touchDelegate);
			}
		});
	}


	/**
	 * Returns the first key's extra, falling back to the second; null when neither is present.
	 */
	private String extra(String name, String otherName) {
		String value = getIntent().getStringExtra(name);
		return value != null ? value : getIntent().getStringExtra(otherName);
	}

	/** Requests start only while the screen is still open. */
	final boolean hideKeyboardCheck(LoginActivity a) {
		// A null argument, as activity becomes after onDestroy, also yields false.
		return a != null && !a.isFinishing();
	}

	final void resetInput() {
		userNameEdit.setText("");
		passwordEdit.setText("");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the self reference after the base class has finished tearing down.
		activity = null;
	}
}
