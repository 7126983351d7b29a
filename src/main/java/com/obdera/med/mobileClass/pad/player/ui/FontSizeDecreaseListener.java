/*
 * Steps the WebView's text size down one level per click, with SMALLER as the floor, and saves a
 * level index to the app preferences: 0 for SMALLER, 1 for NORMAL and 2 for LARGER. At SMALLER it
 * shows a toast and changes nothing.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;

class FontSizeDecreaseListener implements View.OnClickListener 
{
	final WebView paperUI;
	FontSizeDecreaseListener(WebView paperUI)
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
			size=2;
		}
		else if(textSize==WebSettings.TextSize.SMALLER)
		{
			ToastUtil.show(paperUI.getContext().getApplicationContext(), "已是最小字体");
			size=0;
		}
		else if(textSize==WebSettings.TextSize.NORMAL)
		{
			settings.setTextSize(WebSettings.TextSize.SMALLER);
			size=0;
		}
		else if(textSize==WebSettings.TextSize.LARGER)
		{
			settings.setTextSize(WebSettings.TextSize.NORMAL);
			size=1;
		}
		else if(textSize==WebSettings.TextSize.LARGEST)
		{
			settings.setTextSize(WebSettings.TextSize.LARGER);
			size=2;
		}
		else
		{
			// SMALLEST, and any other value, leaves the WebView unchanged and stores 2.
			size=2;
		}
		// Written on every click, even when the size did not change. FontSizeIncreaseListener uses
		// the same index, with 3 for LARGEST.
		AppPreference.getInstance().setPaperTextSize(size);
	}

}
