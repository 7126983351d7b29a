/*
 * Runs the chapter download screen for one course. It builds the download manager, finds and wires
 * the buttons and the list, reads chapters on a background thread, and asks the server for the
 * course's download list. DownloadHandler brings results back to the UI, where refreshList builds
 * a new adapter over chapterList and selectedIds; the package's listener classes act on these same
 * shared fields. Download progress arrives as broadcasts with the action
 * com.obdera.frame.downloadUpdate. DownloadReceiver finds the LessonDetail at the broadcast's
 * group and child index, updates its size, percent or status, and refreshes the adapter. show()
 * registers that receiver and release() unregisters it, so the two calls must be paired.
 */
package com.obdera.med.mobileClass.pad.download.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.download.model.DownloadIndex;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.util.RequestHelper;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.widget.DialogUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.data.CourseStatusChecker;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.download.service.DownloadTaskManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

public class DownloadUI {
    /**
     * 下载列表
     */
    ExpandableListView listView;
    /**
     * 全选按钮
     */
    Button selectAllButton;
    private TextView selectAllText;// 全选文字
    /**
     * 批量管理和下载按钮组
     */
    private Button manageDownloadButton;// 下载和批量下载
    private Button pauseButton;// 暂停和批量暂停
    private Button deleteButton;// 删除和批量删除

    /**
     * True only between selectAll and the next deselectAll; the constructor starts it at false
     * through deselectAll.
     */
    boolean allSelected = false;
    // 当前选中的id
    ArrayList<String> selectedIds = new ArrayList<String>();
    /**
     * 下载列表Adapter
     */
    DownloadVideoListAdapter adapter;
    /**
     * 数据处理handler
     */
    Handler handler;
    /**
     * Activity指针
     */
    Activity activity;
    private String cwareId;
    String courseId;
    /**
     * Group expanded and highlighted by refreshList; DownloadHandler also expands it after
     * loading.
     */
    int groupIndex;// 选中的章节Index
    private int childIndex = 0;// 选中的段落Index
    String courseKey;
    /**
     * 章节List
     */
    ArrayList<LessonGroup> chapterList;
    /**
     * 缓存管理
     */
    CourseStatusChecker cacheManager;
    /**
     * Set once in initDownloader from whether the subject is bought; without it no download list
     * is requested.
     */
    boolean hasPermission;
    /**
     * 下载数量统计
     */
    int totalCount;
    /**
     * Result of isAllowDownload; a value of 1 stops requestDownloadList from sending the request.
     */
    int courseStatus;
    /**
     * 下载任务管理
     */
    DownloadTaskManager downloadTask;
    /**
     * 进度对话框
     */
    private ProgressDialog progressDialog;
    /**
     * 广播接收器
     */
    private DownloadReceiver downloadReceiver;
    private IntentFilter receiverFilter;
    /**
     * 更新进度条
     */
    boolean progressEnabled = true;
    /**
     * 课程班id
     */
    private String classId;
    private String extraInfo;

    /**
     * Order matters: initDownloader sets cacheManager and hasPermission before requestDownloadList
     * reads them, and findViews must run before the listeners are bound and the buttons reset. The
     * listener fields are assigned by their initializers before this body runs, so bindListeners
     * never binds null listeners.
     */
    public DownloadUI(Activity activity, String cwareId, String courseId,
                      int groupIndex, int childIndex, String courseKey, String classId, String extraInfo) {
        this.activity = activity;
        this.cwareId = cwareId;
        this.courseId = courseId;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
        this.courseKey = courseKey;
        this.classId = classId;
        this.extraInfo = extraInfo;
        initDownloader();
        findViews();
        bindListeners();
        initHandler();
        deselectAll();
        updateButtonText();
        loadChapters();
        this.requestDownloadList();
    }

