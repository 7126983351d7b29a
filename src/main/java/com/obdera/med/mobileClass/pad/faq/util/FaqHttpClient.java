/*
 * Builds a one-off client for each call, posts a multipart body of text fields plus one file, and
 * reads the reply as a UTF-8 string. Each failure, from a missing file to a network error, is
 * logged and turned into an empty string. The response and the client are closed in finally
 * blocks.
 */
package com.obdera.med.mobileClass.pad.faq.util;

import com.obdera.frame.log.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Multipart upload of a question's picture or voice: every entry of params goes as a UTF-8 text
 * part, the file as the part "file". Returns the reply body, or "" when the upload failed.
 */
public class FaqHttpClient {

	private static final String TAG = "FaqHttpClient";

	public static String uploadPicture(String url, Map<String, String> params, String filePath) {
		CloseableHttpClient client = null;
		try {
			// Plain http only: the course servers are reached over http.
			Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
			client = HttpClients.custom()
					.setConnectionManager(new BasicHttpClientConnectionManager(registry)).build();
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			builder.setCharset(Charset.forName("UTF-8"));
			ContentType text = ContentType.create("text/plain", Charset.forName("UTF-8"));
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					// A null value is sent as an empty part rather than skipped, so the server
					// sees every key.
					builder.addTextBody(e.getKey(), e.getValue() == null ? "" : e.getValue(), text);
				}
			}
			File file = new File(filePath);
			// The part carries the file's own name as its filename. A missing file fails while the
			// body is written during execute and is caught below.
			builder.addBinaryBody("file", file, ContentType.APPLICATION_OCTET_STREAM, file.getName());
			HttpPost post = new HttpPost(url);
			post.setEntity(builder.build());
			CloseableHttpResponse response = client.execute(post);
			try {
				HttpEntity entity = response.getEntity();
				return entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
			} finally {
				// The response is closed once the body is read, before the client is closed in the
				// outer finally.
				response.close();
			}
		} catch (Exception e) {
			Logger.error(TAG, "upload failed: " + e.toString());
			return "";
		} finally {
			if (client != null) {
				try {
					client.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}
}
