package com.obdera.frame.activity;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Application base: keeps the process-wide instance, its context and the Volley queue. onCreate
 * loads the settings (initConfig) before it creates the directories they name (initDirs).
 */
public abstract class BaseApplication extends Application {

	public static Context appContext;

	private static BaseApplication instance;

	protected Context context;

	private RequestQueue requestQueue;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before initConfig and initDirs, so those hooks and anything they call can use
		// getInstance() and appContext.
		instance = this;
		context = getApplicationContext();
		appContext = context;
		initConfig();
		initDirs();
	}

	protected void initConfig() {
	}

	protected void initDirs() {
	}

	/** Finishes the framework's own setup once the subclass has restored its state. */
	protected void initFrame() {
		// Creates the Volley queue now instead of at the first request.
		getRequestQueue();
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
		}
		return requestQueue;
	}

	public void addToRequestQueue(Request<?> request) {
		getRequestQueue().add(request);
	}

	public void addToRequestQueue(Request<?> request, String tag) {
		// The tag lets the queue's cancelAll(tag) drop these requests together.
		request.setTag(tag);
		getRequestQueue().add(request);
	}

	public void addRequest(Request<?> request) {
		addToRequestQueue(request);
	}
}
