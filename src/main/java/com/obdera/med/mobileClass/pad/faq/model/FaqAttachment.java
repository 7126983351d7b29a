/*
 * Holds one FAQ image attachment, meaning a local path, a network URL and a title, behind plain
 * accessors. It is Serializable, so it can sit inside a serialized FaqQuestion.
 */
package com.obdera.med.mobileClass.pad.faq.model;

import java.io.Serializable;

/**
 * 答疑功能,图片类
 * 
 */
public class FaqAttachment implements Serializable {

	private String path; // 图片的地址
	private String url; // 图片的网络地址
	private String title;

	private int index = 0;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
