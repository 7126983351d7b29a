/*
 * Click listener that forwards every tap on its view to the message activity's back-press
 * handling.
 */
package com.obdera.med.mobileClass.pad.jpush;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MsgActivity activity;

    BackClickListener(MsgActivity msgActivity) {
        activity = msgActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
