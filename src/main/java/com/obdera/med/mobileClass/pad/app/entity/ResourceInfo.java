package com.obdera.med.mobileClass.pad.app.entity;

import java.io.Serializable;

/**
 * A local account (USER row) as LocalUserDao reads it.
 */
public class ResourceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** _id; also setFileSize. */
	private String uid;
	/** UserName; also setFileName. */
	private String userName;
	/** UserPsw (encrypted with the device's ANDROID_ID); also setFileUrl. */
	private String password;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setFileSize(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setFileName(String userName) {
		this.userName = userName;
	}

	/**
	 * Returns the stored encrypted form, not the plain password.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setFileUrl(String password) {
		this.password = password;
	}

}
