/*
 * About screen. It inflates the settings about layout, shows a fixed title, the app version name
 * and two paragraphs of about text, and closes through a listener on the logo button. setListeners
 * and initViews need the views that findViews looks up.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.widget.Button;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.lib.util.PhoneUtil;
import com.obdera.med.mobileClass.pad.R;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity  {

	private TextView aboutText,versionText,titleText;
	private Button logoButton;


	@Override
	protected void initContentView() {
		setContentView(R.layout.setting_about_layout);
	}


	@Override
	protected void initData() {
		
	}


	@Override
	protected void findViews() {
		
		versionText = (TextView) findViewById(R.id.tv_version);
		aboutText = (TextView) findViewById(R.id.about_text2);
		// The logo is a Button because it doubles as the close control.
		logoButton = (Button) findViewById(R.id.logo);
		titleText = (TextView) findViewById(R.id.tv_title);

		
	}


	@Override
	protected void setListeners() {

		// 设置关闭按钮点击事件
		logoButton.setOnClickListener(new AboutCloseListener(this));
		
	}


	@Override
	protected void initViews() {
		titleText.setText("关于我们");
		versionText.setText("版本号：" + PhoneUtil.getVersionName(AboutActivity.this));
		// Each paragraph is indented with two tabs, and the two strings are joined with no other
		// separator.
		aboutText.setText("\t\t" + this.getString(R.string.about_suggest1)+ "\t\t" + this.getString(R.string.about_suggest2));
	}


	@Override
	protected void release() {
		
	}


}
