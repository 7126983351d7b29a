/*
 * RelativeLayout base that, on construction, copies screen size, scale ratios and density from
 * ScreenMetrics and reads the system status bar height, so subclasses can size their children with
 * scale.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obdera.med.mobileClass.pad.app.data.ScreenMetrics;

public class BaseRelativeLayout extends RelativeLayout {

	protected int statusBarHeight;
	protected int screenWidth;
	protected int screenHeight;
	protected float widthRatio;
	protected float heightRatio;
	protected Context context;
	protected static float density;

	public BaseRelativeLayout(Context context) {
		super(context);
		initResources(context);
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources(context);
	}

	/**
	 * Copies screen metrics once at construction; later ScreenMetrics changes are not seen.
	 */
	private void initResources(Context context) {
		this.context = context;
		// Density is static, so every instance shares the value copied last from ScreenMetrics.
		density = ScreenMetrics.density;
		widthRatio = ScreenMetrics.widthScale;
		screenWidth = ScreenMetrics.screenWidth;
		screenHeight = ScreenMetrics.screenHeight;
		heightRatio = ScreenMetrics.heightScale;
		// Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
		// found, and the height then falls back to 0.
		int barId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		statusBarHeight = barId > 0 ? context.getResources().getDimensionPixelSize(barId) : 0;
	}

	/**
	 * Converts a dp-like value to pixels by multiplying by density and truncating, e.g. 15 at
	 * density 1.5 gives 22.
	 */
	public int scale(int pixels) {
		return (int) (pixels * density);
	}

}