    /**
     * 获取下载列表
     */
    private void requestDownloadList() {
        // The course and user ids come from PageExtra, not from the courseId passed to the
        // constructor.
        courseStatus = this.cacheManager.isAllowDownload(PageExtra.getCourseId(), PageExtra.getUserId());
        if (hasPermission && courseStatus != 1) {
            Properties p = AppConfig.getInstance().getProperties();
            String userId = PageExtra.getUserId();
            String time = DateUtil.formatDate(new Date());
            // pkey is the hash of the user id, "1", the formatted time, the course id and the
            // configured PERSONAL_KEY, joined in that order; the same time and "1" are also sent
            // as the time and platformSource parameters.
            String pkey = HashUtil.getHash(userId + "1" + time + PageExtra.getCourseId()
                    + p.getProperty("PERSONAL_KEY"));
            Map<String, String> params = new HashMap<String, String>();
            params.put("time", time);
            params.put("userID", userId);
            params.put("courseID", PageExtra.getCourseId());
            params.put("pkey", pkey);
            params.put("platformSource", "1");
            Random random = new Random();
            // A fresh random long makes each request URL differ from the last one.
            params.put("random", String.valueOf(random.nextLong()));
            String url = RequestHelper.buildGetUrl(p.getProperty("courseapi")
                    + p.getProperty("COURSE_DOWNLOAD_URL"), params);
            // 0 为 GET 请求
            StringRequest request = new StringRequest(0, url,
                    new DownloadInfoResponseListener(this), new DownloadErrorListener(this));
            // The request is queued under the tag "DownloadUI"; replies go to
            // DownloadInfoResponseListener or DownloadErrorListener, both of which are given this
            // screen.
            BaseApplication.getInstance().addToRequestQueue(request, "DownloadUI");
        }
    }

    /**
     * 初始化工具类和Data
     */
    private void initDownloader() {
        cacheManager = new CourseStatusChecker(activity);
        // Arguments fill the manager's slots in order, so courseId becomes the manager's cwareId;
        // this is why DownloadReceiver compares a broadcast's cwareID with courseId. cacheManager
        // doubles as the manager's download record.
        downloadTask = new DownloadTaskManager(activity, PageExtra.getUserId(), classId,
                courseId, cwareId, PageExtra.getUserName(), cacheManager);
        hasPermission = CourseDao.isSubjectBought(courseKey, PageExtra.getUserId());
    }

    /**
     * 查找控件
     */
    private void findViews() {
        // 主界面
        listView = (ExpandableListView) activity.findViewById(R.id.video_list);
        selectAllButton = (Button) activity.findViewById(R.id.all_button);
        selectAllText = (TextView) activity.findViewById(R.id.all_text);
        manageDownloadButton = (Button) activity.findViewById(R.id.manage_download_button);
        pauseButton = (Button) activity.findViewById(R.id.pause_button);
        deleteButton = (Button) activity.findViewById(R.id.delete_button);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // 批量管理相关
        selectAllButton.setOnClickListener(selectAllListener);
        manageDownloadButton.setOnClickListener(manageListener);
        pauseButton.setOnClickListener(pauseListener);
        deleteButton.setOnClickListener(deleteListener);
        listView.setOnChildClickListener(childClickListener);
        listView.setOnGroupClickListener(groupClickListener);
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        this.handler = new DownloadHandler(this);
    }

    /**
     * 加载列表数据
     */
    public void loadChapters() {
        // With a null courseId, neither the dialog nor the loader starts.
        if (this.courseId != null) {
            showLoading("读取数据中...");
            // Loading runs off the UI thread; the dialog stays up until dismissLoading, which
            // DownloadHandler calls for message 100.
            new Thread(new DownloadListLoader(this))
                    .start();
        }
    }

    /**
     * 刷新课程列表
     */
    final void refreshList() {
        // A null or empty chapter list keeps whatever adapter the list already has.
        if (this.chapterList != null && this.chapterList.size() > 0) {
            // Each refresh builds a new adapter over the same chapterList, selectedIds and
            // downloadTask, so changes made through the listeners stay visible to it.
            adapter = new DownloadVideoListAdapter(activity, chapterList, selectedIds,
                    downloadTask, courseId, this.courseKey, this.cwareId, this.classId, this.extraInfo);
            listView.setAdapter(adapter);
            totalCount = 0;
            // totalCount is recounted from zero; for example, chapters of 3 and 2 lessons give 5.
            for (int i = 0; i < chapterList.size(); i++) {
                totalCount += chapterList.get(i).getLessons().size(); // 统计所有课件数
            }
            adapter.setSelectedPosition(groupIndex, childIndex);

            listView.expandGroup(groupIndex); // 展开选中的章节
        }
    }

    /**
     * 分组点击监听，无子项时显示Toast
     */
    private ExpandableListView.OnGroupClickListener groupClickListener = new GroupClickListener(this);

    /**
     * 子项点击监听
     */
    private ExpandableListView.OnChildClickListener childClickListener = new ChildSelectListener(this);


    // 全选监听事件
    private View.OnClickListener selectAllListener = new SelectAllListener(this);

