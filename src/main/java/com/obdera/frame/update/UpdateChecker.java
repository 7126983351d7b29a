package com.obdera.frame.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Looks for a newer version of the app: GET wwwapi + UPDATE_INTERFACE ?platform (settings
 * "platformsource") &versionCode (installed). The JSON reply names the newest release:
 * versionCode (int), versionName, url (the package to fetch), description. A higher versionCode
 * than the installed one opens a dialog offering the update (its button opens url); otherwise,
 * unless silent, a toast says the app is up to date. Errors are shown only when not silent.
 */
public class UpdateChecker {

	private final Context context;

	private final boolean silent;

	public UpdateChecker(Context context, boolean silent) {
		this.context = context;
		this.silent = silent;
	}

	public void check() {
		Properties p = AppConfig.getInstance().getProperties();
		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", p.getProperty("platformsource", ""));
		// Sends 0 when the installed version can't be read.
		params.put("versionCode", String.valueOf(getInstalledVersion()));
		String url = StringUtil.buildUrl(p.getProperty("wwwapi", "") + p.getProperty("UPDATE_INTERFACE", ""), params);
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				onReply(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (!silent) {
					ToastUtil.show(context, "检查更新失败，请稍后重试");
				}
			}
		});
		// Not cached, so every check asks the server again instead of reusing an earlier reply.
		request.setShouldCache(false);
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * A body that isn't JSON is reported like a network error, and only when not silent.
	 */
	void onReply(String response) {
		JSONObject json;
		try {
			json = new JSONObject(response);
		} catch (Exception e) {
			if (!silent) {
				ToastUtil.show(context, "检查更新失败，请稍后重试");
			}
			return;
		}
		// A missing or non-numeric versionCode reads as 0, so such a reply never offers an update.
		int latest = json.optInt("versionCode", 0);
		if (latest > getInstalledVersion()) {
			showUpdateDialog(json.optString("versionName"), json.optString("description"), json.optString("url"));
		} else if (!silent) {
			ToastUtil.show(context, "当前已是最新版本");
		}
	}

	private void showUpdateDialog(String versionName, String description, final String url) {
		new AlertDialog.Builder(context).setTitle("发现新版本 " + versionName).setMessage(description)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// Needed when context is not an Activity, such as the application context;
						// otherwise startActivity throws.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	@SuppressWarnings("deprecation")
	private int getInstalledVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// 0 when the lookup fails, so any reply with a versionCode above 0 then offers the
			// update.
			return 0;
		}
	}
}
