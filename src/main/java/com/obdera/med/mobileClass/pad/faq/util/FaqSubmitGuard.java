package com.obdera.med.mobileClass.pad.faq.util;

/** Double-tap guard of the submit button: a tap within 500 ms (wall clock) of the last one is blocked. */
public class FaqSubmitGuard {

	private static final long INTERVAL = 500;

	private static long lastTime;

	public static synchronized boolean isBlocked() {
		long now = System.currentTimeMillis();
		// now >= lastTime lets a tap through after the clock goes back, instead of blocking until
		// it catches up.
		if (now - lastTime < INTERVAL && now >= lastTime) {
			return true;
		}
		lastTime = now;
		return false;
	}
}
