/*
 * Turns a course-type response into a list of chapter groups by handing the response text to
 * CourseDataParser.parseMyCourses.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;

import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.data.CourseDataParser;

import java.util.List;

class EntityListLoader implements DataSourceProvider.DataFetcher {

	final DataSourceProvider owner;

	EntityListLoader(DataSourceProvider owner) {
		this.owner = owner;
	}

	@Override
	public Object load(Context context, String[] params, Object responseMessage) {
		return loadEntities(context, params, responseMessage);
	}

	public List<ChapterGroup> loadEntities(Context context, String[] params,
			Object responseMessage) {
		// The response must be a String or null; any other type throws ClassCastException before
		// parsing.
		String msg = (String) responseMessage;
		return CourseDataParser.getInstance(context).parseMyCourses(msg);
	}
}
