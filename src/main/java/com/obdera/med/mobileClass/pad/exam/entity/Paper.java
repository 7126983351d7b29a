/*
 * Serializable record of one exam paper as listed to the user: ids for paper, center, course,
 * chapter and view, a year, scores, status, sequence, open status, question counts and tree flags.
 * Callers fill values through the setters and read them back through the getters, and toString
 * dumps most fields for logging. Some fields have no accessor at all and are seen only in
 * toString.
 */
package com.obdera.med.mobileClass.pad.exam.entity;

import java.io.Serializable;

public class Paper implements Serializable {
	private String paperID;
	private String centerID;
	private String paperYear;
	/**
	 * allScore, paperScoreId, paperCatID, chapter, suitNum, creator, rightNum, errorNum,
	 * favoriteNum and isChildShow are not written by any method here, so they keep their defaults
	 * (null, 0 or false) unless restored by deserialization.
	 */
	private int allScore;
	private String createTime;
	private int paperScoreId;
	private String paperCatID;
	private String courseID; 
	private String chapter;
	private String suitNum;
	/**
	 * totalScore is a String, unlike the int allScore, so any arithmetic on it needs the caller to
	 * parse it first.
	 */
	private String totalScore; 
	private String status;
	private String creator; 
	private String chapterID; 
	private int sequence; 
	private String paperViewID; 
	private String paperViewName; 
	private String paperOpenStatus;
	/**
	 * quesNum, like sequence and paperType, is an int and reads 0 until its setter runs.
	 */
	private int quesNum;
	private int rightNum; 
	private int errorNum; 
	private int favoriteNum; 
	/**
	 * paperType is an int code with no meaning assigned anywhere in this class.
	 */
	private int paperType;
	private String paperName;
	private boolean isChildShow;
	private boolean hasChildren;
	
	public String getPaperID() {
		return paperID;
	}
	public void setPaperID(String paperID) {
		this.paperID = paperID;
	}
	public String getPaperYear() {
		return paperYear;
	}
	public void setPaperYear(String paperYear) {
		this.paperYear = paperYear;
	}
	
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setPaperType(int paperType) {
		this.paperType = paperType;
	}
	public String getCourseID() {
		return courseID;
	}
	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}
	public String getTotalScore() {
		return totalScore;
	}
	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getChapterID() {
		return chapterID;
	}
	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}
	public int getSequence() {
		return sequence;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	public void setPaperViewID(String paperViewID) {
		this.paperViewID = paperViewID;
	}
	public String getPaperViewID() {
		return paperViewID;
	}
	public void setPaperViewName(String paperViewName) {
		this.paperViewName = paperViewName;
	}
	public String getPaperViewName() {
		return paperViewName;
	}
	public void setPaperOpenStatus(String paperOpenStatus) {
		this.paperOpenStatus = paperOpenStatus;
	}
	public String getPaperOpenStatus() {
		return paperOpenStatus;
	}
	public void setCenterID(String centerID) {
		this.centerID = centerID;
	}
	public int getQuesNum() {
		return quesNum;
	}
	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}
	public String getCenterID() {
		return centerID;
	}
	public String getPaperName() {
		return paperName;
	}
	public int getPaperType() {
		return paperType;
	}
	@Override
	public String toString() {
		// Lists every field except paperType, paperName and hasChildren, which are left out of the
		// string.
		return "Paper [paperID=" + paperID + ", centerID=" + centerID
				+ ", paperYear=" + paperYear + ", allScore=" + allScore
				+ ", createTime=" + createTime + ", paperScoreId="
				+ paperScoreId + ", paperCatID=" + paperCatID + ", courseID="
				+ courseID + ", chapter=" + chapter + ", suitNum=" + suitNum
				+ ", totalScore=" + totalScore + ", status=" + status
				+ ", creator=" + creator + ", chapterID=" + chapterID
				+ ", sequence=" + sequence + ", paperViewID=" + paperViewID
				+ ", paperViewName=" + paperViewName + ", paperOpenStatus="
				+ paperOpenStatus + ", quesNum=" + quesNum + ", rightNum="
				+ rightNum + ", errorNum=" + errorNum + ", favoriteNum="
				+ favoriteNum + ", isChildShow=" + isChildShow + "]";
	}
	/**
	 * Reads the flag written by setHasChildren; false until set.
	 */
	public boolean hasChildren() {
		return hasChildren;
	}
	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}
	public void setQuesNum(int quesNum) {
		this.quesNum = quesNum;
	}
}
