/*
 * Part of the course server stand-in: the course shop (subjects with prices and bought state, the
 * subjects' about pages, the price quote of the chosen courses, and the four payment paths).
 * Payment paths answer UNPAID and change nothing unless the state's "shopPaid" is true (only a
 * test sets it); then they pay the user's quoted order: its courses join "purchases".
 */
package com.obdera.standin;

import org.json.JSONArray;
import org.json.JSONObject;

class ShopRoutes {

	static final String UNPAID = "{\"code\":\"0\",\"paid\":false,\"msg\":\"未支付\"}";

	static void register(final CourseServer s) throws Exception {
		s.on("get_shopping_major_url", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String uid = c.get("uid");
				if (!CourseRoutes.signed(c, uid + c.get("time") + CourseRoutes.key(s))) {
					return CourseServer.Reply.json(CourseRoutes.BAD_SIGN);
				}
				JSONArray subjects = new JSONArray();
				JSONArray all = s.list("groups");
				for (int i = 0; i < all.length(); i++) {
					JSONObject g = all.getJSONObject(i);
					JSONArray courses = new JSONArray();
					JSONArray cs = g.getJSONArray("courses");
					for (int j = 0; j < cs.length(); j++) {
						JSONObject co = cs.getJSONObject(j);
						String id = co.getString("courseID");
						courses.put(new JSONObject().put("courseID", id).put("mobileTitle", co.getString("title"))
								.put("dispOrder", co.getString("dispOrder")).put("price", co.getInt("price"))
								.put("payed", CourseRoutes.bought(s, uid, id) ? "Y" : "N")
								.put("url", s.base() + "/about/" + id + ".html"));
					}
					subjects.put(new JSONObject().put("eduSubjectID", g.getString("eduSubjectID"))
							.put("eduSubjectName", g.getString("eduSubjectName"))
							.put("orderNo", g.getString("orderNo")).put("courseList", courses));
				}
				return CourseServer.Reply.json(new JSONObject().put("code", "1").put("courseEduList",
						new JSONArray().put(new JSONObject().put("subjectList", subjects))));
			}
		});
		JSONArray groups = s.list("groups");
		for (int i = 0; i < groups.length(); i++) {
			JSONArray cs = groups.getJSONObject(i).getJSONArray("courses");
			for (int j = 0; j < cs.length(); j++) {
				final JSONObject co = cs.getJSONObject(j);
				s.on(co.getString("courseID") + ".html", new CourseServer.Handler() {
					public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
						CourseServer.Reply r = CourseServer.Reply.text("<html><body><h1>" + co.getString("title")
								+ "</h1><p>价格 " + co.getInt("price") + " 元</p></body></html>");
						r.type = "text/html; charset=utf-8";
						return r;
					}
				});
			}
		}
		// The price quote: the chosen courses' prices, the user's card discount, then the account
		// and card balances; it becomes the user's pending order.
		s.on("ORDER_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String uid = c.get("uid");
				String ids = c.get("courseIDs");
				if (!CourseRoutes.signed(c, userToken(s) + c.get("time") + uid + ids)) {
					return CourseServer.Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><code>-3</code></root>");
				}
				double sum = 0;
				StringBuilder list = new StringBuilder();
				for (String id : ids.split(",")) {
					JSONObject co = course(s, id.trim());
					if (co == null || CourseRoutes.bought(s, uid, id.trim())) {
						return CourseServer.Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><code>0</code></root>");
					}
					sum += co.getInt("price");
					list.append("<courseList><courseID>").append(id.trim()).append("</courseID><courseName>")
							.append(co.getString("title")).append("</courseName><coursePrice>")
							.append(co.getInt("price")).append("</coursePrice></courseList>");
				}
				JSONObject acc = account(s, uid);
				boolean zk = "1".equals(acc.optString("zk"));
				double favourable = zk ? sum * Double.parseDouble(acc.getString("agio")) / 10 : sum;
				double account = acc.optDouble("account", 0);
				double card = acc.optDouble("cardbalance", 0);
				double pay = Math.max(0, favourable - account - card);
				JSONArray orders = s.list("shopOrders");
				for (int i = orders.length() - 1; i >= 0; i--) {
					if (uid.equals(orders.getJSONObject(i).getString("uid"))) {
						orders.remove(i);
					}
				}
				orders.put(new JSONObject().put("uid", uid).put("courseIDs", ids).put("sumcost", favourable)
						.put("payMoney", pay).put("orderNo", "U" + System.nanoTime()));
				String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><code>1</code><sumcost>" + money(favourable)
						+ "</sumcost><cousesMoney>" + money(sum) + "</cousesMoney><favourableMoney>" + money(favourable)
						+ "</favourableMoney><account>" + money(account) + "</account><cardbalance>" + money(card)
						+ "</cardbalance><discountMoney>" + money(sum - favourable) + "</discountMoney><payMoney>"
						+ money(pay) + "</payMoney><zk>" + acc.optString("zk") + "</zk><agio>" + acc.optString("agio")
						+ "</agio><cardName>" + acc.optString("cardName") + "</cardName><selectCourse>" + list
						+ "</selectCourse></root>";
				return CourseServer.Reply.xml(xml);
			}
		});
		// Alipay: signs the order of totalFee; the payment itself is done (or not) per shopPaid.
		s.on("SINGN_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String fee = c.get("totalFee");
				if (!CourseRoutes.signed(c, "SCHOOL_PRODUCT" + fee + c.get("ptime") + s.setting("PERSONAL_KEY3"))) {
					return CourseServer.Reply.json(CourseRoutes.BAD_SIGN);
				}
				JSONObject order = order(s, c.get("uid"));
				if (order == null || !s.data.optBoolean("shopPaid")) {
					return CourseServer.Reply.json(UNPAID);
				}
				complete(s, order);
				return CourseServer.Reply.json(new JSONObject().put("code", "1").put("paid", true)
						.put("orderInfo", "subject=SCHOOL_PRODUCT&total_fee=" + fee + "&out_trade_no=" + order.getString("orderNo"))
						.put("sign", CourseServer.md5(order.getString("orderNo") + fee)));
			}
		});
		// Cash account: pays the pending order from the account; status says whether it is paid.
		s.on("COURSE_OPEN_COURSE_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String uid = c.get("uid");
				String time = c.params.containsKey("ptime") ? c.get("ptime") : c.get("time");
				if (!CourseRoutes.signed(c, time + uid + s.setting("PERSONAL_KEY3"))) {
					return CourseServer.Reply.json(CourseRoutes.BAD_SIGN);
				}
				JSONObject order = order(s, uid);
				boolean paid = order != null && s.data.optBoolean("shopPaid") && order.getDouble("payMoney") == 0;
				if (paid) {
					complete(s, order);
				}
				return CourseServer.Reply.json(new JSONObject().put("code", "1").put("status", paid));
			}
		});
		// UnionPay: makes the transaction number of the pending order (sid = the session).
		s.on("UNION_PAY", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String sid = c.get("sid");
				if (!CourseRoutes.signed(c, c.get("orderID") + c.get("totalMoney") + sid + c.get("time")
						+ s.setting("PERSONAL_KEY3"))) {
					return CourseServer.Reply.text("");
				}
				JSONObject user = CourseRoutes.userOfSession(s, sid);
				JSONObject order = user == null ? null : order(s, user.getString("uid"));
				return CourseServer.Reply.text(order == null ? "" : order.getString("orderNo"));
			}
		});
		// UnionPay result: paid only when shopPaid; then the order is completed.
		s.on("UNION_NOTIFY", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String sid = c.get("sid");
				String ext = c.get("exterNalId");
				if (!CourseServer.md5(sid + c.get("time") + ext + s.setting("PERSONAL_KEY3")).toUpperCase()
						.equals(c.get("pkey"))) {
					return CourseServer.Reply.json(CourseRoutes.BAD_SIGN);
				}
				JSONObject order = s.find("shopOrders", "orderNo", ext);
				JSONObject user = CourseRoutes.userOfSession(s, sid);
				if (order == null || user == null || !user.getString("uid").equals(order.getString("uid"))
						|| !s.data.optBoolean("shopPaid")) {
					return CourseServer.Reply.json(UNPAID);
				}
				complete(s, order);
				return CourseServer.Reply.json(new JSONObject().put("code", "1").put("paid", true));
			}
		});
		// Study card: an unused card pays the pending order when shopPaid.
		s.on("RECHARGE_CARD_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String uid = c.get("uid");
				String cardNum = c.get("cardNum");
				if (!CourseServer.md5(c.get("userName") + cardNum + uid + c.get("time") + s.setting("PERSONAL_KEY3"))
						.toUpperCase().equals(c.get("pkey"))) {
					return CourseServer.Reply.json(CourseRoutes.BAD_SIGN);
				}
				JSONObject card = s.find("studyCards", "cardNum", cardNum);
				if (card == null || card.optBoolean("used")) {
					return CourseServer.Reply.json("{\"code\":\"0\",\"paid\":false,\"msg\":\"学习卡无效\"}");
				}
				JSONObject order = order(s, uid);
				if (order == null || !s.data.optBoolean("shopPaid")) {
					return CourseServer.Reply.json(UNPAID);
				}
				card.put("used", true);
				complete(s, order);
				return CourseServer.Reply.json(new JSONObject().put("code", "1").put("paid", true));
			}
		});
	}

	/** The app signs the quote with its stored user token, which nothing stores: "". */
	static String userToken(CourseServer s) {
		return s.data.optString("userToken", "");
	}

	static JSONObject course(CourseServer s, String id) throws Exception {
		JSONArray all = s.list("groups");
		for (int i = 0; i < all.length(); i++) {
			JSONArray cs = all.getJSONObject(i).getJSONArray("courses");
			for (int j = 0; j < cs.length(); j++) {
				if (id.equals(cs.getJSONObject(j).getString("courseID"))) {
					return cs.getJSONObject(j);
				}
			}
		}
		return null;
	}

	static JSONObject account(CourseServer s, String uid) throws Exception {
		JSONObject a = s.find("shopAccounts", "uid", uid);
		return a != null ? a : new JSONObject().put("uid", uid).put("account", 0).put("cardbalance", 0);
	}

	static JSONObject order(CourseServer s, String uid) throws Exception {
		return s.find("shopOrders", "uid", uid);
	}

	/** Pays an order: balances used first, its courses bought, the order gone. */
	static void complete(CourseServer s, JSONObject order) throws Exception {
		String uid = order.getString("uid");
		JSONObject acc = s.find("shopAccounts", "uid", uid);
		if (acc != null) {
			double rest = order.getDouble("sumcost") - order.getDouble("payMoney");
			double fromAccount = Math.min(rest, acc.optDouble("account", 0));
			acc.put("account", acc.optDouble("account", 0) - fromAccount);
			acc.put("cardbalance", acc.optDouble("cardbalance", 0) - (rest - fromAccount));
		}
		for (String id : order.getString("courseIDs").split(",")) {
			if (!CourseRoutes.bought(s, uid, id.trim())) {
				s.list("purchases").put(new JSONObject().put("uid", uid).put("courseID", id.trim())
						.put("closeDate", "2099-12-31").put("downLoad", "1"));
			}
		}
		JSONArray orders = s.list("shopOrders");
		for (int i = orders.length() - 1; i >= 0; i--) {
			if (orders.getJSONObject(i) == order) {
				orders.remove(i);
			}
		}
	}

	static String money(double v) {
		return String.format(java.util.Locale.US, "%.2f", v);
	}
}
