/*
 * Thread that initialises Vitamio with the given context if it is not yet initialised, then drops
 * the context reference.
 */
package com.obdera.med.mobileClass.pad.app.request;

import android.content.Context;

import io.vov.vitamio.Vitamio;

public class AddonInstaller extends Thread {

	private Context context;

	public AddonInstaller(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		super.run();
		if (!Vitamio.isInitialized(context)) {
			Vitamio.initialize(context);
		}
		context = null;
	}
}