    /***
     * 批量下载
     */
    private View.OnClickListener manageListener = new BatchDownloadClickListener(this);

    private View.OnClickListener pauseListener = new BatchPauseClickListener(this);

    private View.OnClickListener deleteListener = new BatchDeleteClickListener(this);

    private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

    /**
     * 全选
     */
    final void selectAll() {
        // The button and the text switch to the cancel look; only allSelected changes as state,
        // and selectedIds is left untouched.
        this.selectAllButton
                .setBackgroundResource(R.drawable.download_btn_allselect_normal);
        this.selectAllText.setText("取消");
        this.selectAllText.setTextColor(activity.getResources().getColor(R.color.all));
        allSelected = true;
    }

    /**
     * 取消全选
     */
    final void deselectAll() {
        this.selectAllButton
                .setBackgroundResource(R.drawable.download_btn_allselect_highlight);
        this.selectAllText.setText("全选");
        this.selectAllText.setTextColor(activity.getResources().getColor(R.color.notall));
        allSelected = false;
    }

    /**
     * 更新批量按钮文字
     */
    final void updateButtonText() {

        // Labels carry the selection count; for example, 3 selected ids give 下载(3), 暂停(3) and
        // 删除(3), while no selection gives the plain labels.
        if (selectedIds.size() > 0) {
            this.manageDownloadButton.setText("下载(" + selectedIds.size() + ")");
            this.pauseButton.setText("暂停(" + selectedIds.size() + ")");
            this.deleteButton.setText("删除(" + selectedIds.size() + ")");
        } else {
            this.manageDownloadButton.setText("下载");
            this.pauseButton.setText("暂停");
            this.deleteButton.setText("删除");
        }

    }

