/*
 * Abstract activity base that fixes the startup order for its subclasses and provides shared
 * helpers for them. onCreate sets the layout, fills the common fields (context, intent, signing
 * key, user id, a formatted timestamp and platform source), then calls initViews, initData,
 * bindListeners and initExtra in that order. runsHooks returns false so the parent class does not
 * repeat these hooks. The helpers show toasts through context, check connectivity, manage one
 * ProgressDialog per activity, and switch views between VISIBLE and GONE with an optional
 * animation.
 */
package com.obdera.med.mobileClass.pad.note.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.obdera.frame.config.AppConfig;
import com.obdera.lib.util.DateUtil;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.ui.BaseUiActivity;

import java.util.Date;

public abstract class BaseActivity extends BaseUiActivity implements View.OnClickListener {

	protected Context context;

	protected Intent intent;

	protected ProgressDialog progressDialog;

	/**
	 * Key read from AppPreference at creation; subclasses append it to request data before hashing
	 * it into a signature.
	 */
	protected String secretKey;

	protected String platformSource;

	protected String uid;
	/**
	 * Formatted once in onCreate, so it holds the activity's creation time, not the time it is
	 * later read.
	 */
	protected String currentTime;
	protected abstract void initData();
	@Override
	protected abstract void initViews();
	protected abstract void bindListeners();
	protected abstract void initExtra();
	@Override
	protected abstract void initLayout();
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Layout must be set before initCommonFields and initAll, because initViews looks views up in it.
		initLayout();
		initCommonFields();
		initAll();
	}
	/** The base onCreate must not run initLayout/initExtra/initData/initViews too: they run once, below. */
	@Override
	protected boolean runsHooks() {
		return false;
	}
	/**
	 * initViews runs first so that initData and bindListeners find the widget fields already
	 * assigned; initExtra runs last.
	 */
	private void initAll() {
		initViews();
		initData();
		bindListeners();
		initExtra();
	}
	@Override
	protected void onPostCreate() {

	}
	@Override
	protected void onPrepare() {

	}
	private void initCommonFields() {
		secretKey = AppPreference.getInstance().getPrivateKey();
		context = this;
		intent = getIntent();
		currentTime = DateUtil.formatDateTime(new Date());
		uid = PageExtra.getUserId();
		// Falls back to "1" when the config has no platformsource property.
		platformSource = AppConfig.getInstance().getProperties().getProperty("platformsource", "1");
	}
	protected void setClickListeners(View... views) {
		// Null or empty varargs do nothing; each element passed must be non-null.
		if (views != null && views.length > 0) {
			for (View v : views) {
				v.setOnClickListener(this);
			}
		}
	}

	public void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToastRes(int strid) {
		Toast.makeText(context, strid, Toast.LENGTH_SHORT).show();
	}

	/** @Description:检测当前网络是否可用 */
	protected boolean isNetworkAvailable() {
		boolean result = false;
		// Returns false when the service is missing or there is no active network; otherwise only
		// isAvailable decides the result.
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				result = true;
			}
		}

		return result;
	}

	/** @Description:得到加载对话框 */
	protected ProgressDialog getProgressDialog() {
		// Creates the dialog lazily, one per activity, and closes outside touches; a reused dialog
		// is dismissed first so showLoading can show it again with a new message.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCanceledOnTouchOutside(true);
		} else {
			progressDialog.dismiss();
		}

		return progressDialog;
	}

	/** @Description:显示加载对话框 */
	public void showLoading(String msg) {
		getProgressDialog().setMessage(msg);
		// Reads the field directly because getProgressDialog has just assigned it.
		progressDialog.show();
	}
	protected void dismissLoading() {
		// Cancels only a dialog that is showing and clears the field, so the next showLoading
		// builds a fresh one; a dialog that is not showing is kept.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	/** @Description:显示view */
	protected void showViews(Animation anim, View... views) {
		if (views != null && views.length >= 1) {
			for (View view : views) {
				// Only GONE views change; INVISIBLE views stay as they are, and the animation is
				// attached only to views that were actually switched.
				if (view.getVisibility() == View.GONE) {
					view.setVisibility(View.VISIBLE);
					if (anim != null) {
						view.setAnimation(anim);
					}
				}
			}
		}
	}

	protected void showViews(View... views) {
		showViews(null, views);
	}

	protected void showViewsById(Animation anim, int... viewids) {
		// Looks up each id in the content view set by initLayout and handles the views one at a
		// time.
		for (int id : viewids) {
			showViews(anim, findViewById(id));
		}
	}

	protected void showViewsById(int... viewids) {
		for (int id : viewids) {
			showViews(findViewById(id));
		}
	}

	/** @Description:隐藏view */
	protected void hideViews(Animation anim, View... views) {
		if (views != null && views.length >= 1) {
			for (View view : views) {
				// Mirrors showViews: only VISIBLE views become GONE, and INVISIBLE ones are left
				// untouched.
				if (view.getVisibility() == View.VISIBLE) {
					view.setVisibility(View.GONE);
					if (anim != null) {
						view.setAnimation(anim);
					}
				}
			}
		}
	}

	protected void hideViews(View... views) {
		hideViews(null, views);
	}

	protected void hideViewsById(Animation anim, int... viewids) {
		for (int id : viewids) {
			hideViews(anim, findViewById(id));
		}
	}

	protected void hideViewsById(int... viewids) {
		for (int id : viewids) {
			hideViews(findViewById(id));
		}
	}

}
