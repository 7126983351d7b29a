/*
 * Part of the course server stand-in: the exam centre's paper list, a paper's questions, a
 * knowledge point's practice questions and the two answer uploads (kept in "examAnswers", each
 * answer marked right or wrong against the stand-in's own questions; the study report reads them).
 */
package com.obdera.standin;

import org.json.JSONArray;
import org.json.JSONObject;

class ExamRoutes {

	static void register(final CourseServer s) throws Exception {
		s.on("EXAM_QZ_PAPERVIEWLIST", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String center = c.get("centerID");
				if (!CourseRoutes.signed(c, center + c.get("time") + CourseRoutes.key(s))) {
					return CourseServer.Reply.json(CourseRoutes.BAD_SIGN);
				}
				JSONObject centre = s.find("centers", "centerID", center);
				JSONArray papers = new JSONArray();
				JSONArray parts = new JSONArray();
				JSONArray all = s.list("papers");
				for (int i = 0; i < all.length(); i++) {
					JSONObject p = all.getJSONObject(i);
					if (center.equals(p.getString("centerID"))) {
						papers.put(p);
						JSONArray ps = s.list("paperParts");
						for (int j = 0; j < ps.length(); j++) {
							if (p.getString("paperID").equals(ps.getJSONObject(j).getString("paperID"))) {
								parts.put(ps.getJSONObject(j));
							}
						}
					}
				}
				return CourseServer.Reply.json(new JSONObject().put("code", "1")
						.put("courseID", centre == null ? "" : centre.getString("courseID"))
						.put("paperViewList", papers).put("paperPartInfo", parts));
			}
		});
		s.on("EXAM_QZ_PAPERQUESTION", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String paperId = c.get("paperID");
				if (!CourseRoutes.signed(c, paperId + c.get("time") + CourseRoutes.key(s))) {
					return CourseServer.Reply.json(CourseRoutes.BAD_SIGN);
				}
				JSONArray infos = new JSONArray();
				JSONArray options = new JSONArray();
				JSONArray links = new JSONArray();
				JSONArray all = s.list("paperQuestions");
				for (int i = 0; i < all.length(); i++) {
					JSONObject link = all.getJSONObject(i);
					if (!paperId.equals(link.getString("paperID"))) {
						continue;
					}
					JSONObject q = s.find("questions", "questionID", link.getString("questionID"));
					infos.put(q);
					addOptions(s, q.getString("questionID"), options);
					links.put(new JSONObject(link.toString()).put("parentID", q.getString("parentID"))
							.put("limitMinute", q.getString("limitMinute")).put("score", q.getString("score"))
							.put("createTime", q.getString("createTime")).put("splitScore", q.getString("splitScore"))
							.put("creator", q.getString("creator")));
				}
				return CourseServer.Reply.json(new JSONObject().put("code", "1").put("questionInfoList", infos)
						.put("questionOptionList", options).put("paperQuestionList", links));
			}
		});
		s.on("EXAM_POINTTEST_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String pointId = c.get("pointID");
				if (!CourseRoutes.signed(c, pointId + c.get("time") + CourseRoutes.key(s))) {
					return CourseServer.Reply.json(CourseRoutes.BAD_SIGN);
				}
				JSONObject test = s.find("pointTests", "pointID", pointId);
				if (test == null) {
					return CourseServer.Reply.text("");
				}
				JSONArray questions = new JSONArray();
				JSONArray ids = test.getJSONArray("questionIDs");
				for (int i = 0; i < ids.length(); i++) {
					JSONObject q = new JSONObject(s.find("questions", "questionID", ids.getString(i)).toString());
					q.put("viewTypeName", q.getString("quesViewType"));
					JSONArray options = new JSONArray();
					addOptions(s, ids.getString(i), options);
					questions.put(q.put("optionList", options));
				}
				return CourseServer.Reply.json(new JSONObject().put("pointTestID", pointId).put("questionsList", questions));
			}
		});
		s.on("EXAM_SAVEANSWERS_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				return keep(s, c, "paperViewID");
			}
		});
		s.on("EXAM_SAVEPOINTTESTANSWERS_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				return keep(s, c, "pointTestID");
			}
		});
	}

	static void addOptions(CourseServer s, String questionId, JSONArray out) throws Exception {
		JSONArray all = s.list("questionOptions");
		for (int i = 0; i < all.length(); i++) {
			if (questionId.equals(all.getJSONObject(i).getString("questionID"))) {
				out.put(all.getJSONObject(i));
			}
		}
	}

	/** Keeps one upload: who, which paper view or point test, and each answer judged. */
	static CourseServer.Reply keep(CourseServer s, CourseServer.Call c, String idField) throws Exception {
		String uid = c.get("uid");
		if (!CourseRoutes.signed(c, uid + c.get(idField) + c.get("time") + CourseRoutes.key(s))) {
			return CourseServer.Reply.json(CourseRoutes.BAD_SIGN);
		}
		JSONObject info = new JSONObject(c.get("quesitonInfo"));
		JSONArray answers = info.getJSONArray("answers");
		for (int i = 0; i < answers.length(); i++) {
			JSONObject a = answers.getJSONObject(i);
			JSONObject q = s.find("questions", "questionID", a.getString("questionID"));
			a.put("right", q != null && q.getString("answer").equals(a.getString("userAnswer")));
		}
		s.list("examAnswers").put(new JSONObject().put("uid", uid).put("kind", idField)
				.put(idField, c.get(idField)).put("courseID", c.get("courseID"))
				.put("spendTime", info.optInt("spendTime")).put("createTime", info.optString("createTime"))
				.put("answers", answers));
		return CourseServer.Reply.json(new JSONObject().put("code", "1"));
	}
}
