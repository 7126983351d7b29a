/*
 * Parses a courseware XML response into lesson groups, passing the course and subject ids from
 * params and the current user id to CourseDataParser.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;

import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.data.CourseDataParser;

import java.io.ByteArrayInputStream;
import java.util.List;

class StreamListLoader implements DataSourceProvider.DataFetcher {

	final DataSourceProvider owner;

	StreamListLoader(DataSourceProvider owner) {
		this.owner = owner;
	}

	@Override
	public Object load(Context context, String[] params, Object responseMessage) {
		return loadStreams(context, params, responseMessage);
	}

	public List<LessonGroup> loadStreams(Context context, String[] params,
			Object responseMessage) {
		String msg = (String) responseMessage;
		String courseId = "";
		String subjectId = "";
		ByteArrayInputStream inputStream = null;
		// Any exception in this block is printed and swallowed, so parsing still runs with
		// whatever was set before it: the stream stays null if the text could not be encoded, and
		// ids not yet read stay empty.
		try {
			inputStream = new ByteArrayInputStream(msg.getBytes("UTF-8"));
			if (params != null && params.length > 0) {
				courseId = params[0];
				subjectId = params[1];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String userId = PageExtra.getUserId();
		return CourseDataParser.getInstance(context)
				.parseCoursewareXml(inputStream, courseId, userId, subjectId);
	}
}
