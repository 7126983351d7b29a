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
import com.obdera.frame.app.LoginRequest;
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
import com.obdera.med.mobileClass.pad.app.config.AppConfig2;
import com.obdera.med.mobileClass.pad.app.config.DeviceConfig;
import com.obdera.med.mobileClass.pad.app.config.VideoInfoLoader;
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
import com.obdera.med.mobileClass.pad.app.ui.data.DataRequest2;
import com.obdera.med.mobileClass.pad.app.util.ResultChecker;
import com.obdera.med.mobileClass.pad.app.util.type.CourseType;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseUiActivity {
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
	int loginStep = 1;
	private String videoId;
	String cwareId;
	private String subjectId;
	private boolean subjectPurchased;
	private String videoMode = "1";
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
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = (int) (d.getHeight() * 1.00);
		p.width = (int) (d.getWidth() * 0.60);
		p.alpha = 1.0f;
		p.dimAmount = 0.5f;
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.TOP);// 设置位于屏幕顶部
		transferFrom = getIntent().getStringExtra("extra_from_transfer");
	}

	@Override
	protected void initViews() {
		userNameEdit = (EditText) findViewById(R.id.userNameEditText);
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
				hideKeyboard(v.getWindowToken());
				attemptLogin();
			}
		});
		registerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(activity, RegisterActivity.class));
			}
		});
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
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	protected void loadData() {
		titleView.setText("");
		String username = localUserDao.getLastUserName();
		if (username != null) {
			ResourceInfo info = localUserDao.getUser(username);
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
		if (NetUtil.isNetworkAvailable(activity)) {
			showProgress("正在登录，请稍候...");
			LoginRequest request = new LoginRequest(activity, username, password, new Listener<UserInfoBean>() {
				@Override
				public void onResponse(UserInfoBean response) {
					PageExtra.setUserId(response.getUserId());
					PageExtra.storeSessionValue(response.getSession());
					PageExtra.setSyncEnabled(true);
					PageExtra.setUserName(response.getRealName());
					saveLocalUser();
					syncLoginState();
					requestCourseInfo();
					requestStudyHistory();
					requestStudyAction();
					onLoginSuccess();
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissProgress();
				}
			});
			BaseApplication.getInstance().addToRequestQueue(request);
		} else {
			ToastUtil.show(activity, R.string.please_check_network);
		}
	}

	/**
	 * 本地登录
	 */
	private void loginLocal() {
		List<ResourceInfo> userInfoBeanList = localUserDao.getUsers();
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
				PageExtra.setUserId(localUserInfo.getUid());
				PageExtra.storeSessionValue(username);
				PageExtra.setSyncEnabled(true);
				PageExtra.setUserName(AppConfig2.getInstance().getString(localUserInfo.getUid() + ""));
				onLoginSuccess();
			} else {
				ToastUtil.show(activity, "本地登录失败，请检查学员代码或密码是否正确");
			}
		} else {
			ToastUtil.show(activity, R.string.please_check_network);
		}
	}

	final void saveLocalUser() {
		boolean exist = localUserDao.isExist(PageExtra.getUserId());
		String pwd = "";
		try {
			pwd = StringUtil.isNotEmpty(password) ? CipherUtil.encrypt(DeviceConfig.androidId, password) : "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (exist) {
			localUserDao.updatePassword(PageExtra.getUserId(), pwd);
		} else {
			localUserDao.insert(PageExtra.getUserId(), username, pwd);
		}
		localUserDao.updateLoginTime(PageExtra.getUserId(), DateUtil.format(new Date()));
	}

	final void syncLoginState() {
		if (NetUtil.isNetworkAvailable(activity) && !NetUtil.isRestricted(activity)) {
			String userId = AppConfig2.getInstance().getUid() + "";
			new UserSync(activity).sync(userId);
		}
	}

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
		if (NetUtil.isNetworkAvailable(activity) && !NetUtil.isRestricted(activity)) {
			String psw = AppConfig2.getInstance().getUserKey();
			String uid = PageExtra.getUserId();
			String smallList = studyTimeDao.getSmallList(uid);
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
			final String currentUid = PageExtra.getUserId();
			String psw = AppConfig2.getInstance().getUserKey();
			String studyKeduTime = studyTimeDao.getStudyTime(currentUid);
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
				StudyActionRequest request = new StudyActionRequest(url, new Listener<Void>() {
					@Override
					public void onResponse(Void response) {
						studyTimeDao.deleteStudyTime(currentUid);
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

	final void onLoginSuccess() {
		if ("extra_from_transfer".equals(transferFrom)) {
			new CwareDetailLoader(this).load();
		} else {
			routeAfterLogin();
		}
	}

	private void routeAfterLogin() {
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
					videoId = getIntent().getStringExtra("");
					cwareId = getIntent().getStringExtra("cwareID");
					subjectId = getIntent().getStringExtra("subjectID");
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

	private void loadSubjects() {
		if (hideKeyboardCheck(activity)) {
			DataRequest2 request = new DataRequest2<>(CourseType.Subject);
			request.setCallback(new DataRequest2.Callback<ArrayList<CwSubject>>() {

				@Override
				public void onSuccess(ArrayList<CwSubject> subjects) {
					if (subjects != null && subjects.size() != 0) {
						checkVideoAccess();
					}
				}

				@Override
				public void onFailed(ErrorBundle errorBundle) {
					// 科目加载失败
				}
			});
			request.start();
		}

	}

	/**
	 * 检查视频权限
	 */
	final void checkVideoAccess() {
		if (NetUtil.isNetworkAvailable(activity) && cwareId != null && videoId != null) {
			subjectPurchased = CourseDao.isSubjectPurchased(subjectId, PageExtra.getUserId());
			videoMode = subjectPurchased ? "2" : "1";
			String cwareUrl = AppConfig.getInstance().getProperties().getProperty("cwareapi");
			signedUrl = HashUtil.digest(cwareUrl + AppConfig.getInstance().getProperties().getProperty("COURSE_MYVIDEO_INTERFACE") + videoId + videoMode
				+ PageExtra.loadSessionValue());
			VideoInfoLoader videoInfoLoader = new VideoInfoLoader(activity);
			String xmlString = videoInfoLoader.load(signedUrl);
			if (!ResultChecker.isValid(xmlString)) {
				loadVideoData();
			} else {
				videoChapters = (ArrayList<LessonGroup>) courseDao.getVideoChapters(cwareId, PageExtra.getUserId());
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
			CourseType type = CourseType.Video;
			// 设置请求参数
			type.params = new String[] {
				videoId
			};
			DataRequest2 request = new DataRequest2<>(type);
			// 设置缓存路径参数
			request.setParams(new String[] {
				cwareId,
				videoMode
			});
			request.setCallback(new DataRequest2.Callback<ArrayList<LessonGroup>>() {

				@Override
				public void onSuccess(ArrayList<LessonGroup> response) {
					if (response != null && response.size() != 0) {
						videoChapters = response;
						Intent intent = new Intent();
						intent.putExtra("videoChapters", videoChapters);
						setResult(0, intent);
						dismissProgress();
						finish();
					}
				}

				@Override
				public void onFailed(ErrorBundle errorBundle) {
					// 章节加载失败
				}
			});
			request.start();
		}
	}

	private void showProgress(String message) {
		progressDialog = DialogUtil.createProgressDialog(activity, message);
		progressDialog.show();
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	private void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void expandTouchArea(final View button) {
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


	@Override
	protected void onDestroy() {
		super.onDestroy();
		activity = null;
	}
}
