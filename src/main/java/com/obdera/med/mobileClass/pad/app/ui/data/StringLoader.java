/*
 * Extracts a key string from the raw response text through CourseDataParser's static
 * parsePrivateKey; no parser instance or context is needed.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;

import com.obdera.med.mobileClass.pad.app.data.CourseDataParser;

class StringLoader implements DataSourceProvider.DataFetcher {

	final DataSourceProvider owner;

	StringLoader(DataSourceProvider owner) {
		this.owner = owner;
	}

	@Override
	public Object load(Context context, String[] params, Object responseMessage) {
		return loadString(context, params, responseMessage);
	}

	public String loadString(Context context, String[] params,
			Object responseMessage) {
		// The response must be a String or null.
		String msg = (String) responseMessage;
		return CourseDataParser.parsePrivateKey(msg);
	}
}
