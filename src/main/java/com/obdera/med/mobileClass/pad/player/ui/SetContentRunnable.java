package com.obdera.med.mobileClass.pad.player.ui;

/**
 * Calls the page's setContent() script. WebView.loadUrl must run on the UI thread.
 */
class SetContentRunnable implements Runnable
{
	final PaperUI.JavaScriptInterface jsInterface;
	SetContentRunnable(PaperUI.JavaScriptInterface jsInterface)
	{
		this.jsInterface=jsInterface;
	}
	@Override
	public void run() {
		jsInterface.paperUI.loadUrl("javascript:setContent()");
	}
}
