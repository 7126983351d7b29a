package com.obdera.med.mobileClass.pad.app.entity;

import java.io.Serializable;

/**
 * One course (a row of c_subject, "subject"/"course" on the server) inside a ChapterGroup (major).
 * Callers reach the same field under several names; each alias is noted at its field.
 */
public class StudyItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** c_subject.subjectid; also getSubjectId, setCourseId (server "courseID"). */
	private String itemId;
	/** subjectname; also getSubjectName (server "mobileTitle"/"selCourseTitle"). */
	private String itemName;
	/** majorid of the owning group; also getMajorId. */
	private String parentId;
	/** sequence; also setTitle/getTitle, setDispOrder. */
	private String sequence;
	/** price; also setLabel/getLabel. */
	private String price;
	/** payed; also setNote/getNote. */
	private String payed;
	/** abouturl; also setRemark/getRemark, setUrl. */
	private String aboutUrl;
	/** c_user_major_subject.allowdownload; also setDownload. */
	private String allowDownload;
	/** c_user_major_subject.enddate; also setCloseDate. */
	private String endDate;
	private String uid;
	private boolean enabled;
	/** Number of error-book questions (exam lists). */
	private int level;
	/** Number of favourite questions (exam lists). */
	private int sortIndex;

	public String getItemId() {
		return itemId;
	}

	/**
	 * Changing the id of an item already held in a HashSet or as a HashMap key leaves it filed
	 * under its old hash.
	 */
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getSubjectId() {
		return itemId;
	}

	public void setCourseId(String courseId) {
		this.itemId = courseId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getSubjectName() {
		return itemName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getMajorId() {
		return parentId;
	}

	public String getSequence() {
		return sequence;
	}

	public String getTitle() {
		return sequence;
	}

	public void setTitle(String sequence) {
		this.sequence = sequence;
	}

	public void setDispOrder(String dispOrder) {
		this.sequence = dispOrder;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getLabel() {
		return price;
	}

	public void setLabel(String label) {
		this.price = label;
	}

	public String getPayed() {
		return payed;
	}

	public void setPayed(String payed) {
		this.payed = payed;
	}

	public String getNote() {
		return payed;
	}

	public void setNote(String note) {
		this.payed = note;
	}

	public String getAboutUrl() {
		return aboutUrl;
	}

	public void setUrl(String url) {
		this.aboutUrl = url;
	}

	public String getRemark() {
		return aboutUrl;
	}

	public void setRemark(String remark) {
		this.aboutUrl = remark;
	}

	public String getAllowDownload() {
		return allowDownload;
	}

	public void setDownload(String download) {
		this.allowDownload = download;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setCloseDate(String closeDate) {
		this.endDate = closeDate;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	/**
	 * Identity is itemId alone: items with the same subject id are equal whatever their name,
	 * price or major, and two null ids are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof StudyItem)) {
			return false;
		}
		StudyItem other = (StudyItem) o;
		return itemId == null ? other.itemId == null : itemId.equals(other.itemId);
	}

	@Override
	public int hashCode() {
		// Must stay in step with equals: only itemId is hashed, and a null id hashes to 0.
		return itemId == null ? 0 : itemId.hashCode();
	}
}
