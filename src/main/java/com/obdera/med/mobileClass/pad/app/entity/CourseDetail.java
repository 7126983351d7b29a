package com.obdera.med.mobileClass.pad.app.entity;

import java.io.Serializable;

/**
 * A courseware (c_cware row; "ware" in the subject response), shown with exam centres
 * in the courseware list. Callers reach a field under several names, noted at each field.
 */
public class CourseDetail implements Serializable {

	/**
	 * Fixed so serialized instances stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** cwid; also get/setCwId. */
	private String cwId;
	/** cwareid; also get/setCwareId. */
	private String cwareId;
	/** cwarename; also get/setCwareName. */
	private String cwareName;
	/** cwareurl; also get/setCwareUrl. */
	private String cwareUrl;
	/** classname; also getClassName, setCwareClassName. */
	private String className;
	/** subjectid; also getSubjectId. */
	private String subjectId;
	/** teachername; also get/setTeacherName. */
	private String teacherName;
	/** sequence; also getSequence, setClassOrder. */
	private String sequence;
	/** boardid; also get/setBoardId. */
	private String boardId;
	/** moblieopen ("1" = open on mobile); also getMobileOpen, getOpenState, setMobileCourseOpen. */
	private String mobileOpen;
	/** cwareImg (teacher picture url); also get/setCwareImg, getImageUrl. */
	private String cwareImg;
	/** videoid of the last played lesson; also getVideoId. */
	private String videoId;
	/** chapterid of the last played lesson; also getVideoChapterId. */
	private String videoChapterId;
	/** videoname of the last played lesson. */
	private String videoName;
	/** chaptername of the last played lesson. */
	private String chapterName;
	private String yearName;
	/** selected in the courseware list. */
	private boolean completed;

	/**
	 * getLessonName and setLessonName read and write cwId.
	 */
	public String getLessonName() {
		return cwId;
	}

	public String getCwId() {
		return cwId;
	}

	public void setLessonName(String cwId) {
		this.cwId = cwId;
	}

	public void setCwId(String cwId) {
		this.cwId = cwId;
	}

	public String getCourseId() {
		return cwareId;
	}

	public String getCwareId() {
		return cwareId;
	}

	public void setCourseId(String cwareId) {
		this.cwareId = cwareId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	/**
	 * getVersion and setVersion read and write cwareName.
	 */
	public String getVersion() {
		return cwareName;
	}

	public String getCwareName() {
		return cwareName;
	}

	public void setVersion(String cwareName) {
		this.cwareName = cwareName;
	}

	public void setCwareName(String cwareName) {
		this.cwareName = cwareName;
	}

	/**
	 * getAuthor and setAuthor read and write cwareUrl.
	 */
	public String getAuthor() {
		return cwareUrl;
	}

	public String getCwareUrl() {
		return cwareUrl;
	}

	public void setAuthor(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	/**
	 * getTitle and setTitle read and write className.
	 */
	public String getTitle() {
		return className;
	}

	public String getClassName() {
		return className;
	}

	public void setTitle(String className) {
		this.className = className;
	}

	public void setCwareClassName(String className) {
		this.className = className;
	}

	/**
	 * getCode and setCode read and write subjectId.
	 */
	public String getCode() {
		return subjectId;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setCode(String subjectId) {
		this.subjectId = subjectId;
	}

	/**
	 * getChapter and setChapter read and write teacherName.
	 */
	public String getChapter() {
		return teacherName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setChapter(String teacherName) {
		this.teacherName = teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	/**
	 * getDuration and setDuration read and write sequence.
	 */
	public String getDuration() {
		return sequence;
	}

	public String getSequence() {
		return sequence;
	}

	public void setDuration(String sequence) {
		this.sequence = sequence;
	}

	public void setClassOrder(String sequence) {
		this.sequence = sequence;
	}

	/**
	 * getStartTime and setStartTime read and write boardId.
	 */
	public String getStartTime() {
		return boardId;
	}

	public String getBoardId() {
		return boardId;
	}

	public void setStartTime(String boardId) {
		this.boardId = boardId;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	/**
	 * getProgress and setProgress read and write mobileOpen.
	 */
	public String getProgress() {
		return mobileOpen;
	}

	public String getMobileOpen() {
		return mobileOpen;
	}

	public String getOpenState() {
		return mobileOpen;
	}

	public void setProgress(String mobileOpen) {
		this.mobileOpen = mobileOpen;
	}

	public void setMobileCourseOpen(String mobileOpen) {
		this.mobileOpen = mobileOpen;
	}

	/**
	 * getEndTime and setEndTime read and write cwareImg.
	 */
	public String getEndTime() {
		return cwareImg;
	}

	public String getCwareImg() {
		return cwareImg;
	}

	public String getImageUrl() {
		return cwareImg;
	}

	public void setEndTime(String cwareImg) {
		this.cwareImg = cwareImg;
	}

	public void setCwareImg(String cwareImg) {
		this.cwareImg = cwareImg;
	}

	/**
	 * getVideoUrl and setVideoUrl read and write videoId.
	 */
	public String getVideoUrl() {
		return videoId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoUrl(String videoId) {
		this.videoId = videoId;
	}

	/**
	 * getCoverUrl and setCoverUrl read and write videoChapterId.
	 */
	public String getCoverUrl() {
		return videoChapterId;
	}

	public String getVideoChapterId() {
		return videoChapterId;
	}

	public void setCoverUrl(String videoChapterId) {
		this.videoChapterId = videoChapterId;
	}

	/**
	 * getDescription and setDescription are the only accessors for videoName.
	 */
	public String getDescription() {
		return videoName;
	}

	public void setDescription(String videoName) {
		this.videoName = videoName;
	}

	/**
	 * getSubject and setSubject are the only accessors for chapterName.
	 */
	public String getSubject() {
		return chapterName;
	}

	public void setSubject(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getYearName() {
		return yearName;
	}

	public void setYearName(String yearName) {
		this.yearName = yearName;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

}
