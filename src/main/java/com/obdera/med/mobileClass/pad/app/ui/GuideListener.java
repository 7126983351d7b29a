/*
 * Page callbacks for the guide pager. The login button opens LoginActivity and the try-it button
 * opens MainActivity, both through GuideActivity.startTarget.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.view.View;

import com.obdera.med.mobileClass.pad.app.adapter.GuidePagerAdapter;

class GuideListener implements GuidePagerAdapter.GuidePageListener {
	final GuideActivity activity;

	GuideListener(GuideActivity activity) {
		this.activity = activity;
	}

	// 登录监听
	@Override
	public void onLoginClick(View v) {
		activity.startTarget(LoginActivity.class);
	}

	//进入体验
	@Override
	public void onListenClick(View v) {
		activity.startTarget(MainActivity.class);
	}
}
