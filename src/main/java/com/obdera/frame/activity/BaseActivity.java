package com.obdera.frame.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Template Activity. onCreate runs the hooks in this order: layout, extras, data, views,
 * listeners, load; onDestroy runs release(). Every hook has an empty default.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	/** Public, like context: the screens' helper classes (listeners, tasks) use both. */
	public String TAG = getClass().getSimpleName();

	public Context context;

	protected Activity activity;

	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the hook check, so a subclass that runs its own hooks still finds context and
		// activity.
		context = this;
		activity = this;
		// With runsHooks() false, onCreate stops here and calls none of the hooks.
		if (!runsHooks()) {
			return;
		}
		// Hook order: layout, then extras and data, then views, then listeners, then loading; a
		// hook may rely on what the earlier ones set up.
		initContentView();
		initLayout();
		loadViewLayout();
		initExtra();
		initVariables();
		init();
		initData();
		findViews();
		initViews();
		initTitle();
		setListeners();
		initListeners();
		addListeners();
		initContent();
		initLoad();
		loadData();
		processLogic();
		onPrepare();
		onPostCreate();
	}

	/**
	 * False for a subclass that runs its own hooks, in its own order, after super.onCreate
	 * (note.ui.BaseActivity); onCreate then calls none of them.
	 */
	protected boolean runsHooks() {
		return true;
	}

	@Override
	protected void onDestroy() {
		// The subclass releases its resources before the Activity is torn down.
		release();
		super.onDestroy();
	}

	protected void initContentView() {
	}

	protected void initLayout() {
	}

	protected void loadViewLayout() {
	}

	protected void initExtra() {
	}

	protected void initVariables() {
	}

	protected void init() {
	}

	protected void initData() {
	}

	protected void findViews() {
	}

	protected void initViews() {
	}

	protected void initTitle() {
	}

	protected void setListeners() {
	}

	protected void initListeners() {
	}

	protected void addListeners() {
	}

	protected void initContent() {
	}

	protected void initLoad() {
	}

	protected void loadData() {
	}

	protected void processLogic() {
	}

	protected void onPrepare() {
	}

	protected void onPostCreate() {
	}

	protected void release() {
	}

	protected void expandTouchArea(View button) {
	}

	@Override
	public void onClick(View v) {
	}

	public void showLoading(String message) {
		// Made once and reused; a later call only changes the message and shows the dialog again.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
		}
		loadingDialog.setMessage(message);
		loadingDialog.show();
	}

	public void hideLoading() {
		// Does nothing before showLoading or when the dialog is already hidden.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
