/*
 * Part of the course server stand-in: accounts (login, account check, register, the session
 * reports after a login), feedback, the update check and the decoder plug-in file. A plain
 * sign-in stand-in: users are the state's "users" (course.json) plus those registered, each
 * with the password it was given at registration.
 */
package com.obdera.standin;

import org.json.JSONObject;

class AccountRoutes {

	/** The reply to a request whose pkey is not the app's signature. */
	static final String BAD_SIGN = "{\"code\":\"-3\",\"msg\":\"sign error\"}";

	static void register(final CourseServer s) throws Exception {
		s.on("LOGIN_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String name = c.get("username");
				if (!personal(s, c, name)) {
					return CourseServer.Reply.json(BAD_SIGN);
				}
				JSONObject user = s.find("users", "username", name);
				if (user == null) {
					return CourseServer.Reply.json(new JSONObject().put("code", "-5"));
				}
				if (!user.getString("password").equals(c.get("password"))) {
					return CourseServer.Reply.json(new JSONObject().put("code", "-1"));
				}
				String sid = "sid-" + user.getString("uid") + "-" + (s.list("sessions").length() + 1);
				s.list("sessions").put(new JSONObject().put("sid", sid).put("uid", user.getString("uid"))
						.put("deviceid", c.get("deviceid")));
				return CourseServer.Reply.json(new JSONObject().put("code", "0").put("uid", user.getString("uid"))
						.put("sid", sid).put("realName", user.optString("realName")));
			}
		});
		s.on("CHECK_ACCOUNT_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String name = c.get("username");
				if (!personal(s, c, name)) {
					return CourseServer.Reply.json(BAD_SIGN);
				}
				return CourseServer.Reply.json(new JSONObject().put("code",
						s.find("users", "username", name) != null ? "-2" : "0"));
			}
		});
		s.on("REGISTER_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String name = c.get("username");
				if (!personal(s, c, name)) {
					return CourseServer.Reply.json(BAD_SIGN);
				}
				if (s.find("users", "username", name) != null) {
					return CourseServer.Reply.json(new JSONObject().put("code", "-2"));
				}
				if (name.length() == 0 || c.get("password").length() == 0) {
					return CourseServer.Reply.json(new JSONObject().put("code", "-1"));
				}
				String uid = String.valueOf(2000 + s.list("users").length());
				s.list("users").put(new JSONObject().put("username", name).put("password", c.get("password"))
						.put("uid", uid).put("realName", c.get("realName")).put("phone", c.get("phone")));
				return CourseServer.Reply.json(new JSONObject().put("code", "0").put("uid", uid));
			}
		});
		// the session reports a client sends after a login: both are signed with the sid
		CourseServer.Handler sessionReport = new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String sid = c.get("sid");
				if (!personal(s, c, sid)) {
					return CourseServer.Reply.json(BAD_SIGN);
				}
				JSONObject session = s.find("sessions", "sid", sid);
				if (session == null) {
					return CourseServer.Reply.json(new JSONObject().put("code", "-2"));
				}
				session.put(c.key, c.get("time"));
				return CourseServer.Reply.json(new JSONObject().put("code", "1"));
			}
		};
		s.on("SESSION_INTERFACE", sessionReport);
		s.on("LOGIN_SUCCESS_REGISTER", sessionReport);
		s.on("FEEDBACK_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				if (!personal(s, c, c.get("phone"))) {
					return CourseServer.Reply.json(BAD_SIGN);
				}
				s.list("feedback").put(new JSONObject().put("phone", c.get("phone")).put("content", c.get("content"))
						.put("version", c.get("version")).put("deviceid", c.get("deviceid")));
				return CourseServer.Reply.json(new JSONObject().put("code", "1"));
			}
		});
		s.on("UPDATE_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				JSONObject release = new JSONObject(s.data.getJSONObject("release").toString());
				release.put("url", s.base() + release.getString("url"));
				return CourseServer.Reply.json(release);
			}
		});
		s.on("VITAMIO_SO_API", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				// a small file in place of the decoder library: an ELF header and padding
				byte[] b = new byte[4096];
				b[0] = 0x7f;
				b[1] = 'E';
				b[2] = 'L';
				b[3] = 'F';
				return CourseServer.Reply.bytes(b);
			}
		});
	}

	/** pkey = md5(subject + time + PERSONAL_KEY), as the app's account requests sign. */
	static boolean personal(CourseServer s, CourseServer.Call c, String subject) {
		return CourseRoutes.signed(c, subject + c.get("time") + s.setting("PERSONAL_KEY"));
	}
}
