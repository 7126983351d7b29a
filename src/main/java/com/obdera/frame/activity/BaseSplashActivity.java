/*
 * Drives a splash screen from onCreate: an optional schema upgrade runs first, then the subclass's
 * view and data hooks, then afterCreate and goNext. An upgrade failure is only logged, so the
 * screen still goes on to goNext.
 */
package com.obdera.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.obdera.frame.db.DatabaseUpgrader;
import com.obdera.frame.log.Logger;

/**
 * Splash template: runs the schema upgrader set by the subclass, the view hooks, afterCreate(),
 * then goNext().
 */
public abstract class BaseSplashActivity extends Activity {

	protected Context context;

	private DatabaseUpgrader schemaUpgrader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The upgrader is read here, so setSchemaUpgrader takes effect only when it is called
		// before super.onCreate, for example in the constructor.
		if (schemaUpgrader != null) {
			try {
				schemaUpgrader.execute();
			} catch (Exception e) {
				Logger.error("BaseSplashActivity", "schema upgrade failed: " + e);
			}
		}
		initContentView();
		findViews();
		setListeners();
		initViews();
		initData();
		afterCreate();
		goNext();
	}

	protected void setSchemaUpgrader(DatabaseUpgrader upgrader) {
		this.schemaUpgrader = upgrader;
	}

	protected abstract void initContentView();

	protected abstract void findViews();

	protected abstract void setListeners();

	protected abstract void initViews();

	protected void initData() {
	}

	protected void afterCreate() {
	}

	protected abstract void goNext();
}
