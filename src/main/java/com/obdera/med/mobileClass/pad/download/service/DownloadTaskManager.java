/*
 * Turns download requests for one courseware into queued tasks and keeps the local download
 * record, the shared DownloadQueue and each LessonDetail's status in step. The constructor hands
 * the DAO to DownloadQueue and reloads the queue with this manager's downloading list.
 * onDownloadStarted resolves a URL, records a local path on the first start, then calls
 * startDownload, which enqueues a DownloadItem, marks the index as downloading and starts
 * DownloadService. onDownloadStopped broadcasts a stop only for the task currently running and
 * then removes the task, while onDownloadRetry restarts an item whose status is 4.
 */
package com.obdera.med.mobileClass.pad.download.service;

import android.content.Context;
import android.content.Intent;

import com.obdera.frame.base.BaseDownloadController;
import com.obdera.frame.cwarepackage.download.CwareDownloader;
import com.obdera.frame.cwarepackage.download.DownloadQueue;
import com.obdera.frame.cwarepackage.download.DownloadUrlHelper;
import com.obdera.frame.cwarepackage.download.dao.DownloadDao;
import com.obdera.frame.cwarepackage.download.model.DownloadIndex;
import com.obdera.frame.cwarepackage.download.model.DownloadItem;
import com.obdera.frame.cwarepackage.download.model.DownloadStateManager;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.RequestHelper;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;

import java.io.File;

