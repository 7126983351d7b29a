/*
 * Handler that answers every message by requerying the full history list, newest first. It passes
 * the new cursor to the activity's adapter, whose changeCursor closes the old one.
 */
package com.obdera.med.mobileClass.pad.jpush;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

class ReloadHandler extends Handler {
    final MsgActivity activity;

    ReloadHandler(MsgActivity msgActivity) {
        super();
        activity = msgActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // The same projection and sort as MsgActivity, so the rows keep their columns and order
        // after a reload.
        Cursor newCursor = activity.getContentResolver().query(
                JPushHistoryContentProvider.HISTORY_URI, new String[]{"_id",
                        "action", "data", "message", "title", "date"},
                null, null, "date DESC");
        activity.adapter.changeCursor(newCursor);
        activity.adapter.notifyDataSetChanged();
    }
}
