/*
 * Parses a course response into a mixed list of wares and centers, combining the response text
 * with the user and course ids that PageExtra holds at call time.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;

import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.data.CourseDataParser;

import java.util.List;

class ObjectListLoader implements DataSourceProvider.DataFetcher {

	final DataSourceProvider owner;

	ObjectListLoader(DataSourceProvider owner) {
		this.owner = owner;
	}

	@Override
	public Object load(Context context, String[] params, Object responseMessage) {
		return loadObjects(context, params, responseMessage);
	}

	public List<Object> loadObjects(Context context, String[] params,
			Object responseMessage) {
		String msg = (String) responseMessage;
		String userId = PageExtra.getUserId();
		// CwareDetailLoader may have set this id after a successful detail load, so the result
		// depends on what was loaded before.
		String courseId = PageExtra.getCourseId();
		return CourseDataParser.getInstance(context).parseWaresAndCenters(
				userId, msg, courseId);
	}
}
