package com.obdera.med.mobileClass.pad.app.entity;

import java.io.Serializable;

/**
 * Element type LoginActivity names for the "my courses" result (CourseType.Subject). The request
 * delivers the stored ChapterGroup list; LoginActivity only tests the list for emptiness.
 */
public class CwSubject implements Serializable {

	/**
	 * Has no fields, so an instance carries nothing but its type.
	 */
	private static final long serialVersionUID = 1L;
}
