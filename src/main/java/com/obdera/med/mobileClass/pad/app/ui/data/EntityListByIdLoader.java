/*
 * Parses the raw response into chapter groups with CourseDataParser.parseCourseEduList.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;

import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.data.CourseDataParser;

import java.util.List;

class EntityListByIdLoader implements DataSourceProvider.DataFetcher {

	final DataSourceProvider owner;

	EntityListByIdLoader(DataSourceProvider owner) {
		this.owner = owner;
	}

	@Override
	public Object load(Context context, String[] params, Object responseMessage) {
		return loadEntitiesById(context, params, responseMessage);

	}

	public List<ChapterGroup> loadEntitiesById(Context context,
			String[] params, Object responseMessage) {
		// A non-String response throws ClassCastException here; null passes the cast and goes to
		// the parser as is.
		String list = (String) responseMessage;
		return CourseDataParser.getInstance(context).parseCourseEduList(list);
	}
}
