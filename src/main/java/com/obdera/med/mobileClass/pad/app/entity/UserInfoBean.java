/*
 * Holds the user id, session id and real name of an online login as plain serializable fields; no
 * setter checks or changes its value.
 */
package com.obdera.med.mobileClass.pad.app.entity;

import java.io.Serializable;

/**
 * The account returned by an online login.
 */
public class UserInfoBean implements Serializable {

	/**
	 * Fixed at 1, so stored instances stay readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;
	/** session id (sent as sid). */
	private String session;
	private String realName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

}
