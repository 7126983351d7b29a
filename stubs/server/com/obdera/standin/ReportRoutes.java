/*
 * Part of the course server stand-in: the study report's six paths. Every figure is worked out
 * from what the stand-in holds for the user: the study actions (minutes per lesson, course area),
 * the catalogue's lesson lengths and the exam answers the app uploaded (exam area).
 */
package com.obdera.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

class ReportRoutes {

	static void register(final CourseServer s) throws Exception {
		s.on("COMPOSITE_SCORE_INTERFACE", new Report(s) {
			JSONObject answer(String uid, String course) throws Exception {
				float listen = Math.min(1f, listened(s, uid, course) / lessonSeconds(s, course));
				float exam = accuracy(s, uid, course) * Math.min(1f, answered(s, uid, course) / questions(s, course));
				int score = Math.round(50 * listen + 50 * exam);
				JSONObject ware = s.find("coursewares", "courseID", course);
				return ok().put("score", String.valueOf(score))
						.put("lecturePrompt", listen >= 0.5f ? "听课进度良好" : "听课进度落后，请抓紧听课")
						.put("teacherName", ware == null ? "" : ware.getString("teacherName"))
						.put("imgurl", ware == null ? "" : s.base() + ware.getString("cwareImg"))
						.put("prompt", score >= 60 ? "继续保持" : "多听课、多做题");
			}
		});
		s.on("GET_QUESTION_PROGRESS_INTERFACE", new Report(s) {
			JSONObject answer(String uid, String course) throws Exception {
				float done = Math.min(1f, answered(s, uid, course) / questions(s, course));
				return ok().put("doQuestionPercent", String.valueOf(done))
						.put("beatPeoplepPercent", String.valueOf(beat(s, uid, course, false)))
						.put("prompt", done > 0 ? "已做" + Math.round(done * 100) + "%的题目" : "还没有做题");
			}
		});
		s.on("GET_COURSE_PROGRESS_INTERFACE", new Report(s) {
			JSONObject answer(String uid, String course) throws Exception {
				float listen = Math.min(1f, listened(s, uid, course) / lessonSeconds(s, course));
				return ok().put("studyTimePercent", String.valueOf(listen))
						.put("beatPeoplepPercent", String.valueOf(beat(s, uid, course, true)))
						.put("prompt", "已听课" + Math.round(listen * 100) + "%");
			}
		});
		s.on("GET_HEAR_COURS_INTERFACE", new Report(s) {
			JSONObject answer(String uid, String course) throws Exception {
				JSONArray studyList = new JSONArray();
				float all = 0, mine = listened(s, uid, course);
				JSONArray bought = s.list("purchases");
				for (int i = 0; i < bought.length(); i++) {
					if (uid.equals(bought.getJSONObject(i).getString("uid"))) {
						all += listened(s, uid, bought.getJSONObject(i).getString("courseID"));
					}
				}
				for (int i = 0; i < bought.length(); i++) {
					JSONObject p = bought.getJSONObject(i);
					if (uid.equals(p.getString("uid"))) {
						float m = listened(s, uid, p.getString("courseID"));
						studyList.put(new JSONObject().put("courseID", p.getString("courseID"))
								.put("courseName", courseName(s, p.getString("courseID")))
								.put("percentage", String.valueOf(all == 0 ? 0 : m / all)));
					}
				}
				JSONArray smallList = new JSONArray();
				for (JSONObject l : lessons(s, course)) {
					String vid = l.getString("videoid");
					Set<String> users = new HashSet<String>();
					float total = 0;
					JSONArray acts = s.list("studyActions");
					for (int i = 0; i < acts.length(); i++) {
						if (vid.equals(acts.getJSONObject(i).getString("videoID"))) {
							users.add(acts.getJSONObject(i).getString("uid"));
							total += minutes(acts.getJSONObject(i));
						}
					}
					smallList.put(new JSONObject().put("smallName", l.getString("title"))
							.put("coursTime", String.valueOf(seconds(l.getString("length"))))
							.put("hearCoursTime", String.valueOf(Math.round(lessonMinutes(s, uid, vid) * 60)))
							.put("hearCoursAvgTime", String.valueOf(users.isEmpty() ? 0 : Math.round(total * 60 / users.size()))));
				}
				return ok().put("coursePrompt", "各课程听课时间占比").put("currentpercent", String.valueOf(all == 0 ? 0 : mine / all))
						.put("currentPrompt", "本课程占全部听课时间的" + Math.round(all == 0 ? 0 : mine * 100 / all) + "%")
						.put("studyList", studyList).put("smallList", smallList);
			}
		});
		s.on("QUESTION_REPORT", new Report(s) {
			JSONObject answer(String uid, String course) throws Exception {
				float acc = accuracy(s, uid, course);
				Set<String> users = new HashSet<String>();
				JSONArray ups = s.list("examAnswers");
				for (int i = 0; i < ups.length(); i++) {
					users.add(ups.getJSONObject(i).getString("uid"));
				}
				float sum = 0;
				for (String u : users) {
					sum += accuracy(s, u, course);
				}
				float prof = acc * Math.min(1f, answered(s, uid, course) / questions(s, course));
				return ok().put("accuracy", String.valueOf(acc))
						.put("avgaccuracy", String.valueOf(users.isEmpty() ? 0 : sum / users.size()))
						.put("accuracyPrompt", "正确率" + Math.round(acc * 100) + "%")
						.put("situation", answered(s, uid, course) > 0 ? "已做" + Math.round(answered(s, uid, course)) + "题" : "还没有做题")
						.put("proficiency", String.valueOf(prof))
						.put("proficiencyPrompt", prof >= 0.6f ? "掌握较好" : "需要加强练习");
			}
		});
		s.on("GET_QUESTUON_ASSIGN", new Report(s) {
			JSONObject answer(String uid, String course) throws Exception {
				JSONArray studyList = new JSONArray();
				float all = 0, mine = answered(s, uid, course);
				JSONArray bought = s.list("purchases");
				for (int i = 0; i < bought.length(); i++) {
					if (uid.equals(bought.getJSONObject(i).getString("uid"))) {
						all += answered(s, uid, bought.getJSONObject(i).getString("courseID"));
					}
				}
				for (int i = 0; i < bought.length(); i++) {
					JSONObject p = bought.getJSONObject(i);
					if (uid.equals(p.getString("uid"))) {
						studyList.put(new JSONObject().put("courseName", courseName(s, p.getString("courseID")))
								.put("percentage", String.valueOf(all == 0 ? 0 : answered(s, uid, p.getString("courseID")) / all)));
					}
				}
				return ok().put("currentpercent", String.valueOf(all == 0 ? 0 : mine / all))
						.put("coursePrompt", "各课程做题数占比")
						.put("currentPrompt", "本课程占全部做题数的" + Math.round(all == 0 ? 0 : mine * 100 / all) + "%")
						.put("studyList", studyList);
			}
		});
	}

