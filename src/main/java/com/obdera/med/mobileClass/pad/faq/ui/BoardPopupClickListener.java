/*
 * Creates a new AskPopupWindow on each click and keeps it in activity.popupWindow. The window is
 * shown anchored to the ll_main view, at its bottom centre with no x or y offset.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.view.Gravity;
import android.view.View;

import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.view.AskPopupWindow;

	class BoardPopupClickListener implements View.OnClickListener {
		BoardPopupClickListener(FaqBoardActivity a) {
			this.activity = a; 
		}
		final FaqBoardActivity activity;
		 
		@Override
		public void onClick(View v) {
			    activity.popupWindow = new AskPopupWindow(activity);
			    View parent = activity.findViewById(R.id.ll_main);
			    //在指定View的指定位置显示PopupWindow
			    activity.popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
		}
	}
