/*
 * Serializable holder of four strings for one downloaded item, with one getter and setter per
 * field. There are no checks or defaults, so all four start null.
 */
package com.obdera.med.mobileClass.pad.app.entity;

import java.io.Serializable;

/**
 * One c_download row as listed for deletion (CourseStatusChecker.getAllDownloads).
 */
public class ChapterInfo implements Serializable {

	/**
	 * Explicit, so the serialized form keeps one version id across rebuilds.
	 */
	private static final long serialVersionUID = 1L;

	/** cwareid. */
	private String chapterId;
	/** chapterid. */
	private String chapterName;
	/** videoid. */
	private String sortOrder;
	/** path of the downloaded file. */
	private String parentId;

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

}
