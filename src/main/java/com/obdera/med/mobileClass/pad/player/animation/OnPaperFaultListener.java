/*
 * Callback raised when the handout could not be loaded.
 */
package com.obdera.med.mobileClass.pad.player.animation;

public interface OnPaperFaultListener {
	void onPaperFault();
}
