/*
 * WebView that shows a lesson's handout and exchanges calls with the page through JavaScript. The
 * constructor hooks up the font-size buttons, creates a main-looper handler and loads a blank
 * asset page. load() then either decrypts a local paper.xml or queues an InputStreamRequest, and
 * getResponseSuccess parses a fetched stream. Content reaches the page as javascript: calls that
 * are skipped until paperLoaded is set, and the page calls back through the "js" interface.
 * Registered listeners hear about local loads, parsed time lists and failures.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.paper.OnSyncPlayerListener;
import com.obdera.frame.player.paper.StudyAction;
import com.obdera.lib.crypto.CipherUtil;
import com.obdera.lib.util.EscapeUtil;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.util.RequestHelper;
import com.obdera.lib.util.StreamUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.course.model.PlayerCursor;
import com.obdera.med.mobileClass.pad.player.animation.OnPaperFaultListener;
import com.obdera.med.mobileClass.pad.player.animation.OnTimelistLocalListener;
import com.obdera.med.mobileClass.pad.player.animation.OnTimelistSuccessListener;
import com.obdera.med.mobileClass.pad.player.net.InputStreamRequest;
import com.obdera.med.mobileClass.pad.player.net.PaperXmlParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 讲义UI
 */
public class PaperUI extends WebView {

	/**
	 * Holds the raw, unescaped handout HTML; reset() empties it and onLayout sends it to the page
	 * again.
	 */
	public String paperHtml;

	private JavaScriptInterface jsInterface;

	private OnPaperFaultListener faultListener;

	private OnTimelistSuccessListener timelistSuccessListener;

	/**
	 * Set only after a successful local decrypt or a code "1" response; shwoPaper, syncPaper and
	 * setStyle do nothing while it is false.
	 */
	public boolean paperLoaded = false;

	private Button biggerButton;
	private Button smallerButton;

	/**
	 * Runs on the main looper; JavaScript bridge methods are called off the main thread, so
	 * clickOnAndroid posts its work here.
	 */
	Handler handler;

	boolean pending = false;

	// 讲义同步播放监听器
	private OnSyncPlayerListener syncPlayerListener;

	public Hashtable<String, StudyAction> actionRecords = new Hashtable<String, StudyAction>();

	public void setOnPaperFaultListener(OnPaperFaultListener listener) {
		this.faultListener = listener;
	}

	public void setOnTimelistSuccessListener(
			OnTimelistSuccessListener listener) {
		this.timelistSuccessListener = listener;
	}

	private OnTimelistLocalListener timelistLocalListener;

	public void setOnTimelistLocalListener(OnTimelistLocalListener listener) {
		this.timelistLocalListener = listener;
	}

	// 讲义同步到的index
	public int syncIndex = 0;
	// 讲义同步到的内容
	public String syncContent;

	Activity activity;

	private PlayerCursor paperInfo;

	private String cwareId;

	/**
	 * Order matters: findViews needs the activity field, and the handler from updateUI must exist
	 * before init exposes the bridge that posts to it.
	 */
	public PaperUI(Activity acty, PlayerCursor _paperInfo, String _cwareId) {
		super(acty);
		this.activity = acty;
		this.paperInfo = _paperInfo;
		this.cwareId = _cwareId;
		findViews();
		updateUI();
		init();

	}

	private void findViews() {
		this.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		this.biggerButton = (Button) activity.findViewById(R.id.player_txt_biger);
		this.smallerButton = (Button) activity.findViewById(R.id.player_txt_smaller);
		this.biggerButton.setOnClickListener(biggerClickListener);
		this.smallerButton.setOnClickListener(smallerClickListener);
	}