	/** A report path: checks the pkey (uid + courseID + time + key) and answers for that user. */
	abstract static class Report implements CourseServer.Handler {
		final CourseServer s;

		Report(CourseServer s) {
			this.s = s;
		}

		public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
			String uid = c.get("uid");
			String course = c.get("courseID");
			if (!CourseRoutes.signed(c, uid + course + c.get("time") + CourseRoutes.key(s))) {
				return CourseServer.Reply.json("{\"code\":\"0\",\"msg\":\"sign error\"}");
			}
			return CourseServer.Reply.json(answer(uid, course));
		}

		abstract JSONObject answer(String uid, String course) throws Exception;

		JSONObject ok() throws Exception {
			return new JSONObject().put("code", "1").put("msg", "");
		}
	}

	static String courseName(CourseServer s, String course) throws Exception {
		JSONArray groups = s.list("groups");
		for (int i = 0; i < groups.length(); i++) {
			JSONArray cs = groups.getJSONObject(i).getJSONArray("courses");
			for (int j = 0; j < cs.length(); j++) {
				if (course.equals(cs.getJSONObject(j).getString("courseID"))) {
					return cs.getJSONObject(j).getString("title");
				}
			}
		}
		return "";
	}

	static java.util.List<JSONObject> lessons(CourseServer s, String course) throws Exception {
		java.util.List<JSONObject> out = new java.util.ArrayList<JSONObject>();
		JSONArray wares = s.list("coursewares");
		for (int w = 0; w < wares.length(); w++) {
			if (!course.equals(wares.getJSONObject(w).getString("courseID"))) {
				continue;
			}
			JSONArray chs = s.list("chapters");
			for (int i = 0; i < chs.length(); i++) {
				if (wares.getJSONObject(w).getString("cwID").equals(chs.getJSONObject(i).getString("cwID"))) {
					JSONArray ls = chs.getJSONObject(i).getJSONArray("lessons");
					for (int j = 0; j < ls.length(); j++) {
						out.add(ls.getJSONObject(j));
					}
				}
			}
		}
		return out;
	}

	static int seconds(String hms) {
		String[] p = hms.split(":");
		int t = 0;
		for (String x : p) {
			t = t * 60 + Integer.parseInt(x.trim());
		}
		return t;
	}

	static float minutes(JSONObject action) {
		try {
			return Float.parseFloat(action.optString("minutes", "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static float lessonMinutes(CourseServer s, String uid, String videoId) throws Exception {
		float m = 0;
		JSONArray acts = s.list("studyActions");
		for (int i = 0; i < acts.length(); i++) {
			JSONObject a = acts.getJSONObject(i);
			if (uid.equals(a.getString("uid")) && videoId.equals(a.getString("videoID"))) {
				m += minutes(a);
			}
		}
		return m;
	}

	/** Seconds the user listened to the course's lessons. */
	static float listened(CourseServer s, String uid, String course) throws Exception {
		float sec = 0;
		for (JSONObject l : lessons(s, course)) {
			sec += lessonMinutes(s, uid, l.getString("videoid")) * 60;
		}
		return sec;
	}

	static float lessonSeconds(CourseServer s, String course) throws Exception {
		float sec = 0;
		for (JSONObject l : lessons(s, course)) {
			sec += seconds(l.getString("length"));
		}
		return Math.max(1, sec);
	}

	/** The course's questions: its exam centres' papers and its lessons' point tests. */
	static float questions(CourseServer s, String course) throws Exception {
		Set<String> ids = new HashSet<String>();
		JSONArray papers = s.list("papers");
		JSONArray links = s.list("paperQuestions");
		for (int i = 0; i < papers.length(); i++) {
			JSONObject centre = s.find("centers", "centerID", papers.getJSONObject(i).getString("centerID"));
			if (centre != null && course.equals(centre.getString("courseID"))) {
				for (int j = 0; j < links.length(); j++) {
					if (papers.getJSONObject(i).getString("paperID").equals(links.getJSONObject(j).getString("paperID"))) {
						ids.add(links.getJSONObject(j).getString("questionID"));
					}
				}
			}
		}
		for (JSONObject l : lessons(s, course)) {
			JSONObject test = s.find("pointTests", "pointID", l.getString("pointid"));
			if (test != null) {
				for (int j = 0; j < test.getJSONArray("questionIDs").length(); j++) {
					ids.add(test.getJSONArray("questionIDs").getString(j));
				}
			}
		}
		return Math.max(1, ids.size());
	}

	/** The user's latest answer per question of the course: question id -> right. */
	static java.util.Map<String, Boolean> answers(CourseServer s, String uid, String course) throws Exception {
		java.util.Map<String, Boolean> out = new java.util.HashMap<String, Boolean>();
		JSONArray ups = s.list("examAnswers");
		for (int i = 0; i < ups.length(); i++) {
			JSONObject u = ups.getJSONObject(i);
			if (uid.equals(u.getString("uid")) && course.equals(u.getString("courseID"))) {
				JSONArray as = u.getJSONArray("answers");
				for (int j = 0; j < as.length(); j++) {
					out.put(as.getJSONObject(j).getString("questionID"), as.getJSONObject(j).getBoolean("right"));
				}
			}
		}
		return out;
	}

	static float answered(CourseServer s, String uid, String course) throws Exception {
		return answers(s, uid, course).size();
	}

	static float accuracy(CourseServer s, String uid, String course) throws Exception {
		java.util.Map<String, Boolean> a = answers(s, uid, course);
		int right = 0;
		for (Boolean b : a.values()) {
			right += b ? 1 : 0;
		}
		return a.isEmpty() ? 0 : right / (float) a.size();
	}

	/** The share of the other users with less listening (listen) or fewer answers than this one. */
	static float beat(CourseServer s, String uid, String course, boolean listen) throws Exception {
		Set<String> users = new HashSet<String>();
		JSONArray all = s.list("users");
		for (int i = 0; i < all.length(); i++) {
			users.add(all.getJSONObject(i).getString("uid"));
		}
		users.remove(uid);
		if (users.isEmpty()) {
			return 0;
		}
		float mine = listen ? listened(s, uid, course) : answered(s, uid, course);
		int beaten = 0;
		for (String u : users) {
			if ((listen ? listened(s, u, course) : answered(s, u, course)) < mine) {
				beaten++;
			}
		}
		return beaten / (float) users.size();
	}
}
