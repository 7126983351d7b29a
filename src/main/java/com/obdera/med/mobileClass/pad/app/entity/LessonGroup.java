/*
 * Holds one chapter's id, name, owning courseware id, order and lesson list, plus its open state
 * in a grouped list. Alias getters and setters reach the same fields, and all four list getters
 * hand out the same live list.
 */
package com.obdera.med.mobileClass.pad.app.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A chapter of a courseware (c_videochapter row) with its lessons.
 */
public class LessonGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	/** chapterid; also setGroupName/getGroupName. */
	private String chapterId;
	/** chaptername; also setGroupCode/getGroupCode, getName. */
	private String chapterName;
	/** cwareid; also setGroupId, setCourseId. */
	private String cwareId;
	/** sequence; also setOrder. */
	private String sequence;
	/** also getLessonList, getVideos, getDetails. */
	private ArrayList<LessonDetail> lessons = new ArrayList<LessonDetail>();
	/**
	 * Open state of the chapter row, false until set.
	 */
	private boolean expanded;

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getGroupName() {
		return chapterId;
	}

	public void setGroupName(String groupName) {
		this.chapterId = groupName;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getGroupCode() {
		return chapterName;
	}

	public void setGroupCode(String groupCode) {
		this.chapterName = groupCode;
	}

	public String getName() {
		return chapterName;
	}

	public String getCwareId() {
		return cwareId;
	}

	public void setGroupId(String groupId) {
		this.cwareId = groupId;
	}

	public void setCourseId(String courseId) {
		this.cwareId = courseId;
	}

	public String getSequence() {
		return sequence;
	}

	public void setOrder(String order) {
		this.sequence = order;
	}

	/**
	 * Returns the stored list itself, so adding or removing lessons through it changes the group.
	 */
	public ArrayList<LessonDetail> getLessons() {
		return lessons;
	}

	/**
	 * An ArrayList argument is kept as is, so the caller and the group share it, while any other
	 * List is copied into a new ArrayList. A null argument throws NullPointerException from the
	 * copy constructor.
	 */
	public void setLessons(List<LessonDetail> lessons) {
		this.lessons = lessons instanceof ArrayList ? (ArrayList<LessonDetail>) lessons
				: new ArrayList<LessonDetail>(lessons);
	}

	public ArrayList<LessonDetail> getLessonList() {
		return lessons;
	}

	public ArrayList<LessonDetail> getVideos() {
		return lessons;
	}

	public ArrayList<LessonDetail> getDetails() {
		return lessons;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