    /**
     * 显示加载动画
     */
    private void showLoading(String message) {
        // A dialog that is already showing is left alone, and an existing hidden dialog is reused,
        // so message is applied only when a new dialog is created.
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            if (this.progressDialog == null) {
                this.progressDialog = DialogUtil.createProgressDialog(activity, message);
            }
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * 关闭加载动画
     */
    final void dismissLoading() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
            // Nulling the dialog makes the next showLoading build a new one with its own message.
            this.progressDialog = null;
        }
    }

    /**
     * 显示下载界面：开始接收下载进度广播（CourseActivity 每次打开下载页时调用）
     */
    public void show() {
        // A receiver that is already held is not registered twice; release nulls it, so the next
        // show registers again.
        if (this.downloadReceiver == null) {
            registerDownloadReceiver();
        }
    }

    /**
     * 释放：停止接收广播（CourseActivity 销毁时调用）
     */
    public void release() {
        // The receiver is dropped after unregistering, so a second release, or a release before
        // any show, skips unregisterReceiver.
        unregisterDownloadReceiver();
        this.downloadReceiver = null;
        dismissLoading();
    }

    public void registerDownloadReceiver() {
        // The receiver and the filter are created only when either is missing, then reused on
        // later calls.
        if (this.downloadReceiver == null || this.receiverFilter == null) {
            this.downloadReceiver = new DownloadReceiver();
            this.receiverFilter = new IntentFilter();
            this.receiverFilter.addAction("com.obdera.frame.downloadUpdate");
        }
        activity.registerReceiver(this.downloadReceiver, this.receiverFilter);
    }

    public void unregisterDownloadReceiver() {
        if (this.downloadReceiver != null) {
            activity.unregisterReceiver(this.downloadReceiver);
        }
    }

    /**
     * 所有章节暂停下载
     */
    private void pauseAllDownloads() {
        // Marks every lesson with a status above 1 as 4 and leaves 0 and 1 alone; for example,
        // statuses 0, 1 and 3 become 0, 1 and 4.
        if (this.chapterList == null || this.chapterList.isEmpty()) {
            return;
        }
        LessonGroup chapter;
        LessonDetail courseware;
        int chapterCount = this.chapterList.size();
        for (int i = 0; i < chapterCount; i++) {
            chapter = this.chapterList.get(i);
            ArrayList<LessonDetail> coursewareList = chapter
                    .getLessons();
            if (coursewareList == null || coursewareList.isEmpty()) {
                continue;
            }
            int coursewareCount = coursewareList.size();
            for (int j = 0; j < coursewareCount; j++) {
                courseware = coursewareList.get(j);
                // The index is built only for the log lines.
                DownloadIndex chapterIndex = new DownloadIndex(
                        i, j);
                Logger.d("ChapterDownloadActivity", "课件index" + chapterIndex.getGroupPosition()
                        + chapterIndex.getChildPosition() + "---DownloadStatus:"
                        + courseware.getDownloadStatus());
                if (courseware.getDownloadStatus() > 1) {
                    // 修改章节课件下载状态
                    courseware.setDownloadStatus(4);
                    Logger.d("ChapterDownloadActivity", "暂停课件index" + chapterIndex.getGroupPosition()
                            + chapterIndex.getChildPosition());
                }
            }
        }
        // Only the manager's downloading list is emptied here; DownloadQueue itself is not called.
        this.downloadTask.getDownloadingList().clear();
    }

    /**
     * 广播接收器
     *
     */
    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without cmd reads as -1 and is handled as a failed download.
            int cmd = intent.getIntExtra("cmd", -1);
            Logger.d("ChapterDownloadActivity", "----------cmd:" + cmd);
            String cwareId = intent.getStringExtra("cwareID");
            DownloadIndex index = (DownloadIndex) intent
                    .getSerializableExtra("index");
            int downloadSize = 0;
            int size = 0;
            int percent = 0;
            LessonDetail courseware = null;
            // cmd 0 applies to the whole course, so it skips the lesson lookup and courseware
            // stays null.
            if (cmd != 0) {
                // Broadcasts for another course are dropped; an empty or missing cwareID passes
                // this check.
                if (RequestHelper.isNotEmpty(cwareId) && !cwareId.equals(courseId)) {
                    return;
                }
                if (index == null || chapterList == null
                        || chapterList.isEmpty()) {
                    return;
                }
                // An index outside chapterList is caught here and leaves courseware null, which
                // ends the call just below.
                try {
                    courseware = chapterList
                            .get(index.getGroupPosition()).getLessons()
                            .get(index.getChildPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (courseware == null) {
                    return;
                }
            }

            // cmd 4, which DownloadTaskManager.onDownloadStopped sends, and any other unlisted
            // value match no case and change nothing.
            switch (cmd) {
                case 5:// 更新进度
                    // While progressEnabled is false, progress broadcasts are dropped and the
                    // adapter is not refreshed.
                    if (progressEnabled) {
                        // 下载大小
                        try {
                            downloadSize = intent.getIntExtra("downloadSize", 0);
                            size = intent.getIntExtra("size", 0);
                            percent = intent.getIntExtra("percent", 0);
                            // 更新课件下载进度
                            courseware.setDownloadSize(downloadSize);
                            courseware.setSize(size);
                            // The reported size is stored as both size and totalSize.
                            courseware.setTotalSize(size);
                            courseware.setPercent(percent);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 8:// 下载完成
                    // 移除下载项
                    try {
                        // Removal matches the broadcast's index against the downloading list by
                        // equality.
                        downloadTask.getDownloadingList().remove(index);
                        // The downloaded size is set to the full size so the item shows as
                        // complete.
                        courseware.setDownloadSize(courseware.getSize());
                        courseware.setDownloadStatus(1);// 已下载
                        // The local path is rebuilt from courseId and the lesson's file name
                        // through cacheManager.
                        courseware.setLocalPath(cacheManager.getPath(courseId, courseware.getFileName()));
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case -1:// 下载失败
                    ToastUtil.showMessage(context, "下载失败");
                    courseware.setDownloadStatus(4);
                    try {
                        downloadTask.getDownloadingList().remove(index);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 7:// 解压失败
                    courseware.setDownloadStatus(4);
                    // The message depends on whether the lesson's target path still has enough
                    // free space.
                    if (StorageUtil.hasEnoughSpace(cacheManager.getPath(courseId, courseware.getFileName()))) {
                        ToastUtil.showMessage(context, "解压失败，请重新下载或联系客服");
                    } else {
                        ToastUtil.showMessage(context, "解压失败，存储卡空间不足");
                    }

                    try {
                        downloadTask.getDownloadingList().remove(index);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 0:// 无网络情况下
                    // 暂停所有下载
                    if (!NetUtil.isNetworkAvailable(context)) {
                        ToastUtil.showMessage(context, "网络异常，取消全部下载");
                    }
                    pauseAllDownloads();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        Logger.d("ChapterDownloadActivity", "刷新列表");
                    }
                    Logger.d("ChapterDownloadActivity", "接收广播取消和暂停所有课件下载队列");
                    break;
            }
        }
    }
}
