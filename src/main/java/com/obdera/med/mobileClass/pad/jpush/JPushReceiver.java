/*
 * Handles one push delivery. The title, the message, and the action and data fields of its JSON
 * extras go into the history provider first, and then the do-not-disturb setting decides whether a
 * notification is posted. Because storing comes before the check, muted messages still reach the
 * history.
 */
package com.obdera.med.mobileClass.pad.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obdera.frame.log.Logger;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * The push service's broadcast for a received message: the message is stored in the history
 * (action and data from its extra fields, for ActionFactory) and, unless 消息免打扰 is on, a
 * notification opens MsgActivity.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
        String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("message", message);
        String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        // Without extras, or with extras that are not JSON, the row keeps only the title and the
        // message. optString gives "" for a missing key.
        if (extra != null) {
            try {
                JSONObject fields = new JSONObject(extra);
                values.put("action", fields.optString("action"));
                values.put("data", fields.optString("data"));
            } catch (JSONException e) {
                Logger.warn("JPushReceiver", "extra fields not JSON: " + extra);
            }
        }
        context.getContentResolver().insert(JPushHistoryContentProvider.HISTORY_URI, values);
        if (AppPreference.getInstance().isReadDisturbCheck()) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 a notification needs a channel. Creating one that already exists leaves
            // it unchanged, so repeating this on each message does no harm.
            manager.createNotificationChannel(new NotificationChannel("jpush", "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "jpush");
        } else {
            builder = new Notification.Builder(context);
        }
        // NEW_TASK is needed because the activity is started from a receiver's context, which has
        // no task of its own.
        Intent open = new Intent(context, MsgActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 and the same intent make every message share one pending intent. An
        // explicit mutability flag such as FLAG_IMMUTABLE is required on recent platform versions.
        builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title).setContentText(message)
                .setAutoCancel(true).setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        // One notification for the message centre: a newer message replaces the one shown.
        manager.notify(1, builder.build());
    }
}
