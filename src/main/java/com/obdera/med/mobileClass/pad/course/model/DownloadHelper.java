/*
 * Wraps a CourseDao with a fixed user, course and subject, so callers pass only per-video values
 * when saving, checking or reading play positions. Positions go in as seconds and come back as
 * milliseconds.
 */
package com.obdera.med.mobileClass.pad.course.model;

import android.content.Context;

import com.obdera.med.mobileClass.pad.app.data.CourseDao;

/**
 * 功能说明：播放记录辅助类
 */
public class DownloadHelper {

    // 课程辅助类
    private CourseDao store;

    private String userId;
    private String courseId;
    private String subjectId;

    public DownloadHelper(Context context, String userId, String courseId, String subjectId) {
        this.userId = userId;
        this.courseId = courseId;
        this.subjectId = subjectId;
        // Each helper makes its own CourseDao from the given context.
        this.store = new CourseDao(context);
    }

    /**
     * 保存当前播放位置到本地播放记录
     * 播放位置单位为秒
     */
    public void saveRecord(String cwareId, String videoId, int playTimeSeconds) {
        // 本地保存播放历史
        store.savePlayPosition(videoId, cwareId, this.courseId, this.subjectId, playTimeSeconds, this.userId);
    }

    /**
     * 获取上次播放位置
     *
     * @return 上次播放位置,毫秒计
     */
    public int getPlayTimeMillis(String videoId) {
        // 获取最后播放位置(秒)
        int lastPlayPos = store.getLastPlayPosition(videoId, this.courseId, this.subjectId, this.userId);
        // Seconds to milliseconds, e.g. a stored 90 returns 90000; the int product holds values
        // only up to 2,147,483 seconds.
        return lastPlayPos * 1000;
    }

    /**
     * 已有播放记录则不处理，没有播放记录则保存到本地
     */
    public void saveRecordIfAbsent(String cwareId, String videoId, int playTimeSeconds) {
        // Checks and then inserts as two separate store calls; insertHistory takes subjectId first
        // and videoId fourth, an order unlike savePlayPosition's.
        if (!hasRecord(videoId)) {
            // 本地保存播放历史
            store.insertHistory(this.subjectId, this.courseId, cwareId, videoId, playTimeSeconds, this.userId);
        }
    }

    /**
     * Arguments go to hasHistory in the order videoId, courseId, userId, subjectId.
     */
    public boolean hasRecord(String videoId) {
        return store.hasHistory(videoId, this.courseId, this.userId, this.subjectId);
    }

}
