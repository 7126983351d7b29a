/*
 * Forwards clicks on a guide page's login control to GuidePagerAdapter's listener, read at click
 * time, so setListener must run first.
 */
package com.obdera.med.mobileClass.pad.app.adapter;

import android.view.View;

class GuideLoginClickListener implements View.OnClickListener {

	final GuidePagerAdapter adapter;

	GuideLoginClickListener(GuidePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onLoginClick(v);
	}

}
