/*
 * Entry screen that shows a loading view and then branches on login state. A logged-in user starts
 * CwareDetailLoader. Otherwise a handler delivers a delayed message to TransferHandlerCallback,
 * and launchLogin opens LoginActivity with the caller's string array and a transfer marker, then
 * finishes this screen.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obdera.med.mobileClass.pad.app.data.ScreenMetrics;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.ui.data.CwareDetailLoader;
import com.obdera.med.mobileClass.pad.app.ui.data.LoadingLayout;

public class TransferActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLoadingLayout();
		checkLoginState();
	}

	private void checkLoginState() {
		// 如果用户已经登陆
		if (PageExtra.isLogin()) {
			 CwareDetailLoader cwareDetailLoader = new CwareDetailLoader(this);
			 cwareDetailLoader.loadData();
		} else {
			// 延迟一秒后跳转登录
			Handler guideFadeHandler = new Handler(new TransferHandlerCallback(this));
			// Message 9527 reaches TransferHandlerCallback after 1000 ms.
			guideFadeHandler.sendEmptyMessageDelayed(9527, 1 * 1000);
		}
	}

	void launchLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("extra_string_array",
				this.getIntent().getStringArrayExtra(
						"extra_string_array"));
		// The extra's value is the same string as its key.
		intent.putExtra("extra_from_transfer",
				"extra_from_transfer");
		startActivity(intent);
		// Finishing here keeps this screen out of the back stack once login opens.
		finish();
	}
	private void showLoadingLayout() {
		// Screen metrics are initialised before LoadingLayout is built.
		ScreenMetrics.initMetrics(this);
		LoadingLayout view = new LoadingLayout(this);
		view.setLoadText("正在初始化数据...");
		setContentView(view);
	}
}
