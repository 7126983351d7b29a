/*
 * Part of the course server stand-in: each user's lesson notes (list, one lesson's note, save,
 * delete), kept in its state from note.json.
 */
package com.obdera.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class NoteRoutes {

	static void register(final CourseServer s) throws Exception {
		s.on("NOTE_GET_URL", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String uid = c.get("uid");
				String video = c.get("videoID");
				String cware = c.get("cwareID");
				if (video.length() > 0) {
					// the player's note editor: one lesson's note
					if (!CourseRoutes.signed(c, uid + video + cware + c.get("time") + CourseRoutes.key(s))) {
						return CourseServer.Reply.json(CourseRoutes.BAD_SIGN);
					}
					JSONObject out = new JSONObject().put("uid", uid);
					int i = index(s, uid, cware, video);
					if (i >= 0) {
						out.put("userPointNodeList", s.list("notes").getJSONObject(i));
					}
					return CourseServer.Reply.json(out);
				}
				if (!CourseRoutes.signed(c, uid + c.get("time") + CourseRoutes.key(s))) {
					return CourseServer.Reply.json(CourseRoutes.BAD_SIGN);
				}
				JSONArray mine = new JSONArray();
				JSONArray all = s.list("notes");
				for (int i = 0; i < all.length(); i++) {
					if (uid.equals(all.getJSONObject(i).getString("uid"))) {
						mine.put(all.getJSONObject(i));
					}
				}
				return CourseServer.Reply.json(new JSONObject().put("uid", uid).put("userAllNodeList", mine));
			}
		});
		s.on("NOTE_SUBMIT_URL", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String uid = c.get("uid");
				String video = c.get("videoID");
				String cware = c.get("cwareID");
				if (!CourseRoutes.signed(c, uid + video + cware + c.get("time") + CourseRoutes.key(s))) {
					return CourseServer.Reply.json(CourseRoutes.BAD_SIGN);
				}
				if (s.find("users", "uid", uid) == null || video.length() == 0 || c.get("content").trim().length() == 0) {
					return CourseServer.Reply.json(new JSONObject().put("code", "0").put("msg", "保存失败"));
				}
				String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				int i = index(s, uid, cware, video);
				JSONObject note = i >= 0 ? s.list("notes").getJSONObject(i) : new JSONObject();
				note.put("uid", uid).put("courseID", c.get("courseID")).put("cwareID", cware).put("videoID", video)
						.put("videoName", c.get("videoName")).put("content", c.get("content")).put("updateTime", now);
				if (i < 0) {
					s.list("notes").put(note);
				}
				return CourseServer.Reply.json(new JSONObject().put("code", "1")
						.put("content", note.getString("content")).put("updateTime", now));
			}
		});
		s.on("NOTE_DELETE_URL", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String uid = c.get("uid");
				String ids = c.get("videoIDs");
				if (!CourseRoutes.signed(c, uid + ids + c.get("time") + CourseRoutes.key(s))) {
					return CourseServer.Reply.json(CourseRoutes.BAD_SIGN);
				}
				JSONObject req = new JSONObject(ids);
				if (!uid.equals(req.optString("uid"))) {
					return CourseServer.Reply.json(new JSONObject().put("code", "0").put("msg", "删除失败"));
				}
				JSONArray list = req.getJSONArray("vidoeList");
				for (int j = 0; j < list.length(); j++) {
					JSONObject v = list.getJSONObject(j);
					int i = index(s, uid, v.optString("cwareID"), v.optString("videoID"));
					if (i >= 0) {
						s.list("notes").remove(i);
					}
				}
				return CourseServer.Reply.json(new JSONObject().put("code", "1"));
			}
		});
	}

	static int index(CourseServer s, String uid, String cware, String video) throws Exception {
		JSONArray all = s.list("notes");
		for (int i = 0; i < all.length(); i++) {
			JSONObject n = all.getJSONObject(i);
			if (uid.equals(n.getString("uid")) && cware.equals(n.getString("cwareID")) && video.equals(n.getString("videoID"))) {
				return i;
			}
		}
		return -1;
	}
}
