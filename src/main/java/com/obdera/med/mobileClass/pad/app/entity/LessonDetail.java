package com.obdera.med.mobileClass.pad.app.entity;

import java.io.Serializable;

/**
 * One lesson (c_video row, the XML "courseware" element) with its download and play state.
 * Callers reach a field under several names; the aliases are noted at each field.
 */
public class LessonDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	/** c_video.videoid (XML "NodeID"); also getId, getFileName (the lesson's download file name), and getNote (the key the engines ask the play address by). */
	private String videoId;
	/** videoname; also getTitle/setTitle, getName, getChildName, getDefaultName. */
	private String videoName;
	/** cwareid; also getCwareId, setCourseId; getImageUrl (cover-cache key prefix). */
	private String cwareId;
	/** chapterid (CourseResponseParser puts the lesson video url here); also getChapterId. */
	private String chapterId;
	/** pointid; also getPointId. */
	private String pointId;
	/** pointname; also getPointName, getDisplayName, setSearchTag. */
	private String pointName;
	/** demotype ("1" = free trial lesson); also getDemoType, getFreeFlag. */
	private String demoType;
	/** videolen in seconds; also getVideoLength, setLength. */
	private int videoLen;
	private String audioUrl;
	/** videourl; also getUrl, getStreamUrl. */
	private String videoUrl;
	private String videoHdUrl;
	private String zipAudioUrl;
	private String zipVideoUrl;
	private String zipVideoHdUrl;
	/** videotype, the download item type (c_download.downloadtype once downloaded; JSON "videoType"); also getLevel/setLevel, getType, getMediaType, getWeight, get/setDownloadType. */
	private int videoType;
	private String sequence;
	/** 1 downloaded, 4 started, 3 no video; also getStatus, getFree. */
	private int downloadStatus;
	/**
	 * Byte counts are int, so one file must stay under 2^31-1 bytes (about 2 GiB).
	 */
	private int downloadSize;
	private int totalSize;
	/** bytes received so far by a running download. */
	private int size;
	private int percent;
	/** c_download.path; also setPath, setFilePath, get/setDownloadPath. */
	private String path;
	/** last play position in seconds, -1 without history; also setPosition. */
	private int lessonNumber;
	/** cwID of a deep-linked lesson. */
	private String category;
	/** cwareurl of a deep-linked lesson. */
	private String tag;
	private String courseName;
	private boolean downloaded;
	/**
	 * Starts true, so a lesson stays listed until setVisible(false) hides it.
	 */
	private boolean visible = true;

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getId() {
		return videoId;
	}

	public String getFileName() {
		return videoId;
	}

	/**
	 * NodeID from the XML lands in videoId, the same field that names the download file and keys
	 * the play address.
	 */
	public void setNodeId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getTitle() {
		return videoName;
	}

	public String getName() {
		return videoName;
	}

	public String getChildName() {
		return videoName;
	}

	public String getDefaultName() {
		return videoName;
	}

	public void setTitle(String videoName) {
		this.videoName = videoName;
	}

	/**
	 * getSpeaker and setSpeaker share cwareId; a value set here replaces the courseware id.
	 */
	public String getSpeaker() {
		return cwareId;
	}

	public void setSpeaker(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getCwareId() {
		return cwareId;
	}

	public String getImageUrl() {
		return cwareId;
	}

	public void setCourseId(String cwareId) {
		this.cwareId = cwareId;
	}

	/**
	 * getFileUrl and setFileUrl share chapterId, so getChapterId returns whatever was stored
	 * there, such as the lesson video url.
	 */
	public String getFileUrl() {
		return chapterId;
	}

	public void setFileUrl(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterId() {
		return chapterId;
	}

	/**
	 * getDescription and setDescription share pointId.
	 */
	public String getDescription() {
		return pointId;
	}

	public void setDescription(String pointId) {
		this.pointId = pointId;
	}

	public String getPointId() {
		return pointId;
	}

	/**
	 * getKeyword and setKeyword share pointName.
	 */
	public String getKeyword() {
		return pointName;
	}

	public void setKeyword(String pointName) {
		this.pointName = pointName;
	}

	public String getPointName() {
		return pointName;
	}

	public void setSearchTag(String pointName) {
		this.pointName = pointName;
	}

	public String getDisplayName() {
		return pointName;
	}

	public String getNote() {
		return videoId;
	}

	/**
	 * getImage and setImage share demoType, so setImage("1") makes isFree() return true.
	 */
	public String getImage() {
		return demoType;
	}

	public void setImage(String demoType) {
		this.demoType = demoType;
	}

	public String getDemoType() {
		return demoType;
	}

	public String getFreeFlag() {
		return demoType;
	}

	/**
	 * getScore and setScore share videoLen, in seconds.
	 */
	public int getScore() {
		return videoLen;
	}

	public void setScore(int videoLen) {
		this.videoLen = videoLen;
	}

	public int getVideoLength() {
		return videoLen;
	}

	public void setLength(int videoLen) {
		this.videoLen = videoLen;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getUrl() {
		return videoUrl;
	}

	public String getStreamUrl() {
		return videoUrl;
	}

	public String getVideoHdUrl() {
		return videoHdUrl;
	}

	public void setVideoHdUrl(String videoHdUrl) {
		this.videoHdUrl = videoHdUrl;
	}

	public String getZipAudioUrl() {
		return zipAudioUrl;
	}

	public void setZipAudioUrl(String zipAudioUrl) {
		this.zipAudioUrl = zipAudioUrl;
	}

	/**
	 * Alias of setZipAudioUrl; setVideoZipUrl and setVideoHdZipUrl below pair the same way with
	 * their zip fields.
	 */
	public void setAudioZipUrl(String zipAudioUrl) {
		this.zipAudioUrl = zipAudioUrl;
	}

	public String getZipVideoUrl() {
		return zipVideoUrl;
	}

	public void setZipVideoUrl(String zipVideoUrl) {
		this.zipVideoUrl = zipVideoUrl;
	}

	public void setVideoZipUrl(String zipVideoUrl) {
		this.zipVideoUrl = zipVideoUrl;
	}

	public String getZipVideoHdUrl() {
		return zipVideoHdUrl;
	}

	public void setZipVideoHdUrl(String zipVideoHdUrl) {
		this.zipVideoHdUrl = zipVideoHdUrl;
	}

	public void setVideoHdZipUrl(String zipVideoHdUrl) {
		this.zipVideoHdUrl = zipVideoHdUrl;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public int getLevel() {
		return videoType;
	}

	public int getType() {
		return videoType;
	}

	public int getMediaType() {
		return videoType;
	}

	public int getWeight() {
		return videoType;
	}

	public void setLevel(int videoType) {
		this.videoType = videoType;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	/**
	 * A fresh instance reads 0, which is none of the states 1, 3 and 4.
	 */
	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public int getStatus() {
		return downloadStatus;
	}

	public int getFree() {
		return downloadStatus;
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(int downloadSize) {
		this.downloadSize = downloadSize;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	/**
	 * getLocalPath and setLocalPath share path with the download-path accessors.
	 */
	public String getLocalPath() {
		return path;
	}

	public void setLocalPath(String path) {
		this.path = path;
	}

	public String getDownloadPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setFilePath(String path) {
		this.path = path;
	}

	public void setDownloadPath(String path) {
		this.path = path;
	}

	/** address the lesson's file is downloaded from (set when a download starts; not stored). */
	private String downloadUrl;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getDownloadType() {
		return videoType;
	}

	public void setDownloadType(int downloadType) {
		this.videoType = downloadType;
	}

	/**
	 * A fresh instance holds 0, not -1; set -1 explicitly where a lesson has no play history.
	 */
	public int getLessonNumber() {
		return lessonNumber;
	}

	public void setLessonNumber(int lessonNumber) {
		this.lessonNumber = lessonNumber;
	}

	public void setPosition(int lessonNumber) {
		this.lessonNumber = lessonNumber;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	/**
	 * Seconds as plain text: videoLen 95 gives "95", and an unset length gives "0".
	 */
	public String getDuration() {
		return String.valueOf(videoLen);
	}

	/**
	 * Only the exact string "1" counts as free; null, "0" or " 1" do not.
	 */
	public boolean isFree() {
		return "1".equals(demoType);
	}

	/**
	 * Independent of downloadStatus; changing one never updates the other.
	 */
	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	/** "1" when the lesson is shown in the point list, "" when hidden. */
	public String getVisible() {
		return visible ? "1" : "";
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
