/*
 * Part of the course server stand-in: the download permission (COURSE_DOWNLOAD_URL) and the lessons'
 * files as the server stores them for download, /media/<videoid>.mp4 (the videozipurl the course
 * XML lists) and, for a lesson with an HD file, /media/<videoid>_hd.mp4 (its HD zip URL): "OBV1" +
 * 16-byte IV + AES/CBC/PKCS5 of the video under MD5(media key), the format the player's VideoDecryptor reads (see /work/team/format.md). A "Range: bytes=a-b" (or "bytes=a-") request
 * gets 206, that slice and "Content-Range: bytes a-b/total"; one without Range gets 200 and the whole file.
 */
package com.obdera.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class DownloadRoutes {

	static void register(final CourseServer s) throws Exception {
		s.on("COURSE_DOWNLOAD_URL", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
				String uid = c.get("userID");
				String course = c.get("courseID");
				if (!CourseRoutes.signed(c, uid + "1" + c.get("time") + course + s.setting("PERSONAL_KEY"))) {
					return CourseServer.Reply.json(CourseRoutes.BAD_SIGN);
				}
				JSONObject p = CourseRoutes.purchase(s, uid, course);
				if (p == null) {
					return CourseServer.Reply.json("{\"code\":\"0\",\"msg\":\"not bought\"}");
				}
				return CourseServer.Reply.json(new JSONObject().put("code", 1).put("downLoad", p.getInt("downLoad")));
			}
		});
		JSONArray chapters = s.list("chapters");
		for (int i = 0; i < chapters.length(); i++) {
			JSONArray lessons = chapters.getJSONObject(i).getJSONArray("lessons");
			for (int j = 0; j < lessons.length(); j++) {
				String videoId = lessons.getJSONObject(j).getString("videoid");
				CourseServer.Handler stored = new CourseServer.Handler() {
					public CourseServer.Reply handle(CourseServer.Call c) throws Exception {
						String name = c.key.substring(0, c.key.length() - 4); // the lesson id, or id_hd
						byte[] file = encrypt(video(s, name), s.data.getString("mediaKey"), name);
						String range = c.headers.get("Range");
						if (range == null || !range.startsWith("bytes=")) {
							return CourseServer.Reply.bytes(file);
						}
						String[] ends = range.substring(6).split("-", -1);
						// A suffix range such as bytes=-500 throws here because the empty start
						// cannot be parsed, whereas HTTP reads it as the last 500 bytes. A start
						// past the file's end also throws here, where HTTP answers 416.
						int from = Integer.parseInt(ends[0].trim());
						int to = ends[1].trim().length() == 0 ? file.length - 1 : Math.min(file.length - 1, Integer.parseInt(ends[1].trim()));
						CourseServer.Reply r = CourseServer.Reply.bytes(java.util.Arrays.copyOfRange(file, from, to + 1));
						r.status = 206;
						r.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
						return r;
					}
				};
				s.on(videoId + ".mp4", stored);
				if ("1".equals(lessons.getJSONObject(j).optString("hd"))) {
					s.on(videoId + "_hd.mp4", stored);
				}
			}
		}
	}

	/** The lesson's plain video: a small mp4 box header, then bytes made from the lesson id. */
	static byte[] video(CourseServer s, String videoId) throws Exception {
		int size = s.data.getInt("lessonFileSize");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2' });
		byte[] id = CourseServer.utf8(videoId);
		for (int i = out.size(); i < size; i++) {
			out.write(id[i % id.length] + i);
		}
		return out.toByteArray();
	}

	/** The stored format: "OBV1", IV, AES/CBC/PKCS5Padding under MD5(key); the IV is fixed per lesson. */
	static byte[] encrypt(byte[] plain, String key, String videoId) throws Exception {
		byte[] iv = new byte[16];
		System.arraycopy(MessageDigest.getInstance("MD5").digest(CourseServer.utf8("iv" + videoId)), 0, iv, 0, 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(CourseServer.utf8(key)), "AES"),
				new IvParameterSpec(iv));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 'O', 'B', 'V', '1' });
		out.write(iv);
		out.write(cipher.doFinal(plain));
		return out.toByteArray();
	}
}
