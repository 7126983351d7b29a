package com.obdera.med.mobileClass.pad.app.entity;

import java.io.Serializable;

/**
 * Why a data request failed: a code (the server's "code", or -1 for a network/parse error) and a
 * message.
 */
public class ErrorBundle implements Serializable {

	private static final long serialVersionUID = 1L;

	private int code;
	private String message;

	/**
	 * Leaves code at 0 and message null until the setters run.
	 */
	public ErrorBundle() {
	}

	public ErrorBundle(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
