/*
 * When run, invokes the page's JavaScript setContent function through PaperUI.loadUrl.
 */
package com.obdera.med.mobileClass.pad.player.ui;

class SetContentRunnable implements Runnable
{
	final PaperUI paperUI;
	SetContentRunnable(PaperUI paperUI)
	{
		this.paperUI=paperUI;
	}
	@Override
	public void run() {
		paperUI.loadUrl("javascript:setContent()");
	}
}
