/*
 * WebView that shows exam text through a bundled HTML page. init turns on JavaScript, loads
 * ExamView.html and exposes a JavaScriptInterface under the name demo; PageLoadClient sets
 * pageLoaded when the page finishes loading. loadContent and loadParent pass escaped text to the
 * page's setContent and setParent. Until the page has loaded, they re-send themselves through
 * ExamViewHandler every 100 ms.
 */
package com.obdera.med.mobileClass.pad.exam.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.lib.util.EscapeUtil;

public class ExamView extends WebView
{
    private Handler handler = new ExamViewHandler(this);
    private boolean pageLoaded;
    private JavaScriptInterface jsInterface;

    public ExamView(Context context)
    {
        super(context);
        this.pageLoaded = false;
        this.init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init()
    {
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(true);
        // 0 is SCROLLBARS_INSIDE_OVERLAY.
        this.setScrollBarStyle(0);
        this.setWebViewClient(new PageLoadClient());
        this.setWebChromeClient(new AlertChromeClient());
        this.jsInterface = new JavaScriptInterface();
        this.addJavascriptInterface(this.jsInterface, "demo");
        this.loadUrl("file:///android_asset/ExamView.html");
    }

    public void loadContent(String content)
    {
        if (this.pageLoaded)
        {
            // The content is run through EscapeUtil.escape before it is placed inside the
            // single-quoted JavaScript literal.
            this.loadUrl("javascript:setContent('" + EscapeUtil.escape(content) + "')");
        }
        else
        {
            // page not ready yet, retry shortly
            Message msg = this.handler.obtainMessage(1, content);
            // There is no retry limit: the message is posted again every 100 ms until
            // onPageFinished has run.
            this.handler.sendMessageDelayed(msg, 100L);
        }
    }

    public void loadParent(String content)
    {
        if (this.pageLoaded)
        {
            this.loadUrl("javascript:setParent('" + EscapeUtil.escape(content) + "')");
        }
        else
        {
            // Same wait as in loadContent, using message code 2.
            Message msg = this.handler.obtainMessage(2, content);
            this.handler.sendMessageDelayed(msg, 100L);
        }
    }

    final class JavaScriptInterface
    {
        final ExamView examView = ExamView.this;

        @JavascriptInterface
        public void clickOnAndroid()
        {
            // JavaScript interface calls arrive off the UI thread, so the page call is posted to
            // the view's handler.
            this.examView.handler.post(new ContentReloadRunnable(this));
        }

        @JavascriptInterface
        public String unescape(String data)
        {
            // An empty string is returned when unescaping throws.
            String content = "";

            try
            {
                content = EscapeUtil.unescape(data);
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
            }
            return content;
        }

    }

    final class AlertChromeClient extends WebChromeClient
    {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            // Each alert is confirmed at once and reported as handled, so no alert dialog appears.
            result.confirm();
            return true;
        }
    }

    class PageLoadClient extends WebViewClient
    {
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // From this point, loadContent and loadParent call the page directly instead of
            // waiting.
            ExamView.this.pageLoaded = true;
        }
    }
}
