/*
 * Passes the UI handler to ChangeObserver and adds no behaviour.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.os.Handler;

public class HandlerDataTask extends ChangeObserver{
	  public HandlerDataTask(Handler uiHandler)
	    {
	        super(uiHandler);
	    }

}
