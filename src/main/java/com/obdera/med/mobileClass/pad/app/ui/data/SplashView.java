/*
 * Single shared page for the welcome screen pager. Each createView call inflates the splash layout
 * afresh, using the base class's pagerContext, and replaces the kept view.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.view.View;

import com.obdera.med.mobileClass.pad.R;

/**
 * 功能：欢迎界面图片.
 */

public class SplashView extends BasePagerView{
	
	private View splashView;
	private static SplashView instance;
	
	private SplashView(){
		
	}
	
	public static SplashView getInstance(){
		if (instance == null)
			instance = new SplashView();
		return instance;
	}
	
	@Override
	protected View createView(Context context) {
		initSplashView(context);
		return splashView;
	}

	private void initSplashView(Context context) {
		splashView = View.inflate(pagerContext, R.layout.splash, null);
	}

}
