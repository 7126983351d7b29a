/*
 * Turns the video response into a UTF-8 byte stream and passes it to
 * CourseDataParser.parseCoursewareXml with the stored values and the loader's orderType as it
 * stands when the response arrives.
 */
package com.obdera.med.mobileClass.pad.shopping.order;

import com.android.volley.Response;
import com.obdera.frame.log.Logger;
import com.obdera.med.mobileClass.pad.app.data.CourseDataParser;

import java.io.ByteArrayInputStream;

class VideoSuccessListener implements Response.Listener<String> {
	final OrderLoader loader;
	private final String userName;
	private final String className;

	VideoSuccessListener(OrderLoader loader, String subjectName,
                         String userName) {
		this.loader = loader;
		// className holds the courseId and userName the userId that loadVideos passes in.
		this.className = subjectName;
		this.userName = userName;
	}

	@Override
	public void onResponse(String jsonString) {
		Logger.info("Order", jsonString);
		ByteArrayInputStream bais = null;
		// If encoding fails, the error is logged and bais stays null, which is still passed on to
		// the parser.
		try {
			bais = new ByteArrayInputStream(jsonString.getBytes("UTF-8"));

		} catch (Exception e) {
			Logger.error("brushMyVideo", e.toString());
		}
		// 解析数据，并保存
		CourseDataParser
				.getInstance(loader.context).parseCoursewareXml(bais,
						className, userName, loader.orderType);
	}
}
