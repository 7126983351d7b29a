/*
 * Forwards a successful paper response stream to PaperUI.getResponseSuccess as it arrives.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import com.android.volley.Response;

import java.io.InputStream;

class PaperStreamListener implements Response.Listener<InputStream> {
	final PaperUI paperUI;
	PaperStreamListener(PaperUI paperUI)
	{
		this.paperUI=paperUI;
	}
	@Override
	public void onResponse(InputStream response) {
		paperUI.getResponseSuccess(response);
	}

}
