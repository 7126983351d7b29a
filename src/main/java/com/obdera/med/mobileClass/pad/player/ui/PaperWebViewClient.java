/*
 * Sets the PaperUI's pending flag when the WebView finishes a page load, which lets PaperHandler
 * stop polling and show the paper.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PaperWebViewClient extends WebViewClient 
{
	final PaperUI paperUI;
	PaperWebViewClient(PaperUI paperUI)
	{
		this.paperUI=paperUI;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		 paperUI.pending = true;

	}
}
