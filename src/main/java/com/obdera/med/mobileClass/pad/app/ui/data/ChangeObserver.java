/*
 * ContentObserver that forwards each onChange to one optional ChangeListener, plus fixed content
 * URIs to register it against for logout, exit and download-delete events.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * 功能：内容改变监听器.
 */

public class ChangeObserver extends ContentObserver{

	public ChangeListener listener; 
	
	public ChangeObserver(Handler handler) {
		super(handler);
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// With no listener set, the change is dropped.
		if (listener != null)
			listener.onChanged(selfChange);
	}

	public void setListener(ChangeListener changeListener) {
		listener = changeListener;
	}
	
	/**
	 * 功能：内容改变事件回调接口.
	 */
	
	public interface ChangeListener {
		void onChanged(boolean selfChange);
	}
	
	public interface ObserverUris{
		Uri logoutUri = Uri.parse("content://observer/logout");
		Uri exitUri = Uri.parse("content://observer/exit");
		
		Uri downDeleteUri = Uri.parse("content://observer/down_delete");
	}

}
