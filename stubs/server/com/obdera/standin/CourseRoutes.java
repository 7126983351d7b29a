/*
 * Part of the course server stand-in: the private key, the course catalogue (my courses, trial
 * courses, coursewares and their teacher pictures, chapters and lessons, exam centres), the deep
 * link's courseware detail, the per-device course keys, and what the app uploads of a user's study (study actions, per-chapter
 * study time, play history).
 */
package com.obdera.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;

class CourseRoutes {

	static final String BAD_SIGN = "{\"code\":\"-3\",\"msg\":\"sign error\"}";

	static void register(final CourseServer s) throws Exception {
		JSONArray wares = s.list("coursewares");
		for (int i = 0; i < wares.length(); i++) {
			// the teacher picture cwareImg names: the file of that name in the data folder
			String img = wares.getJSONObject(i).getString("cwareImg");
			String name = img.substring(img.lastIndexOf('/') + 1);
			FaqRoutes.serveFile(s, name, CourseServer.readAll(new FileInputStream(new File(CourseServer.DATA, name))));
		}
		s.on("GET_PRIVATE_KEY", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				if (!signed(c, c.get("time") + s.setting("PRIVATE_KEY"))) {
					return CourseServer.Reply.json(BAD_SIGN);
				}
				return CourseServer.Reply.json(new JSONObject().put("code", "1")
						.put("privatekey", s.data.getString("privateKey")));
			}
		});
		s.on("COURSE_MYSUBJECT_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String sid = c.get("sid");
				if (!signed(c, sid + c.get("time") + key(s))) {
					return CourseServer.Reply.json(BAD_SIGN);
				}
				JSONObject user = userOfSession(s, sid);
				if (user == null) {
					return CourseServer.Reply.json("{\"code\":\"-2\",\"msg\":\"not logged in\"}");
				}
				String uid = user.getString("uid");
				return CourseServer.Reply.json(new JSONObject().put("code", "1").put("uid", uid)
						.put("myCourseList", groups(s, uid, true)));
			}
		});
		s.on("COURSE_MAJOR_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String uid = c.get("uid");
				if (!signed(c, uid + c.get("time") + key(s))) {
					return CourseServer.Reply.json(BAD_SIGN);
				}
				return CourseServer.Reply.json(new JSONObject().put("code", "1")
						.put("courseEduList", groups(s, uid, false)));
			}
		});
		s.on("COURSE_SUBJECT_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String course = c.get("courseID");
				String uid = c.get("uid");
				if (!signed(c, course + uid + c.get("time") + key(s))) {
					return CourseServer.Reply.json(BAD_SIGN);
				}
				JSONArray wares = new JSONArray();
				JSONArray all = s.list("coursewares");
				for (int i = 0; i < all.length(); i++) {
					JSONObject w = all.getJSONObject(i);
					if (course.equals(w.getString("courseID"))) {
						JSONObject out = new JSONObject(w.toString());
						out.put("cwareUrl", s.base() + w.getString("cwareUrl"));
						out.put("cwareImg", s.base() + w.getString("cwareImg"));
						wares.put(out);
					}
				}
				JSONArray centers = new JSONArray();
				all = s.list("centers");
				for (int i = 0; i < all.length(); i++) {
					if (course.equals(all.getJSONObject(i).getString("courseID"))) {
						centers.put(all.getJSONObject(i));
					}
				}
				return CourseServer.Reply.json(new JSONObject().put("code", "1")
						.put("wareList", wares).put("centerList", centers));
			}
		});
		s.on("COURSE_MYVIDEO_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				// Two callers sign this path: RequestApi (upper-case md5 of SALT_PLACEHOLDER + ptime)
				// and the shop's OrderLoader.loadVideos (lower-case md5 of API_SECRET_PLACEHOLDER + ptime).
				String expected = CourseServer.md5("SALT_PLACEHOLDER" + c.get("ptime")).toUpperCase();
				String shopExpected = CourseServer.md5("API_SECRET_PLACEHOLDER" + c.get("ptime"));
				if (!expected.equals(c.get("pkey")) && !shopExpected.equals(c.get("pkey"))) {
					return CourseServer.Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><error>sign</error>");
				}
				String cwId = c.get("classid");
				boolean full = "2".equals(c.get("GetType"));
				StringBuilder lessons = new StringBuilder();
				StringBuilder chapterList = new StringBuilder();
				JSONArray all = s.list("chapters");
				for (int i = 0; i < all.length(); i++) {
					JSONObject ch = all.getJSONObject(i);
					if (!cwId.equals(ch.getString("cwID"))) {
						continue;
					}
					chapterList.append("<c><chapterid>").append(ch.getString("chapterid"))
							.append("</chapterid><chaptertname>").append(ch.getString("chaptertname"))
							.append("</chaptertname><order>").append(ch.getString("order"))
							.append("</order></c>");
					JSONArray ls = ch.getJSONArray("lessons");
					for (int j = 0; j < ls.length(); j++) {
						JSONObject l = ls.getJSONObject(j);
						boolean free = "1".equals(l.getString("demotype"));
						// the lesson's stream plays as it is; the file a download takes (the zip field) is the
						// encrypted one the offline player decrypts (DownloadRoutes)
						String video = full || free ? s.base() + "/stream/" + l.getString("videoid") + "/play.mp4" : "";
						String file = full || free ? s.base() + "/media/" + l.getString("videoid") + ".mp4" : "";
						// a lesson with an HD file ("hd"): its HD stream, and the HD file it is downloaded as
						boolean hd = video.length() > 0 && "1".equals(l.optString("hd"));
						String hdStream = hd ? s.base() + "/stream/" + l.getString("videoid") + "/hd.mp4" : "";
						String hdFile = hd ? s.base() + "/media/" + l.getString("videoid") + "_hd.mp4" : "";
						lessons.append("<courseware><NodeID>").append(l.getString("videoid"))
								.append("</NodeID><chapterid>").append(ch.getString("chapterid"))
								.append("</chapterid><videourl>").append(video)
								.append("</videourl><audiourl></audiourl><videoHDurl>").append(hdStream)
								.append("</videoHDurl><videozipurl>").append(file).append("</videozipurl><audiozipurl></audiozipurl><videoHDzipurl>").append(hdFile)
								.append("</videoHDzipurl><demotype>")
								.append(l.getString("demotype")).append("</demotype><title>")
								.append(l.getString("title")).append("</title><videoname>")
								.append(l.getString("title")).append("</videoname><videotype>")
								.append(l.getString("videotype")).append("</videotype><pointid>")
								.append(l.getString("pointid")).append("</pointid><pointname>")
								.append(l.getString("pointname")).append("</pointname><length>")
								.append(l.getString("length")).append("</length></courseware>");
					}
				}
				return CourseServer.Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>"
						+ lessons + "<chapterlist>" + chapterList + "</chapterlist></root>");
			}
		});
		s.on("CWARE_DETAIL", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String uid = c.get("uid");
				String cwId = c.get("cwID");
				if (!signed(c, uid + cwId + c.get("time") + key(s))) {
					return CourseServer.Reply.json(BAD_SIGN);
				}
				JSONObject ware = s.find("coursewares", "cwID", cwId);
				if (ware == null || !bought(s, uid, ware.getString("courseID"))) {
					JSONArray courses = new JSONArray();
					if (ware != null) {
						courses.put(new JSONObject().put("courseID", ware.getString("courseID")));
					}
					// "2": a course not bought, its id in the list (the app reads lists for "1" and "2")
					return CourseServer.Reply.json(new JSONObject().put("code", ware == null ? "0" : "2").put("courseList", courses));
				}
				JSONArray videos = new JSONArray();
				JSONArray all = s.list("chapters");
				for (int i = 0; i < all.length(); i++) {
					JSONObject ch = all.getJSONObject(i);
					if (cwId.equals(ch.getString("cwID"))) {
						JSONArray ls = ch.getJSONArray("lessons");
						for (int j = 0; j < ls.length(); j++) {
							String vid = ls.getJSONObject(j).getString("videoid");
							if (!vid.equals(c.get("videoID"))) {
								continue; // the detail of the linked video: its files
							}
							videos.put(new JSONObject().put("videoType", "0")
									.put("cwareurl", s.base() + ware.getString("cwareUrl"))
									.put("videourl", s.base() + "/stream/" + vid + "/play.mp4")
									.put("cwareid", ware.getString("cwareID")));
						}
					}
				}
				return CourseServer.Reply.json(new JSONObject().put("code", "1")
						.put("courseList", new JSONArray().put(new JSONObject().put("courseID", ware.getString("courseID"))))
						.put("videoList", videos));
			}
		});
		s.on("COURSE_SET_KEY_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				// signed two ways: login hashes "" + ptime, register "YOUR_PKEY_SALT" + ptime
				String pkey = c.get("pkey");
				if (!CourseServer.md5("" + c.get("ptime")).equals(pkey)
						&& !CourseServer.md5("YOUR_PKEY_SALT" + c.get("ptime")).equals(pkey)) {
					return CourseServer.Reply.json(BAD_SIGN);
				}
				String uid = c.get("uid");
				JSONArray courses = new JSONArray();
				JSONArray all = s.list("purchases");
				for (int i = 0; i < all.length(); i++) {
					JSONObject p = all.getJSONObject(i);
					if (uid.equals(p.getString("uid"))) {
						courses.put(new JSONObject().put("courseID", p.getString("courseID"))
								.put("downLoad", p.getString("downLoad")));
					}
				}
				s.list("devices").put(new JSONObject().put("uid", uid).put("deviceid", c.get("deviceid"))
						.put("android_id", c.get("android_id")));
				return CourseServer.Reply.json(new JSONObject().put("code", "1").put("courseList", courses));
			}
		});
		s.on("STUDY_ACTION_STATISTICS", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String uid = c.get("uid");
				if (!signed(c, uid + c.get("time") + key(s))) {
					return CourseServer.Reply.json(BAD_SIGN);
				}
				JSONArray wares = new JSONObject(c.get("studyKcjyTime")).getJSONArray("kcjyStr");
				for (int i = 0; i < wares.length(); i++) {
					JSONObject w = wares.getJSONObject(i);
					JSONArray ts = w.getJSONArray("studyKcjyTime");
					for (int j = 0; j < ts.length(); j++) {
						JSONObject t = ts.getJSONObject(j);
						s.list("studyActions").put(new JSONObject().put("uid", uid).put("deviceID", w.getString("deviceID"))
								.put("cwareID", w.getString("cwareID")).put("jyID", t.getString("jyID"))
								.put("videoID", t.getString("videoID")).put("minutes", t.getString("thisStudyTime")));
					}
				}
				return CourseServer.Reply.json(new JSONObject().put("code", "1"));
			}
		});
		s.on("STUDY_HISTORY", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String uid = c.get("uid");
				if (!signed(c, uid + c.get("time") + key(s))) {
					return CourseServer.Reply.json(BAD_SIGN);
				}
				JSONArray items = new JSONObject(c.get("smallList")).getJSONArray("smallList");
				for (int i = 0; i < items.length(); i++) {
					JSONObject it = new JSONObject(items.getJSONObject(i).toString()).put("uid", uid);
					s.list("studyHistory").put(it);
				}
				return CourseServer.Reply.json(new JSONObject().put("code", "1"));
			}
		});
		s.on("SYNC_HISTORY_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String uid = c.get("uid");
				if (!signed(c, uid + c.get("time") + key(s))) {
					return CourseServer.Reply.json(BAD_SIGN);
				}
				JSONArray sent = new JSONObject(c.get("history")).getJSONArray("history");
				JSONArray all = s.list("playHistory");
				for (int i = 0; i < sent.length(); i++) {
					JSONObject h = sent.getJSONObject(i);
					JSONObject row = null;
					for (int j = 0; j < all.length(); j++) {
						JSONObject o = all.getJSONObject(j);
						if (uid.equals(o.getString("uid")) && h.getString("cwareid").equals(o.getString("cwareid"))
								&& h.getString("videoid").equals(o.getString("videoid"))) {
							row = o;
						}
					}
					if (row == null) {
						row = new JSONObject().put("uid", uid).put("cwareid", h.getString("cwareid"))
								.put("videoid", h.getString("videoid"));
						all.put(row);
					}
					row.put("nextBeginTime", h.getString("nextBegineTime")).put("updateTime", h.getString("updateTime"));
				}
				JSONArray mine = new JSONArray();
				for (int j = 0; j < all.length(); j++) {
					if (uid.equals(all.getJSONObject(j).getString("uid"))) {
						mine.put(all.getJSONObject(j));
					}
				}
				return CourseServer.Reply.json(new JSONObject().put("code", "1").put("history", mine));
			}
		});
	}

	/** The private key the app signs with once it has fetched it. */
	static String key(CourseServer s) throws Exception {
		return s.data.getString("privateKey");
	}

	static boolean signed(CourseServer.Call c, String text) {
		return CourseServer.md5(text).equals(c.get("pkey"));
	}

	static JSONObject userOfSession(CourseServer s, String sid) throws Exception {
		JSONObject session = s.find("sessions", "sid", sid);
		return session == null ? null : s.find("users", "uid", session.getString("uid"));
	}

	static JSONObject purchase(CourseServer s, String uid, String courseID) throws Exception {
		JSONArray all = s.list("purchases");
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.getJSONObject(i);
			if (uid.equals(p.getString("uid")) && courseID.equals(p.getString("courseID"))) {
				return p;
			}
		}
		return null;
	}

	static boolean bought(CourseServer s, String uid, String courseID) throws Exception {
		return purchase(s, uid, courseID) != null;
	}

	/** The catalogue by group: only the user's courses (mine) or every course with its price. */
	static JSONArray groups(CourseServer s, String uid, boolean mine) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray all = s.list("groups");
		for (int i = 0; i < all.length(); i++) {
			JSONObject g = all.getJSONObject(i);
			JSONArray courses = new JSONArray();
			JSONArray cs = g.getJSONArray("courses");
			for (int j = 0; j < cs.length(); j++) {
				JSONObject c = cs.getJSONObject(j);
				JSONObject p = purchase(s, uid, c.getString("courseID"));
				if (mine && p == null) {
					continue;
				}
				JSONObject o = new JSONObject().put("courseID", c.getString("courseID"))
						.put("mobileTitle", c.getString("title")).put("dispOrder", c.getString("dispOrder"));
				if (mine) {
					o.put("downLoad", p.getString("downLoad")).put("closeDate", p.getString("closeDate"));
				} else {
					o.put("payed", p == null ? "0" : "1").put("price", c.getInt("price"))
							.put("url", s.base() + "/about/" + c.getString("courseID") + ".html");
				}
				courses.put(o);
			}
			if (courses.length() > 0) {
				JSONObject subject = new JSONObject().put("eduSubjectID", g.getString("eduSubjectID"))
						.put("eduSubjectName", g.getString("eduSubjectName"))
						.put("orderNo", g.getString("orderNo")).put("courseList", courses);
				out.put(new JSONObject().put("subjectList", new JSONArray().put(subject)));
			}
		}
		return out;
	}
}
