/*
 * Holds one major's id, name, order and course list for a grouped list, plus whether its group is
 * open. Several names reach each field, so differently named setters overwrite the same value and
 * the last call wins.
 */
package com.obdera.med.mobileClass.pad.app.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A major (c_major row, the server's "edu subject") with its courses.
 */
public class ChapterGroup implements Serializable {

	/**
	 * Fixed, so rebuilding the class does not change the serialized version id.
	 */
	private static final long serialVersionUID = 1L;

	/** majorid; also getMajorId, setSubjectId/getSubjectId (server "eduSubjectID"). */
	private String groupId;
	/** majorname; also getMajorName, setSubjectName (server "eduSubjectName"). */
	private String groupName;
	/** sequence; also setGroupType, setOrderNo. */
	private String sequence;
	/** also setCourses, getSubjects. */
	private List<StudyItem> items = new ArrayList<StudyItem>();
	/**
	 * Open state of the group in the list, false until set.
	 */
	private boolean expanded;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getMajorId() {
		return groupId;
	}

	public String getSubjectId() {
		return groupId;
	}

	public void setSubjectId(String subjectId) {
		this.groupId = subjectId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getMajorName() {
		return groupName;
	}

	public void setSubjectName(String subjectName) {
		this.groupName = subjectName;
	}

	public String getSequence() {
		return sequence;
	}

	public void setGroupType(String sequence) {
		this.sequence = sequence;
	}

	public void setOrderNo(String orderNo) {
		this.sequence = orderNo;
	}

	/**
	 * Returns the stored list itself, so changes made through it change the group.
	 */
	public List<StudyItem> getItems() {
		return items;
	}

	/**
	 * Stores the given list itself, not a copy. A null list is accepted and then returned by each
	 * list getter.
	 */
	public void setItems(List<StudyItem> items) {
		this.items = items;
	}

	public void setCourses(List<StudyItem> courses) {
		this.items = courses;
	}

	public List<StudyItem> getSubjects() {
		return items;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
