package com.obdera.med.mobileClass.pad.jpush;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.ui.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class MsgActivityTest extends AppTestBase {

	/** A message as the push service stores it: through the history provider. */
	private void push(String title, String action, String data, long date) {
		ContentValues v = new ContentValues();
		v.put("title", title);
		v.put("message", title + "的内容");
		v.put("action", action);
		v.put("data", data);
		v.put("date", date);
		RuntimeEnvironment.getApplication().getContentResolver().insert(JPushHistoryContentProvider.HISTORY_URI, v);
	}

	@Test
	public void messagesAreListedTheirActionRunsAndOneIsDeleted() throws Exception {
		push("新课上线", "url", "http://127.0.0.1/news", 1000L);
		push("关于我们", "activity", ".app.ui.AboutActivity", 2000L);
		MsgActivity a = Robolectric.buildActivity(MsgActivity.class).setup().get();
		ListView list = a.getListView();
		assertEquals(2, list.getAdapter().getCount());
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title);
		assertEquals("关于我们", first.getText().toString());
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
		a.onContextItemSelected(delete);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		idle(200);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, a.getContentResolver().query(JPushHistoryContentProvider.HISTORY_URI, null, null, null, null)
				.getCount());
	}
}
