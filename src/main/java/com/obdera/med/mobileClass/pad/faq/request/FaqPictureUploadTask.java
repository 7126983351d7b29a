/*
 * Uploads a question image on a background thread and posts the outcome to a Handler. The URL is
 * joined from the faqapi and FAQ_PICTURE_URL_INTERFACE properties, with pkey and time as query
 * parameters. FaqHttpClient sends the file together with params. The JSON reply decides the
 * message: a non-empty result gives what 30 with that result, and anything else gives what 31 with
 * msg or an empty string.
 */
package com.obdera.med.mobileClass.pad.faq.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.med.mobileClass.pad.faq.util.FaqHttpClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传问题图片，结果通过Handler发送（30: 成功，31: 失败）
 */
public class FaqPictureUploadTask extends Thread {
	private Context context;
	private Handler handler;
	private Map<String, String> params;
	private String filePath;

	public FaqPictureUploadTask(Context context, Handler handler,
			Map<String, String> params, String filePath) {
		this.context = context;
		this.handler = handler;
		this.params = params;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		String url = "";
		try {
			String pkey = this.params.get("pkey");
			String time = this.params.get("time");
			// Only spaces in time are escaped, as %20; other characters and pkey are appended as
			// they are. A missing time entry throws, the error is logged, and the upload is
			// attempted with an empty url.
			time = time.replace(" ", "%20");
			url = AppConfig.getInstance().getProperties().getProperty("faqapi")
					+ AppConfig
							.getInstance()
							.getProperties()
							.getProperty(
									"FAQ_PICTURE_URL_INTERFACE")
					+ "?pkey=" + pkey + "&time=" + time;
		} catch (Exception e) {
			Logger.error("UploadQuestionImageTask", "Exception:" + e.toString());
		}

		String str = FaqHttpClient.uploadPicture(url, params,
				this.filePath);
		Map<String, String> map = parseResponse(str);
		if (map == null || map.isEmpty()) {
			Message message = new Message();
			message.what = 31;
			message.obj = "";
			handler.sendMessage(message);
			return;
		}

		String result = map.get("result");
		if (result == null || "".equals(result)) {
			String msg = map.get("msg");
			if (msg == null || "".equals(msg)) {
				Message message = new Message();
				message.what = 31;
				message.obj = "";
				handler.sendMessage(message);
				return;
			} else {
				Message message = new Message();
				message.what = 31;
				message.obj = msg;
				handler.sendMessage(message);
				return;
			}
		} else {
			Message message = new Message();
			message.what = 30;
			message.obj = result;
			handler.sendMessage(message);
			return;
		}
	}

	/**
	 * Each of result and msg is put only when its quoted name occurs in the text. For example, a
	 * body with only "msg" yields a one-entry map, so run reports what 31 with that msg. A null or
	 * unparsable body returns an empty map.
	 */
	private Map<String, String> parseResponse(String response) {

		Map<String, String> result = new HashMap<String, String>();
		try {
			JSONObject object = new JSONObject(response);
			if (response.contains("\"result\"")) {
				String str = object.getString("result");
				result.put("result", str);
			}

			if (response.contains("\"msg\"")) {
				String str = object.getString("msg");
				result.put("msg", str);
			}
		} catch (Exception e) {
			Logger.error("UploadQuestionImageTask", "Exception:" + e.toString());
		}
		return result;
	}
}
