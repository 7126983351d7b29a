/*
 * Part of the course server stand-in: the Q&A board (questions, the teachers' answers, voice
 * support per board, picture/voice uploads and new questions), kept in its state from faq.json.
 */
package com.obdera.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

class FaqRoutes {

	static void register(final CourseServer s) throws Exception {
		JSONArray files = s.list("faqFiles");
		for (int i = 0; i < files.length(); i++) {
			JSONObject f = files.getJSONObject(i);
			serveFile(s, f.getString("name"), CourseServer.readAll(new FileInputStream(f.getString("file"))));
		}
		s.on("FAQ_GET_FAQ_ALL_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String uid = c.get("uid");
				if (!CourseRoutes.signed(c, uid + c.get("time") + CourseRoutes.key(s))) {
					return CourseServer.Reply.json(CourseRoutes.BAD_SIGN);
				}
				int start = Integer.parseInt(c.get("startIndex"));
				int end = Integer.parseInt(c.get("endIndex"));
				String course = c.get("courseID");
				JSONArray out = new JSONArray();
				JSONArray all = s.list("faqs");
				int n = 0;
				for (int i = all.length() - 1; i >= 0; i--) {
					JSONObject q = all.getJSONObject(i);
					if (!uid.equals(q.getString("uid")) || course.length() > 0 && !course.equals(q.getString("courseID"))) {
						continue;
					}
					n++;
					if (n >= start && n <= end) {
						out.put(new JSONObject().put("content", content(s, q)).put("createTime", q.getString("createTime"))
								.put("faqType", q.getString("faqType")).put("videoID", q.getString("videoID"))
								.put("questionID", q.getString("questionID"))
								.put("replyStatus", q.optJSONObject("answer") != null ? "1" : "0")
								.put("faqID", q.getString("faqID")).put("topicID", q.getString("topicID")));
					}
				}
				return CourseServer.Reply.json(new JSONObject().put("code", "1").put("myQueList", out));
			}
		});
		s.on("FAQ_GET_FAQ_LIST_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String uid = c.get("uid");
				String faqID = c.get("faqID");
				// the board signs the question's id in; the player's and exam's panels don't
				if (!CourseRoutes.signed(c, uid + faqID + c.get("time") + CourseRoutes.key(s))) {
					return CourseServer.Reply.json(CourseRoutes.BAD_SIGN);
				}
				String field, value;
				if (faqID.length() > 0) {
					JSONObject q = s.find("faqs", "faqID", faqID);
					field = "topicID";
					value = q == null ? faqID : q.getString("topicID");
				} else if (c.get("videoID").length() > 0) {
					field = "videoID";
					value = c.get("videoID");
				} else {
					field = "questionID";
					value = c.get("questionID");
				}
				JSONArray out = new JSONArray();
				JSONArray all = s.list("faqs");
				for (int i = 0; i < all.length(); i++) {
					JSONObject q = all.getJSONObject(i);
					if (!value.equals(q.getString(field)) || !uid.equals(q.getString("uid"))) {
						continue;
					}
					JSONObject a = q.optJSONObject("answer");
					out.put(new JSONObject().put("content", content(s, q)).put("createTime", q.getString("createTime"))
							.put("title", q.getString("title")).put("title1", q.getString("title"))
							.put("faqType", q.getString("faqType"))
							.put("isTopic", q.getString("faqID").equals(q.getString("topicID")) ? "1" : "0")
							.put("answer1", a == null ? "" : a.getString("content").replace("{base}", s.base()))
							.put("answerer", a == null ? "" : a.getString("answerer"))
							.put("topicID", q.getString("topicID")).put("faqID", q.getString("faqID"))
							.put("boardID", q.getString("boardID")).put("essential", "0")
							.put("isAnswer", a == null ? "0" : "1").put("videoID", q.getString("videoID"))
							.put("pointID", q.getString("pointID")));
				}
				return CourseServer.Reply.json(new JSONObject().put("code", "1").put("uid", uid)
						.put("topicID", faqID.length() > 0 ? value : "").put("faqList", out));
			}
		});
		s.on("FAQ_IF_SUPPORT_VOICE_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String board = c.get("boardID");
				if (!CourseRoutes.signed(c, c.get("time") + board + CourseRoutes.key(s))) {
					return CourseServer.Reply.json(CourseRoutes.BAD_SIGN);
				}
				JSONObject b = s.find("faqBoards", "boardID", board);
				if (b == null) {
					return CourseServer.Reply.json(new JSONObject().put("code", "0").put("msg", "没有该答疑板"));
				}
				return CourseServer.Reply.json(new JSONObject().put("code", "1").put("resultValue",
						new JSONObject().put("boardID", board).put("isVoice", b.getString("isVoice"))));
			}
		});
		s.on("FAQ_PICTURE_URL_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String time = c.get("time");
				String origin = c.get("origin");
				String secure = CourseServer.md5("<secret>" + origin + time);
				if (!CourseRoutes.signed(c, time + s.setting("PERSONAL_KEY3"))
						|| !secure.substring(8, 24).equals(c.get("securecode"))) {
					return CourseServer.Reply.json(new JSONObject().put("msg", "sign error"));
				}
				byte[] file = c.files.get("file");
				if (file == null || file.length == 0 || !("FAQ".equals(origin) || "MEDIA".equals(origin))) {
					return CourseServer.Reply.json(new JSONObject().put("msg", "no file"));
				}
				JSONArray uploads = s.list("faqUploads");
				String name = "faq-upload-" + (uploads.length() + 1) + ("MEDIA".equals(origin) ? ".amr" : ".jpg");
				uploads.put(new JSONObject().put("name", name).put("origin", origin).put("size", file.length));
				serveFile(s, name, file);
				return CourseServer.Reply.json(new JSONObject().put("result", s.base() + "/faqfile/" + name));
			}
		});
		s.on("FAQ_SAVE_FAQ_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String uid = c.get("uid");
				String board = c.get("boardID");
				if (!CourseRoutes.signed(c, uid + board + c.get("time") + CourseRoutes.key(s))) {
					return CourseServer.Reply.json(CourseRoutes.BAD_SIGN);
				}
				JSONObject b = s.find("faqBoards", "boardID", board);
				if (b == null || c.get("content").length() == 0 || s.find("users", "uid", uid) == null) {
					return CourseServer.Reply.json(new JSONObject().put("code", "0").put("msg", "提问失败"));
				}
				JSONArray all = s.list("faqs");
				int id = 9000;
				for (int i = 0; i < all.length(); i++) {
					id = Math.max(id, Integer.parseInt(all.getJSONObject(i).getString("faqID")));
				}
				String faqID = String.valueOf(id + 1);
				String topic = c.get("topicID").length() > 0 ? c.get("topicID") : faqID;
				all.put(new JSONObject().put("faqID", faqID).put("topicID", topic).put("uid", uid)
						.put("boardID", board).put("courseID", b.getString("courseID"))
						.put("faqType", c.get("faqType")).put("videoID", c.get("videoID"))
						.put("questionID", c.get("questionID")).put("pointID", c.get("pointID"))
						.put("title", c.get("title")).put("content", c.get("content"))
						.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
						.put("answer", JSONObject.NULL));
				return CourseServer.Reply.json(new JSONObject().put("code", "1").put("msg", "提问成功"));
			}
		});
	}

	static String content(CourseServer s, JSONObject q) throws Exception {
		return q.getString("content").replace("{base}", s.base());
	}

	/** A file at a path ending in <name>: a question's picture or voice (base/faqfile/<name>), a teacher's picture. */
	static void serveFile(CourseServer s, String name, final byte[] bytes) {
		s.on(name, new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				return CourseServer.Reply.bytes(bytes);
			}
		});
	}
}
