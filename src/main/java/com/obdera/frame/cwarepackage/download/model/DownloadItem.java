package com.obdera.frame.cwarepackage.download.model;

import java.io.Serializable;

/** One queued lesson download: where it sits in the list, what it belongs to and its URL. */
public class DownloadItem implements Serializable {

	/**
	 * Fixed because items are passed around in serialized form.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until setIndex is called; every field keeps its Java default until it is set.
	 */
	private DownloadIndex index;
	private String cwareId;
	/** the class (cwID) the courseware belongs to */
	private String classId;
	private String cwareName;
	private String videoId;
	private String fileName;
	private String downloadUrl;
	private int downloadType;
	private int mediaType;
	private int downloadSize;

	public DownloadIndex getIndex() {
		return index;
	}

	public void setIndex(DownloadIndex index) {
		this.index = index;
	}

	public String getCwareId() {
		return cwareId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	/**
	 * Another name for classId; it returns the same value as getClassId.
	 */
	public String getCwId() {
		return classId;
	}

	public String getCwareName() {
		return cwareName;
	}

	public void setCwareName(String cwareName) {
		this.cwareName = cwareName;
	}

	/** The lesson id; the lesson's file name is its id when no id was set. */
	public String getVideoId() {
		// Only null falls back to fileName. An empty videoId is returned as it is.
		return videoId != null ? videoId : fileName;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** Display name of the download: the lesson's file name. */
	public String getName() {
		return fileName;
	}

	/**
	 * Reads the value stored by setDownloadUrl.
	 */
	public String getUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(int downloadType) {
		this.downloadType = downloadType;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(int downloadSize) {
		this.downloadSize = downloadSize;
	}
}
