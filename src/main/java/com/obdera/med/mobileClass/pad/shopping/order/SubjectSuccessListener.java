/*
 * Logs the subject list response and hands the raw string to CourseDataParser.parseMyCourses with
 * the loader's context; no message goes to the handler here.
 */
package com.obdera.med.mobileClass.pad.shopping.order;

import com.android.volley.Response;
import com.obdera.frame.log.Logger;
import com.obdera.med.mobileClass.pad.app.data.CourseDataParser;

class SubjectSuccessListener implements Response.Listener<String> {
	final OrderLoader loader;

	SubjectSuccessListener(OrderLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onResponse(String jsonString) {
		Logger.info("Order", jsonString);
		CourseDataParser.getInstance(loader.context).parseMyCourses(jsonString);
	}
}
