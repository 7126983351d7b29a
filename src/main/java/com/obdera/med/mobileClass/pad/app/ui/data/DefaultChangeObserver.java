/*
 * ChangeObserver adding nothing; its Handler decides which thread onChange runs on.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.os.Handler;

/**
 * 功能：默认的数据观察者.
 */

public class DefaultChangeObserver extends ChangeObserver{

	public DefaultChangeObserver(Handler handler) {
		super(handler);
	}

}
