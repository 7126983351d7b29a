/*
 * Callback raised after a local handout load was attempted.
 */
package com.obdera.med.mobileClass.pad.player.animation;

public interface OnTimelistLocalListener {
	void onTimelistLocal();
}
