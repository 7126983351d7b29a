/*
 * Plain model for one video. Its public fields describe an outline entry, and its private fields
 * with accessors hold play-history data such as the study date, course, video name and local
 * paths. ListenHistoryAdapter reads getVideoName and getStudyDate from it. Unlike ChapterInfo or
 * CourseDetail, it does not implement Serializable.
 */
package com.obdera.med.mobileClass.pad.course.model;

/**
 * 视频资源(课程大纲)
 */
public class VideoInfo {

    /**
     * 章节id
     */
    public String videoCode;
    /**
     * 章节名称
     */
    public String videoTitle;
    /**
     * 课程简要描述
     */
    public String coverImage;
    /**
     * 章节排序编号
     */
    public int sortOrder;
    /**
     * 视频Url
     */
    public String videoUrl;

    /**
     * 章节名称
     */
    private String chapterName;

    /**
     * 记录时间,为本地时间
     */
    private String studyDate;

    /**
     * 课程id
     */
    private String courseId;

    /**
     * 视频名称
     */
    private String videoName;

    /**
     * 上次播放的秒数
     */
    private int playSeconds;

    /**
     * 视频总时长
     */
    private int totalSeconds;

    /**
     * 分辨率6为标清 8为清晰
     */
    private String resolution;

    /**
     * 本地文件路径
     */
    private String filePath;

    /**
     * 字幕文本路径
     */
    private String subtitle;

    /**
     * 老师姓名
     */
    private String teacherName;

    public String getCourseId() {
        return courseId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /**
     * Shown as the row title in ListenHistoryAdapter.
     */
    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setPlaySeconds(int playSeconds) {
        this.playSeconds = playSeconds;
    }

    public void setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public String getStudyDate() {
        return studyDate;
    }

    /**
     * Kept as text; ListenHistoryAdapter turns it into a Date with DateUtil.parseDate before
     * display, so it must be in a form that parser reads.
     */
    public void setStudyDate(String studyDate) {
        this.studyDate = studyDate;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
