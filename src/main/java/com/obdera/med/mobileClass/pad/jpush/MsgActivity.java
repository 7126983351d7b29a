/*
 * Shows push message history newest first from the history provider, with each row's time shown as
 * relative text. Tapping a row, or choosing the execute context item, builds an action from the
 * row's action and data columns and runs it. The delete item removes the row by _id and then
 * requeries. Provider changes reach HistoryObserver, which posts a message to ReloadHandler; the
 * handler requeries and swaps the adapter's cursor. onCreate registers the observer, and onDestroy
 * must unregister it and clear pending messages before releasing the cursor.
 */
package com.obdera.med.mobileClass.pad.jpush;

import android.annotation.TargetApi;
import android.app.ListActivity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.jpush.core.ActionFactory;
import com.obdera.med.mobileClass.pad.R;

/**
 * jpush消息中心
 */
public class MsgActivity extends ListActivity  {

    /**
     * Package-private so ReloadHandler can swap in a fresh cursor.
     */
    CursorAdapter adapter;
    private HistoryObserver contentObserver;
    /**
     * Created during field initialisation on the thread that builds the activity, so its messages
     * are handled on that thread's looper. The observer also delivers onChange through it.
     */
    private Handler handler = new ReloadHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_jpush);
        //初始化界面
        initViews();
        // The projection includes _id because CursorAdapter needs that column. The null selection
        // makes the provider return only this package's rows.
        Cursor cursor = getContentResolver().query(
                JPushHistoryContentProvider.HISTORY_URI, new String[]{
                        "_id", "action", "data", "message",
                        "title", "date"}, null, null,
                "date DESC");
        adapter = new HistoryAdapter(this, cursor, true);
        ListView listView = getListView();
        listView.setAdapter(adapter);
        registerForContextMenu(listView);

        contentObserver = new HistoryObserver(handler);
        // With notifyForDescendants set to true, notifications for row URIs (HISTORY_URI plus
        // "/id", which insert sends) also reach the observer.
        getContentResolver().registerContentObserver(
                JPushHistoryContentProvider.HISTORY_URI, true,
                contentObserver);
    }

    @Override
    protected void onDestroy() {
        // Runs in this order so no reload can arrive after teardown. Unregistering stops new
        // callbacks, removing messages drops queued reloads, and changeCursor(null) then closes
        // the current cursor.
        getContentResolver().unregisterContentObserver(contentObserver);
        handler.removeCallbacksAndMessages(null);
        adapter.changeCursor(null);
        super.onDestroy();
    }


    private void initViews() {
        TextView titleName = (TextView) findViewById(R.id.titlebarTextView);
        titleName.setText("消息");
        View back_button = findViewById(R.id.backButton);
        back_button.setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // CursorAdapter returns its cursor already moved to this row, so the column reads below
        // take this row's values.
        Object obj = l.getItemAtPosition(position);
        Cursor cursor = (Cursor) obj;
        ActionFactory.create(cursor.getString(cursor
                        .getColumnIndex("action")),
                cursor.getString(cursor.getColumnIndex("data")))
                .execute(getApplicationContext());
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        getMenuInflater().inflate(R.menu.menu_msg, menu);
        menu.setHeaderTitle("请选择操作");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean ret = true;
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        switch (item.getItemId()) {
            case R.id.action_exe:
                Object obj = this.getListView().getItemAtPosition(
                        menuInfo.position);
                Cursor cursor = (Cursor) obj;
                ActionFactory.create(cursor.getString(cursor
                                .getColumnIndex("action")),
                        cursor.getString(cursor.getColumnIndex("data")))
                        .execute(getApplicationContext());
                break;
            case R.id.action_delete:
                if (deleteRecord(menuInfo.position)) {
                    Toast.makeText(getApplicationContext(), "删除成功",
                            Toast.LENGTH_SHORT).show();
                    // The provider's delete also notifies HistoryObserver, which triggers another
                    // requery through ReloadHandler. This immediate swap updates the list without
                    // waiting for that.
                    Cursor newCursor = getContentResolver().query(
                            JPushHistoryContentProvider.HISTORY_URI,
                            new String[]{"_id", "action", "data",
                                    "message", "title", "date"}, null, null,
                            "date DESC");
                    adapter.changeCursor(newCursor);
                    adapter.notifyDataSetChanged();

                }
                break;
            default:
                ret = super.onContextItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * Takes a list position, reads that row's _id and deletes by it. Returns true only when the
     * provider reports at least one row removed.
     */
    private boolean deleteRecord(int flag) {
        boolean ret = false;
        ListView listView = getListView();
        Object obj = listView.getItemAtPosition(flag);
        Cursor cursor = (Cursor) obj;
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        int c = getContentResolver().delete(
                JPushHistoryContentProvider.HISTORY_URI, "_id=?",
                new String[]{String.valueOf(id)});
        if (c > 0)
            ret = true;
        return ret;
    }

    /**
     * Binds the title, message and date columns to the row layout; autoRequery is passed as true
     * by onCreate.
     */
    class HistoryAdapter extends CursorAdapter {

        public HistoryAdapter(Context context, Cursor c, boolean autoRequery) {
            super(context, c, autoRequery);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView titleTextView = (TextView) view.findViewById(R.id.title);
            TextView messageTextView = (TextView) view
                    .findViewById(R.id.content);
            TextView timeTextView = (TextView) view.findViewById(R.id.time);
            titleTextView.setText(cursor.getString(cursor
                    .getColumnIndex("title")));
            messageTextView.setText(cursor.getString(cursor
                    .getColumnIndex("message")));
            // Turns the stored epoch milliseconds into text such as "3天前" relative to the current
            // time.
            timeTextView.setText(TimeUtil.formatRelativeTime(cursor
                    .getLong(cursor.getColumnIndex("date"))));

        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Inflates a fresh row with no data; CursorAdapter then calls bindView to fill it.
            return View.inflate(context, R.layout.item_jpush, null);
        }

    }

    class HistoryObserver extends ContentObserver {
        private Handler handler;

        public HistoryObserver(Handler handler) {
            super(handler);
            this.handler = handler;
        }

        /**
         * The two-argument onChange exists only from API 16, hence the annotation.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Only queues a reload; ReloadHandler ignores the message's what value and does the
            // requery on the handler's thread.
            this.handler.sendEmptyMessage(1);
            Log.v("JPUSH", "uri:" + uri.toString());
            super.onChange(selfChange, uri);
        }

    }
}
