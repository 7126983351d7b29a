/*
 * Steps the WebView's text size up one level per click, with LARGEST as the ceiling, and saves the
 * matching level index (0 SMALLER, 1 NORMAL, 2 LARGER, 3 LARGEST) to the app preferences. At
 * LARGEST it shows a toast and stores 3 again. For example, a click at NORMAL sets LARGER and
 * stores 2.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;

class FontSizeIncreaseListener implements View.OnClickListener 
{
	final WebView paperUI;
	FontSizeIncreaseListener(WebView paperUI)
	{
		this.paperUI=paperUI;
	}
	@Override
	public void onClick(View v)
	{
		WebSettings settings = paperUI.getSettings();
		int size;
		WebSettings.TextSize textSize = settings.getTextSize();
		if (textSize==WebSettings.TextSize.SMALLEST)
		{
			settings.setTextSize(WebSettings.TextSize.SMALLER);
			size=0;
		}
		else if(textSize==WebSettings.TextSize.SMALLER)
		{
			settings.setTextSize(WebSettings.TextSize.NORMAL);
			size=1;
		}
		else if(textSize==WebSettings.TextSize.NORMAL)
		{
			settings.setTextSize(WebSettings.TextSize.LARGER);
			size=2;
		}
		else if(textSize==WebSettings.TextSize.LARGER)
		{
			settings.setTextSize(WebSettings.TextSize.LARGEST);
			size=3;
		}
		else if(textSize==WebSettings.TextSize.LARGEST)//已经是最大字
		{
			ToastUtil.show(paperUI.getContext().getApplicationContext(), "已是最大字体");
			size=3;
		}
		else
		{
			// Any TextSize not matched above, such as one the platform adds, leaves the WebView as
			// it is and stores 2.
			size=2;
		}
		AppPreference.getInstance().setPaperTextSize(size);
	}

}
