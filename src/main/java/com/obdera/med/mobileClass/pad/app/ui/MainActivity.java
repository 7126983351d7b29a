/*
 * Hosts the tabbed main screen: TabManager supplies the layout and tab setup, and this activity
 * routes tab clicks back to it. The first tab switches at any time; tabs 2 to 7 switch only while
 * PageExtra's sync flag, which login sets, is on, and otherwise show a dialog that leads to login.
 * A content observer on the logout URI returns to the first tab, and the static activities list
 * tracks live instances, added on create and removed on destroy.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.ui.data.ChangeObserver;
import com.obdera.med.mobileClass.pad.app.ui.data.DefaultChangeObserver;
import com.obdera.med.mobileClass.pad.app.ui.data.TabManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabActivity implements View.OnClickListener {
	/**
	 * Static and shared across instances; each MainActivity adds itself in setupTabs and removes
	 * itself in onDestroy.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();
	private TabHost tabHost;
	private TabManager tabManager;
	private ChangeObserver changeObserver;
	int initialTabIndex = 0;
	/**
	 * Ids 512 to 518 pair with indices 0 to 6 in onClick; onResume switches to this pair once.
	 */
	int initialTabId = 512;
	boolean firstResume = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupTabs must run first because it sets the content view and creates the observer that
		// initTabHost registers.
		setupTabs();
		initTabHost();
	}

	private void setupTabs() {
		tabManager = TabManager.getInstance();
		activities.add(this);
		this.setContentView(tabManager.getLayout(this));
		changeObserver = new DefaultChangeObserver(new Handler());
	}

	private void initTabHost() {
		tabHost = this.getTabHost();
		tabManager.setupTabs(tabHost);
		tabManager.setTabClickListener(this);
		registerObserver();
	}

	@Override
	protected void onResume() {
		// Switches only on the first resume that finds the sync flag set; later resumes keep the
		// current tab.
		if (PageExtra.isSyncEnabled() && firstResume) {
			firstResume = false;
			switchTab(initialTabId, initialTabIndex);
		}
		super.onResume();
	}

	/** 注册登录注销监听 */
	private void registerObserver() {
		getContentResolver().registerContentObserver(ChangeObserver.ObserverUris.logoutUri, true, changeObserver);
		changeObserver.setListener(new ChangeObserver.ChangeListener() {
			@Override
			public void onChanged(boolean selfChange) {
				switchTab(512, 0);// 注销后跳转主页 (tab 1; initialTab* hold the tab chosen before a login)
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The first tab skips the login check and selects id 512 at index 0 directly.
		case R.id.tab1:
			tabManager.resetTabStyles();
			tabManager.selectTab(tabHost, 512, 0);
			break;
		case R.id.tab2:
			selectTab(513, 1);
			break;
		case R.id.tab3:
			selectTab(514, 2);
			break;
		case R.id.tab4:
			selectTab(515, 3);
			break;
		case R.id.tab5:
			selectTab(516, 4);
			break;
		case R.id.tab6:
			selectTab(517, 5);
			break;
		case R.id.tab7:
			selectTab(518, 6);
			break;
		default:
			break;
		}
	}

	private void selectTab(int tabId, int tabIndex) {
		if (PageExtra.isSyncEnabled()) {
			switchTab(tabId, tabIndex);
		} else {
			promptLoginThenSwitch(tabId, tabIndex);
		}
	}

	private void switchTab(int tabId, int tabIndex) {
		tabManager.resetTabStyles();
		tabManager.selectTab(tabHost, tabId, tabIndex);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back opens the exit dialog and consumes the event; other keys fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void showExitDialog() {
		new AlertDialog.Builder(this)
			.setTitle("")
			.setMessage("您真的要退出吗?")
			.setPositiveButton(R.string.Ensure, new MainExitDialogListener(this))
			.setNegativeButton(R.string.cancel, null)
			.show();
	}

	private void promptLoginThenSwitch(final int tabId, final int tabIndex) {
		// 登录后在 onResume 中切换到所选标签
		tabManager.showDialog(this,
			"",
			new LoginRedirectDialogListener(this, tabId, tabIndex),
			getString(R.string.Ensure),
			getString(R.string.cancel));
	}

	@Override
	protected void onDestroy() {
		// Unregisters the logout observer so it stops calling switchTab after the activity is
		// gone.
		if (changeObserver != null) {
			getContentResolver().unregisterContentObserver(changeObserver);
		}
		activities.remove(this);
		super.onDestroy();
	}
}