public class DownloadTaskManager extends BaseDownloadController
        <DownloadIndex, LessonDetail> {
    /**
     * 课件id
     */
    private String cwareId;
    private String cwareName;
    private String classId;
    // 用户id
    private String userId;
    /**
     * Folder passed to DownloadUrlHelper.getDownloadUrl when a URL is resolved; local file paths
     * are built from the inherited downloadRoot instead.
     */
    private String downloadDir;
    /**
     * Download record store: a row is added on the first start, removed on clear, and has its size
     * updated on stop.
     */
    private DownloadDao downloadRecord;

    public DownloadTaskManager(Context context, String userId, String classId,
                               String cwareId, String cwareName, String downloadDir, DownloadDao downloadRecord) {
        super();
        // context is an inherited field; startDownload and onDownloadStopped need it to start the
        // service and to send the broadcast.
        this.context = context;
        this.userId = userId;
        this.classId = classId;
        this.cwareId = cwareId;
        this.cwareName = cwareName;
        this.downloadDir = downloadDir;
        this.downloadRecord = downloadRecord;
        // Both calls are static on DownloadQueue: the queue gets this DAO, then is loaded with
        // this manager's downloading list for cwareId.
        DownloadQueue.setRecordDao(downloadRecord);
        DownloadQueue.loadQueue(this.getDownloadingList(), cwareId);
    }

    /**
     * Returns the state manager's task count whether or not it stops anything; only a state of "1"
     * for coursewareId sets the downloader stopped.
     */
    public int checkDownloadState(CwareDownloader downloader, String coursewareId) {
        int size = DownloadStateManager.getInstance().getTaskCount();
        if ("1".equals(DownloadStateManager.getInstance().getState(coursewareId))) {
            downloader.setStopped(true);// 停止下载课件
        }
        return size;
    }

    protected void startDownload(DownloadIndex index, LessonDetail coursewareInfo) {
        DownloadItem config = new DownloadItem();
        config.setVideoId(coursewareInfo.getVideoId());
        config.setCwareName(cwareName);
        config.setClassId(classId);
        config.setCwareId(cwareId);
        config.setIndex(index);
        config.setDownloadType(coursewareInfo.getDownloadType());
        config.setFileName(coursewareInfo.getFileName());
        config.setMediaType(coursewareInfo.getMediaType());
        config.setDownloadUrl(coursewareInfo.getDownloadUrl());
        // The task is queued and the index marked as downloading before the service starts;
        // starting a service that is already running just delivers another start to it.
        DownloadQueue.addTask(config);
        this.addDownloading(index);
        Intent it = new Intent(context, DownloadService.class);
        context.startService(it);
    }

    /**
     * A null item is ignored; otherwise the file is deleted only when a local path exists, but the
     * record is removed and the status reset to 0 either way.
     */
    public void clearDownloadFile(LessonDetail coursewareInfo) {
        if (coursewareInfo != null) {
            String localPath = coursewareInfo.getLocalPath();
            if (RequestHelper.isNotEmpty(localPath)) {
                FileUtil.delete(localPath);
            }
            downloadRecord.removeDownload(cwareId, coursewareInfo.getChapterId(),
                    coursewareInfo.getVideoId());
            coursewareInfo.setDownloadStatus(0);
        }
    }

    public void onDownloadStarted(DownloadIndex index, LessonDetail coursewareInfo, int downloadType) {
        // 记录下载地址到返回数据对象
        String cwareUrl = DownloadUrlHelper.getDownloadUrl(coursewareInfo, downloadType, downloadDir);
        // With no URL the method returns before touching the record, the queue or the status.
        if (RequestHelper.isEmpty(cwareUrl)) {
            return;
        }
        coursewareInfo.setDownloadUrl(cwareUrl);
        coursewareInfo.setDownloadType(downloadType);
        // A record and path are created only on the first start, when localPath is empty; later
        // starts reuse the stored path, which has the form downloadRoot/<cwareId>/<formatted file
        // name>.
        String downloadFileName = coursewareInfo.getFileName();
        // 本地还没有记录时，插入本地数据库
        if (RequestHelper.isEmpty(coursewareInfo.getLocalPath())) {
            // 文件地址
            String filePath = downloadRoot + File.separator + cwareId + File.separator
                    + RequestHelper.formatFileName(downloadFileName);
            downloadRecord.addDownload(cwareId, coursewareInfo.getChapterId(),
                    coursewareInfo.getVideoId(), downloadType, userId,
                    filePath);
            // 文件地址
            coursewareInfo.setLocalPath(filePath);
        }
        // 启动下载
        this.startDownload(index, coursewareInfo);
        coursewareInfo.setDownloadStatus(3);
    }

    public void onDownloadStopped(DownloadIndex index, LessonDetail coursewareInfo) {
        // 如果课件正在下载，发送广播通知
        DownloadItem downloadInfo = DownloadQueue.getCurrentTask();
        // Only the task now running in the queue, matched on both cwareId and index, gets the cmd
        // 4 broadcast and has its download size saved.
        if (null != downloadInfo && downloadInfo.getCwareId().equals(cwareId)
                && downloadInfo.getIndex().equals(index)) {
            Intent intent = new Intent();
            intent.putExtra("cmd", 4);
            intent.putExtra("cwareID", cwareId);
            intent.putExtra("index", index);
            intent.setAction("com.obdera.frame.downloadUpdate");
            context.sendBroadcast(intent);
            downloadRecord.updateDownloadSize(cwareId,
                    coursewareInfo.getFileName(), coursewareInfo.getDownloadSize());
        }
        // Removal from the queue and from the downloading list happens whether or not the task was
        // running.
        DownloadQueue.removeTask(cwareId, index);
        // 从现在的下载队列中移除
        this.removeDownloading(index);
        coursewareInfo.setDownloadStatus(4);
    }

    public void onDownloadRetry(DownloadIndex index, LessonDetail coursewareInfo, int downloadType) {
        // A restart happens only from status 4 and uses the item's stored download type, not the
        // downloadType argument; other statuses skip the restart but still end at 3.
        if (coursewareInfo.getDownloadStatus() == 4) {
            String cwareUrl = DownloadUrlHelper.getDownloadUrl(coursewareInfo, coursewareInfo.getDownloadType(), downloadDir);
            if (RequestHelper.isEmpty(cwareUrl)) {
                return;
            }
            coursewareInfo.setDownloadUrl(cwareUrl);
            startDownload(index, coursewareInfo);
        }
        coursewareInfo.setDownloadStatus(3);
    }

}
