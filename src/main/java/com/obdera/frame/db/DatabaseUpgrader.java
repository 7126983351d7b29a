package com.obdera.frame.db;

import android.content.Context;

/** A schema upgrade step, run by the splash screen before anything reads the database. */
public abstract class DatabaseUpgrader {

	protected Context context;

	public DatabaseUpgrader(Context context) {
		this.context = context;
	}

	/**
	 * Any exception propagates through execute to the caller.
	 */
	protected abstract void upgrade() throws Exception;

	/** Runs the upgrade step. */
	public void execute() throws Exception {
		// Exceptions from upgrade reach the caller unchanged.
		upgrade();
	}
}
