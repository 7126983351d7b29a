/*
 * Serializable holder for one exam item: a code, name, value, description and an int count, each
 * read and written through getter/setter pairs.
 */
package com.obdera.med.mobileClass.pad.exam.entity;

import java.io.Serializable;

public class ExamItem implements Serializable {

	private String code;
	private String name;
	/**
	 * value and description are public as well as having accessors, so they can change without
	 * going through the setters.
	 */
	public String value;
	public String description;
	/**
	 * count starts at 0 until setCount is called.
	 */
	private int count = 0;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}

}
