/*
 * Callback receiving the parsed time-point list after a handout loads.
 */
package com.obdera.med.mobileClass.pad.player.animation;

public interface OnTimelistSuccessListener {
	void onTimelistSuccess(Object object);
}
