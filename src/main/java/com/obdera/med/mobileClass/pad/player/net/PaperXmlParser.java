/*
 * Turns the handout XML into a map holding the return code under "code", the handout text under
 * "paper" and the node time points under "timelist". A single pull-parser pass reads ReturnCode.
 * On ReturnHTML it runs an inner loop that builds one TimePoint per node and joins every nodeText
 * in document order. Any exception is printed and the map built so far is returned, or null if
 * setInput fails before START_DOCUMENT.
 */
package com.obdera.med.mobileClass.pad.player.net;

import android.util.Xml;

import com.obdera.frame.player.paper.TimePoint;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析讲义数据
 *
 */
public class PaperXmlParser {

	/**
	 * 解析讲义数据
	 */
	public static Map<String, Object> parsePaperXml(InputStream inputStream) {
		Map<String, Object> paperMap = null;

		// 解析失败时沿用上一个节点的时间
		int videoTime = 0;

		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(inputStream, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			TimePoint point = null;
			List<TimePoint> timePointList = new ArrayList<TimePoint>();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					paperMap = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:

					if (xmlPullParser.getName().equalsIgnoreCase("ReturnCode")) {
						paperMap.put("code", xmlPullParser.nextText());

					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"ReturnHTML")) {
						StringBuffer paperHtml = new StringBuffer();
						int eType = xmlPullParser.next();
						// TEXT is tested first because getName() is null on text events, so the
						// short-circuit skips that call; the loop ends at ReturnHTML's closing
						// tag.
						while (eType == XmlPullParser.TEXT
								|| !xmlPullParser.getName().equalsIgnoreCase(
										"ReturnHTML")) {
							switch (eType) {
							case XmlPullParser.START_TAG:
								if (xmlPullParser.getName().equalsIgnoreCase(
										"node")) {
									point = new TimePoint();

								} else if (xmlPullParser.getName()
										.equalsIgnoreCase("nodeid")) {
									point.setNodeId(xmlPullParser
											.nextText());

								} else if (xmlPullParser
										.getName()
										.equalsIgnoreCase(
												"timestart")) {
									// timestart is read only to move past its text; the value is
									// not kept.
									xmlPullParser.nextText();

								} else if (xmlPullParser.getName()
										.equalsIgnoreCase("videotime")) {

									try {
										videoTime = Integer
												.valueOf(xmlPullParser
														.nextText());
									} catch (Exception e) {
										e.printStackTrace();
									}

									point.setVideoTime(videoTime);

									// A point is added to the list only at its node end tag, so
									// the last entry is the previous node. With video times 0, 30
									// and 75, the first two points get end times 30 and 75 and the
									// last gets none.
									int listSize = timePointList.size();

									if (listSize > 0) {
										timePointList.get(listSize - 1).setEndTime(
												videoTime);
									}

								} else if (xmlPullParser
										.getName()
										.equalsIgnoreCase("nodeText")) {

									paperHtml.append(xmlPullParser.nextText());
								}

								break;
							case XmlPullParser.END_TAG:
								if (xmlPullParser.getName().equalsIgnoreCase(
										"node")) {
									timePointList.add(point);

								}
								break;
							}

							eType = xmlPullParser.next();
						}
						paperMap.put("paper", paperHtml.toString());
						paperMap.put("timelist", timePointList);
					}

					break;

				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlPullParser.next();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paperMap;
	}

}
