/*
 * Part of the course server stand-in: the lesson player's paths. The play address of a lesson
 * (COURSE_PLAY_URL_INTERFACE), the lesson's plain stream at /stream/<videoid>/play.mp4 (also the
 * lesson's own videourl in the course XML, which the player streams as it is; its HD stream at
 * /stream/<videoid>/hd.mp4, answered for videoType 1 when the lesson has one), and the handout of
 * a lesson (GetKcjy.aspx: the handout XML with its paragraphs' time points).
 */
package com.obdera.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;

class PlayerRoutes {

	static final String PAPER_SALT = "YOUR_PAPER_KEY_SALT";

	static void register(final CourseServer s) throws Exception {
		s.on("COURSE_PLAY_URL_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String videoKey = c.get("videoKey");
				String sid = c.get("userName");
				if (!CourseRoutes.signed(c, c.get("cwarePath") + videoKey + sid + c.get("time")
						+ s.data.getString("mediaKey"))) {
					return CourseServer.Reply.json(CourseRoutes.BAD_SIGN);
				}
				JSONObject lesson = lesson(s, videoKey);
				if (lesson == null) {
					return CourseServer.Reply.json("{\"code\":\"-1\",\"msg\":\"no such lesson\"}");
				}
				if (!"1".equals(lesson.getString("demotype"))) {
					JSONObject user = CourseRoutes.userOfSession(s, sid);
					if (user == null || !CourseRoutes.bought(s, user.getString("uid"), lesson.getString("courseID"))) {
						return CourseServer.Reply.json("{\"code\":\"0\",\"msg\":\"not bought\"}");
					}
				}
				s.list("plays").put(new JSONObject().put("videoID", videoKey).put("sid", sid));
				boolean hd = "1".equals(c.get("videoType")) && "1".equals(lesson.optString("hd"));
				return CourseServer.Reply.json(new JSONObject().put("code", 1)
						.put("url", s.base() + "/stream/" + videoKey + (hd ? "/hd.mp4" : "/play.mp4")));
			}
		});
		CourseServer.Handler stream = new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String[] parts = c.path.split("/");
				String videoId = parts.length < 2 ? "" : parts[parts.length - 2];
				JSONObject lesson = lesson(s, videoId);
				boolean hd = "hd.mp4".equals(c.key);
				if (lesson == null || hd && !"1".equals(lesson.optString("hd"))) {
					return CourseServer.Reply.status(404, "no such lesson");
				}
				return CourseServer.Reply.bytes(DownloadRoutes.video(s, hd ? videoId + "_hd" : videoId));
			}
		};
		s.on("play.mp4", stream);
		s.on("hd.mp4", stream);
		s.on("GetKcjy.aspx", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String id = c.get("id");
				if (!CourseServer.md5(c.get("cwareID") + id + c.get("keytime") + PAPER_SALT).equals(c.get("key"))) {
					return paper("-1", "");
				}
				JSONObject handouts = s.data.getJSONObject("handouts");
				JSONArray nodes = handouts.optJSONArray(URLDecoder.decode(id, "UTF-8"));
				if (nodes == null) {
					return paper("2", "");
				}
				StringBuilder html = new StringBuilder();
				for (int i = 0; i < nodes.length(); i++) {
					JSONObject n = nodes.getJSONObject(i);
					String text = "<div id=\"" + n.getString("nodeid") + "\">" + n.getString("text") + "</div>";
					html.append("<node><nodeid>").append(n.getString("nodeid")).append("</nodeid><timestart>")
							.append(n.getInt("videotime")).append("</timestart><videotime>").append(n.getInt("videotime"))
							.append("</videotime><nodeText>").append(escape(text)).append("</nodeText></node>");
				}
				return paper("1", html.toString());
			}
		});
	}

	static CourseServer.Reply paper(String code, String html) {
		return CourseServer.Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><ReturnCode>" + code
				+ "</ReturnCode><ReturnHTML>" + html + "</ReturnHTML></root>");
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The lesson videoId with its courseID, or null. */
	static JSONObject lesson(CourseServer s, String videoId) throws Exception {
		JSONArray chapters = s.list("chapters");
		for (int i = 0; i < chapters.length(); i++) {
			JSONObject ch = chapters.getJSONObject(i);
			JSONArray ls = ch.getJSONArray("lessons");
			for (int j = 0; j < ls.length(); j++) {
				JSONObject l = ls.getJSONObject(j);
				if (videoId.equals(l.getString("videoid"))) {
					JSONObject ware = s.find("coursewares", "cwID", ch.getString("cwID"));
					return new JSONObject(l.toString()).put("courseID", ware == null ? "" : ware.getString("courseID"));
				}
			}
		}
		return null;
	}
}
