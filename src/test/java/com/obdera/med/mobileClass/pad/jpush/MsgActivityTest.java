/*
 * A Robolectric test of push messages. push() delivers each message as the broadcast the push
 * library sends. The test then checks the notification, the stored messages that MsgActivity
 * lists, the action each row runs, deleting a row through the context menu, and the do-not-disturb
 * preference. The list's count and the row count of JPushHistoryContentProvider are checked
 * together after each change.
 */
package com.obdera.med.mobileClass.pad.jpush;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.ui.AboutActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

public class MsgActivityTest extends AppTestBase {

	/** A message as the push service hands it to the app: its broadcast. */
	private void push(String title, String action, String data) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage limits delivery to the app's own receivers. The extras carry the title, a
		// body made from the title, and a JSON extra whose action and data fields decide what a
		// tap on the row does.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_TITLE, title).putExtra(JPushInterface.EXTRA_MESSAGE, title + "的内容")
				.putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("action", action).put("data", data).toString()));
		// A short idle lets the receiver store the message before the next push or assertion.
		idle(20);
	}

	@Test
	public void receivedMessagesAreNotifiedListedTheirActionRunsAndOneIsDeleted() throws Exception {
		push("新课上线", "url", "http://127.0.0.1/news");
		push("关于我们", "activity", ".app.ui.AboutActivity");
		ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
		// Two pushes leave a single notification, so the second message's notification takes the
		// first one's place. Its content intent targets MsgActivity.
		assertEquals(1, notifications.size());
		Intent tap = Shadows.shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(MsgActivity.class.getName(), tap.getComponent().getClassName());
		// MsgActivity is built from the notification's saved intent, just as a tap on the
		// notification would start it.
		MsgActivity a = Robolectric.buildActivity(MsgActivity.class, tap).setup().get();
		ListView list = a.getListView();
		assertEquals(2, list.getAdapter().getCount());
		// Rows come newest first, so row 0 is the second message pushed.
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title);
		assertEquals("关于我们", first.getText().toString());
		// Row 0's action is activity, with a class name relative to the app package, so tapping it
		// starts AboutActivity. Row 1's action is url, so it starts ACTION_VIEW on its data.
		Shadows.shadowOf(list).performItemClick(0);
		Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());
		Shadows.shadowOf(list).performItemClick(1);
		opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://127.0.0.1/news", opened.getDataString());
		// the context menu's delete item on the first row
		RoboMenuItem delete = new RoboMenuItem(R.id.action_delete) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		};
		// The toast appears at once, but the list only shrinks after an idle. The provider query
		// shows that the row left the store as well, leaving one.
		a.onContextItemSelected(delete);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		idle(200);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, a.getContentResolver().query(JPushHistoryContentProvider.HISTORY_URI, null, null, null, null)
				.getCount());
		// 消息免打扰: stored, not notified
		((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		AppPreference.getInstance().setReadDisturbCheck(true);
		push("夜间消息", "app", "");
		// The quiet message is still stored, and the open list grows to 2 without being rebuilt.
		assertEquals(0, notifications.size());
		assertEquals(2, list.getAdapter().getCount());
	}
}
