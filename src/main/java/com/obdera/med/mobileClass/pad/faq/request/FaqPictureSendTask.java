/*
 * Uploads one picture on its own thread and reports back through a Handler. run builds the upload
 * URL from two configuration properties plus the pkey and time parameters, then posts the file
 * through FaqHttpClient. It reads result and msg from the JSON reply and sends exactly one
 * message. A non-empty result sends what 20 with the result; otherwise what 21 carries msg, or an
 * empty string when msg is absent or empty.
 */
package com.obdera.med.mobileClass.pad.faq.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.med.mobileClass.pad.faq.util.FaqHttpClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发送图片，结果通过Handler发送（20: 成功，21: 失败）
 */
public class FaqPictureSendTask extends Thread{
	private Context context;
	private Handler handler;
	private Map<String, String> params;
	private String filePath;

	public FaqPictureSendTask(Context context, Handler handler,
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
			// time goes into the query string unescaped, so spaces become %20; for example "a b"
			// becomes "a%20b". If params has no time entry, replace throws, the error is logged,
			// and url stays empty for the upload below.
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
			message.what = 21;
			message.obj = "";
			handler.sendMessage(message);
			return;
		}

		String result = map.get("result");
		if (result == null || "".equals(result)) {
			String msg = map.get("msg");
			if (msg == null || "".equals(msg)) {
				Message message = new Message();
				message.what = 21;
				message.obj = "";
				handler.sendMessage(message);
				return;
			} else {
				Message message = new Message();
				message.what = 21;
				message.obj = msg;
				handler.sendMessage(message);
				return;
			}
		} else {
			Message message = new Message();
			message.what = 20;
			message.obj = result;
			handler.sendMessage(message);
			return;
		}
	}
	/**
	 * Returns a map holding only the keys whose quoted names appear in the raw text. A null or
	 * non-JSON body leaves the map empty, which run treats as failure. If a matching name is not a
	 * top-level key, getString throws and any entry already put is kept.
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
			Log.e("UploadQuestionImageTask", "Exception:" + e.toString());
		}
		return result;
	}
}
