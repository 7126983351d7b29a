/*
 * Handles the result of loading the study report on the thread of its Looper. Message 21001
 * reports failure with a toast, and message 21002 carries the report map in msg.obj. On success it
 * stores the map in the activity, installs a new pager adapter, selects the first page, and
 * highlights the first tab while greying the other two. It then marks the score URL in
 * CacheManager and serializes the map to the cache file. The progress dialog is dismissed for
 * every message, including unknown codes.
 */
package com.obdera.med.mobileClass.pad.report;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.Toast;

import com.obdera.frame.cache.CacheManager;
import com.obdera.med.mobileClass.pad.shopping.ProgressDialogHelper;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Map;

class ReportHandler extends Handler {
    final StudyReportActivity activity;

    ReportHandler(StudyReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ProgressDialogHelper.dismissProgressDialog();
        switch (msg.what) {
            case 21001:
                Toast.makeText(activity.getApplicationContext(), "获取学习报告失败!",
                        Toast.LENGTH_SHORT).show();
                break;
            case 21002:
                activity.reportData = (Map) msg.obj;
                activity.viewPager.setAdapter(activity.new ReportPagerAdapter(activity.getSupportFragmentManager()));
                ((FragmentPagerAdapter) activity.viewPager.getAdapter()).notifyDataSetChanged();
                activity.viewPager.setCurrentItem(0);
                activity.tab0Text.setTextColor(Color.parseColor("#31a0d8"));
                activity.tab1Text.setTextColor(Color.parseColor("#4F4F4F"));
                activity.tab2Text.setTextColor(Color.parseColor("#4F4F4F"));
                CacheManager.update(activity.scoreUrl);
                try {
                    // The cache file lies in the files directory. A failed write is only logged.
                    // The stream stays open if writeObject throws.
                    ObjectOutputStream out = new ObjectOutputStream(
                            new FileOutputStream(activity.getFilesDir()
                                    + "/" + activity.cacheFileName));
                    // The map and its contents must be serializable; otherwise writeObject throws
                    // an IOException, which is only printed.
                    out.writeObject(activity.reportData);
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
