/*
 * Loads every URL the page navigates to in the same WebView, and closes the shared progress dialog
 * through ProgressDialogHelper when a page finishes or fails, so the dialog does not stay open
 * after an error.
 */
package com.obdera.med.mobileClass.pad.shopping;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 课程介绍页的 WebViewClient：链接在本 WebView 内打开，加载结束（或出错）时关闭进度框。
 */
class AboutWebViewClient extends WebViewClient {
	final Activity activity;

	AboutWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		ProgressDialogHelper.dismissProgressDialog();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		ProgressDialogHelper.dismissProgressDialog();
	}
}
