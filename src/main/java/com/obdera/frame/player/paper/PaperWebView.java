/*
 * Hosts the handout page and holds calls back until the page has loaded. While pageReady is false,
 * showPaper and setDiv store their argument, and onPageFinished replays the latest of each.
 * Strings reach the page through javascript: URLs escaped by toJsString. Page events come back
 * through Bridge and are posted to the main thread before they touch the view or the panel.
 */
package com.obdera.frame.player.paper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The handout WebView: file:///android_asset/blank.html with the page functions setContent(html),
 * setDIV(id), setStyleDay(), setStyleNight() and the bridge "js" (clickOnAndroid, unescape,
 * syncPlayer). Content given before the page finished loading is shown once it has.
 */
public class PaperWebView extends WebView {

	final PaperUIForClass owner;
	/**
	 * WebView calls Bridge methods off the main thread, so those that touch views post their work
	 * here.
	 */
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private boolean pageReady;
	/**
	 * Only the latest value is kept; a newer call overwrites an older one that was still waiting.
	 */
	private String pendingContent;
	private String pendingDiv;
	/**
	 * The last non-null HTML, stored even while it is still pending; clickOnAndroid re-sends it.
	 */
	private String content;

	OnPaperLoadListener loadListener;
	OnPaperResultListener resultListener;
	OnPaperTouchListener touchListener;

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	PaperWebView(Context context, PaperUIForClass owner) {
		super(context);
		this.owner = owner;
		getSettings().setJavaScriptEnabled(true);
		getSettings().setSupportZoom(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Set before the replay, so that showPaper and setDiv go straight to the page
				// instead of waiting again. Content is replayed before the highlight, so the
				// paragraph already exists when it is marked.
				pageReady = true;
				if (pendingContent != null) {
					String c = pendingContent;
					pendingContent = null;
					showPaper(c);
				}
				if (pendingDiv != null) {
					String d = pendingDiv;
					pendingDiv = null;
					setDiv(d);
				}
			}
		});
		// Registered before the page loads, so page scripts can call js from the start.
		addJavascriptInterface(new Bridge(), "js");
		loadUrl("file:///android_asset/blank.html");
	}

	public void setOnPaperLoadListener(OnPaperLoadListener listener) {
		loadListener = listener;
	}

	public void setOnPaperResultListener(OnPaperResultListener listener) {
		resultListener = listener;
	}

	public void setOnPaperTouchListener(OnPaperTouchListener listener) {
		touchListener = listener;
	}

	/** Loads the handout of lesson lessonKey: dir/paper.xml when present, else the server. */
	public void loadPaper(String dir, String key, String lessonKey) {
		owner.paperLoader.loadPaper(dir, key, lessonKey);
	}

	/** Shows handout HTML (plain, or escaped with %uXXXX as EscapeUtil.escape gives it). */
	public void showPaper(String html) {
		// A null argument is ignored, and the previous content is kept.
		if (html == null) {
			return;
		}
		content = html;
		if (!pageReady) {
			pendingContent = html;
			return;
		}
		// The whole HTML is passed to setContent as one single-quoted literal.
		loadUrl("javascript:setContent('" + toJsString(html) + "')");
	}

	public String getContent() {
		return content;
	}

	/** Highlights paragraph id and scrolls to it. */
	public void setDiv(String id) {
		if (id == null) {
			return;
		}
		if (!pageReady) {
			pendingDiv = id;
			return;
		}
		loadUrl("javascript:setDIV('" + toJsString(id) + "')");
	}

	public void setStyleDay() {
		loadUrl("javascript:setStyleDay()");
	}

	public void setStyleNight() {
		loadUrl("javascript:setStyleNight()");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN notifies, once per gesture. Every event still goes to WebView, so
		// scrolling and zoom keep working.
		if (event.getAction() == MotionEvent.ACTION_DOWN && touchListener != null) {
			touchListener.onPaperTouch();
		}
		return super.onTouchEvent(event);
	}

	/** Text as the inside of a single-quoted JavaScript literal. */
	static String toJsString(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	final class Bridge {
		@JavascriptInterface
		public void clickOnAndroid() {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					// Before any content has been shown this does nothing.
					if (content != null) {
						showPaper(content);
					}
				}
			});
		}

		@JavascriptInterface
		public String unescape(String text) {
			// Returns its result to the page synchronously on the bridge thread, without a post,
			// because it touches no view.
			return PaperLoader.unescape(text);
		}

		@JavascriptInterface
		public void syncPlayer(final String divId) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					// The owner forwards only non-null ids to its sync listener.
					owner.onParagraphTapped(divId);
				}
			});
		}
	}
}