	private void updateUI() {
		handler = new PaperHandler(this, Looper.getMainLooper());

	}

	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		WebSettings setting = this.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setSaveFormData(false);
		setting.setSavePassword(false);
		setting.setSupportZoom(true);
		this.setWebViewClient(new PaperWebViewClient(this));
		this.setWebChromeClient(new JsAlertChromeClient());
		jsInterface = new JavaScriptInterface();
		this.addJavascriptInterface(jsInterface, "js");
		// The javascript: URLs sent later call functions by name in whatever page is loaded here.
		loadUrl("file:///android_asset/blank.html");
		this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	final class JsAlertChromeClient extends WebChromeClient {
		// 直接回调confirm，不弹出页面上的alert
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			result.confirm();
			return true;
		}
	}

	class JavaScriptInterface {

		// 由页面调用，转到主线程处理
		@JavascriptInterface
		public void clickOnAndroid() {
			handler.post(new SetContentRunnable(PaperUI.this));
		};

		@JavascriptInterface
		public String unescape(String text) {
			String unescapedStr = null;

			try {
				unescapedStr = EscapeUtil.unescape(text);
			} catch (Exception e) {
				// If unescaping throws, the page gets the fixed "not yet available" text instead
				// of an error.
				unescapedStr = "讲义暂未开通";
				e.printStackTrace();
			}

			return unescapedStr;
		}

		@JavascriptInterface
		public void syncPlayer(String paperContent) {
			// This runs on the bridge thread, and the listener is called directly there, not on
			// the main thread.
			if (syncPlayerListener != null) {
				syncPlayerListener.onSyncPlayer(paperContent);
			}
		}
	};

	// 加载讲义：本地讲义直接读取，否则从网络请求
	public void load() {
		// Clearing first stops onLayout from sending the previous lesson's HTML again while the
		// new one loads.
		reset();
		// For lesson level 1 the lesson id is used as the directory holding paper.xml; the local
		// listener fires whether or not the file was found or decrypted.
		if (this.paperInfo.getLessonLevel() == 1) {
			loadLocalPaper(this.paperInfo.getLessonId());
			if (timelistLocalListener != null) {
				timelistLocalListener.onTimelistLocal();
			}
		} else {
			// With no network nothing is requested and no listener is called.
			if (NetUtil.isNetworkAvailable(activity)) {
				String lesson = RequestHelper.encodeParam(paperInfo.getLessonTitle());
				String keyTime = DateUtil.formatDate(new Date());
				// MD5 of cwareId, the encoded title, the formatted current time and a fixed
				// string, joined in that order; the same time is also sent as keytime.
				String key = HashUtil.md5(cwareId + lesson + keyTime
						+ "YOUR_PAPER_KEY_SALT");
				Map<String, String> param = new HashMap<String, String>();
				param.put("cwareID", cwareId);
				param.put("id", lesson);
				param.put("keytime", keyTime);
				param.put("key", key);
				String paperUrl = RequestHelper.buildUrl(
						AppConfig.getInstance().getProperties()
								.getProperty("classxapi")
								+ "/Netwangxiao/api/GetKcjy.aspx", param);
				InputStreamRequest request = new InputStreamRequest(
						paperUrl, new PaperStreamListener(
								this), new PaperErrorListener(this));

				BaseApplication.getInstance().addToRequestQueue(
						request);
			}
		}

	}

	/**
	 * Code "0" or "2" only shows the in-production toast. Code "1" shows the paper and passes the
	 * timelist on. Any other value, including a null map or code, shows a failure toast and calls
	 * the fault listener.
	 */
	final void getResponseSuccess(InputStream i) {
		if (i != null) {
			Map<String, Object> codeMap = PaperXmlParser.parsePaperXml(i);
			String code = codeMap != null ? (String) codeMap.get("code") : null;
			if ("0".equals(code) || "2".equals(code)) {
				ToastUtil.show(activity.getApplicationContext(), "讲义制作中");
			} else if ("1".equals(code)) {
				this.paperLoaded = true;
				paperHtml = (String) codeMap.get("paper");
				// paperHtml keeps the raw text, and the escaped form goes into the quoted JS call.
				shwoPaper(EscapeUtil.escape(paperHtml));
				if (timelistSuccessListener != null) {
					timelistSuccessListener.onTimelistSuccess(codeMap
							.get("timelist"));
				}
			} else {
				ToastUtil.show(activity.getApplicationContext(), "讲义加载失败");
				if (faultListener != null) {
					faultListener.onPaperFault();
				}
			}

		} else {
			ToastUtil.show(activity.getApplicationContext(),
					"讲义加载失败");
			if (faultListener != null) {
				faultListener.onPaperFault();
			}
		}
	}

	private void loadLocalPaper(String lessonDir) {
		// Both a directory and a non-empty media key are needed; otherwise nothing happens and
		// paperLoaded stays false.
		if (RequestHelper.isNotEmpty(lessonDir)
				&& RequestHelper.isNotEmpty(com.obdera.med.mobileClass.pad.app.config.AppConfig.MEDIA_KEY)) {
			// paper.xml must sit directly inside the lesson directory. It holds ciphertext that is
			// decrypted with the media key.
			File f = new File(lessonDir + File.separator, "paper.xml");
			// 判断文件是否存在，如果存在则读取并且显示
			try {
				if (f.exists()) {
					InputStream paperStream = new FileInputStream(f);
					String paper = StreamUtil.readString(paperStream);
					paperHtml = CipherUtil.decrypt(com.obdera.med.mobileClass.pad.app.config.AppConfig.MEDIA_KEY, paper);
					paperStream.close();
					this.paperLoaded = true;
					shwoPaper(EscapeUtil.escape(paperHtml));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error("PaperUI", e.toString());
				// Any read, decrypt or close error leaves paperLoaded false, so later pushes to
				// the page are skipped.
				this.paperLoaded = false;
			}
		}
	}

	public void reset() {
		this.paperLoaded = false;
		this.pending = false;
		paperHtml = "";
		syncContent = "";
	}

	public void shwoPaper(String content) {
		if (this.paperLoaded && RequestHelper.isNotEmpty(content)) {
			Logger.info("PaperUI", "javascript:setContent");
			// The caller passes content already escaped, whereas shwoPaper() escapes paperHtml
			// itself; two line breaks are added after the content.
			loadUrl("javascript:setContent('" + content + "<br/><br/>')");
		}
	}

	public void shwoPaper() {
		if (RequestHelper.isNotEmpty(paperHtml)) {
			String html = EscapeUtil.escape(paperHtml);
			if (this.paperLoaded && RequestHelper.isNotEmpty(html)) {
				Logger.info("PaperUI", "javascript:setContent");
				loadUrl("javascript:setContent('" + html + "<br/><br/>')");
			}
		}

	}

	/**
	 * Shows the loaded paper in the text colour taken from it (PaperHandler).
	 */
	public void shwoPaper(int color) {
		shwoPaper();
		if (this.paperLoaded) {
			// Alpha is masked off and six hex digits are kept, so 0xFF336699 becomes "#336699";
			// this call is queued after the setContent call.
			loadUrl("javascript:setColor('" + String.format("#%06x", color & 0xFFFFFF) + "')");
		}
	}

	/**
	 * 同步讲义内容
	 *
	 * @param paperContent
	 */
	public void syncPaper(String paperContent) {
		// The index goes back to 0 on every call, even when the content is skipped.
		syncIndex = 0;
		if (this.paperLoaded && RequestHelper.isNotEmpty(paperContent)) {
			this.syncContent = paperContent;
			// toJsString escapes the text so it can sit inside the single-quoted argument.
			loadUrl("javascript:setDIV('" + toJsString(paperContent) + "')");
		}
	}

	/**
	 * 设置风格
	 *
	 * @param style
	 */
	public void setStyle(String style) {
		if (this.paperLoaded && RequestHelper.isNotEmpty(style)) {
			loadUrl("javascript:setDIV('" + toJsString(style) + "')");
		}
	}

	/**
	 * 将文本编码为JavaScript单引号字符串字面量的内容
	 */
	private static String toJsString(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * 白昼风格
	 */
	public void setStyleDay() {
		loadUrl("javascript:setStyleDay()");
	}

	/**
	 * 夜晚风格
	 */
	public void setStyleNight() {
		loadUrl("javascript:setStyleNight()");
	}

	public void setOnSyncPlayerListener(OnSyncPlayerListener listener) {
		this.syncPlayerListener = listener;
	}

	/**
	 * 布局时重新显示讲义内容
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Every layout pass sends the whole paper to the page again, but only when it is loaded
		// and non-empty.
		shwoPaper();
		super.onLayout(changed, left, top, right, bottom);
	}

	public void release() {

	}

	/**
	 * Field initializers run right after super(acty) and before findViews() in the constructor, so
	 * the buttons receive these listeners, not null.
	 */
	private OnClickListener biggerClickListener = new FontSizeIncreaseListener(this);
	private OnClickListener smallerClickListener = new FontSizeDecreaseListener(this);

}
