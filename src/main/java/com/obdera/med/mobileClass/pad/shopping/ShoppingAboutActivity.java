/*
 * Shows a StudyItem's detail page: the title bar gets the item name, and a JavaScript-enabled
 * WebView loads the URL held in its remark with a progress dialog shown over the load.
 */
package com.obdera.med.mobileClass.pad.shopping;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.entity.StudyItem;

/**
 * 关于课程的显示，此为WebView
 */
public class ShoppingAboutActivity extends BaseActivity {
	private StudyItem subject;

	@Override
	protected void initLayout() {
		setContentView(R.layout.shopping_about);
	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void initViews() {
		TextView titlebarTvTitle = (TextView) this
				.findViewById(R.id.shopping_titlebar_tv_title);
		WebView webView = (WebView) this.findViewById(R.id.shopping_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AboutWebViewClient(this));

		// Without a "subject" extra, the title and page stay empty and no progress dialog is
		// shown.
		subject = (StudyItem) getIntent().getSerializableExtra("subject");
		if (subject != null) {
			titlebarTvTitle.setText(subject.getItemName());
			webView.loadUrl(subject.getRemark());
			// The true passed for canBeCancelled has no effect, because ProgressDialogHelper
			// always makes the dialog non-cancelable.
			ProgressDialogHelper.showProgressDialog(this, null,
					"正在加载,请稍等...", false, true);
		}
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initLoad() {

	}

	@Override
	protected void initExtra() {
	}

	public void clickTitlebarBack(View v) {
		finish();
	}

}
