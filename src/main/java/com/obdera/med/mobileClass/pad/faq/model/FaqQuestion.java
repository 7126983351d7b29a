/*
 * Describes one FAQ question: its subject, chapter, author and answerer names, answer text, reply
 * count, times and an optional FaqAttachment. Every field is a plain string except the attachment
 * and the read flag. Because the class is Serializable, the FaqAttachment field must stay
 * Serializable too. FaqListRequest delivers lists of these, and FaqDetail holds them as its
 * questions.
 */
package com.obdera.med.mobileClass.pad.faq.model;

import java.io.Serializable;

/**
 * 答疑功能 问答实体类
 */
public class FaqQuestion implements Serializable {

	private String questionId; // 问题的id
	private String subjectId; // 问题所属学科id
	private String subjectName; // 学科名
	private String chapterId; // 章节id
	private String title; // 问题标题
	private String source; //来源
	private String content; // 内容
	private String image; // 图片信息
	/**
	 * Status is an untyped string, and this class defines no fixed set of values for it.
	 */
	private String status;

	private String userName; // 问题的作者

	private String nickname; // 问题的作者，名字

	private String answerer; // 回答的老师的名字

	/**
	 * createdBy can be set but has no getter in this class.
	 */
	private String createdBy; // 问题创建人的ID

	/**
	 * Both times are kept as strings in whatever format the source sends, and nothing here parses
	 * or compares them.
	 */
	private String updateTime; // 更新时间

	private String createTime; // 创建时间
	/**
	 * Callers must parse the count before doing arithmetic with it, and a non-numeric value fails
	 * only at that point.
	 */
	private String replyCount; // 回答总数
	private FaqAttachment extra; // 附件
	/**
	 * Starts false and has no getter or setter here, so it stays false unless serialization or
	 * reflection writes it.
	 */
	private boolean read = false; // 问题是否已读
	private String answer; // 问题的回答

	/**
	 * flag, tag and teacherName below are write-only in this class: each has a setter and no
	 * getter.
	 */
	private String flag;

	private String tag;
	
	private String teacherName;
	
	//问答摘要
	private String summary;
	
	//缩略图
	private String thumbnail;

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public FaqAttachment getExtra() {
		return extra;
	}

	public void setExtra(FaqAttachment extra) {
		this.extra = extra;
	}


	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	/**
	 * The thumbnail has a setter but no getter here.
	 */
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getAnswerer() {
		return answerer;
	}

	public void setAnswerer(String answerer) {
		this.answerer = answerer;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
