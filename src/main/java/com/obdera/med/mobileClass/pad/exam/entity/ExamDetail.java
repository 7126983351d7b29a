/*
 * Holds one exam detail entry as plain strings (name, value, remark, code, title) with
 * getter/setter pairs, plus two string lists that callers reach directly as fields.
 */
package com.obdera.med.mobileClass.pad.exam.entity;

import java.util.List;

public class ExamDetail {

	private String name;
	private String value;
	private String remark;
	private String code;
	private String title;
	/**
	 * options and answers have no accessors, so outside code reads and assigns these lists
	 * directly; both stay null until assigned.
	 */
	public List<String>options;
	public List<String>answers;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

}
