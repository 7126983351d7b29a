/*
 * Polls on the given looper with message 1000 until PaperWebViewClient has marked the page
 * finished through pending. It then passes the paper HTML through ColorUtil.matchColor and shows
 * it.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdera.lib.common.ColorUtil;

class PaperHandler extends Handler 
{
	final PaperUI  paperUI;
	PaperHandler(PaperUI paperUI,Looper looper)
	{
		super(looper);
		this.paperUI=paperUI;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			// 页面加载完成后显示试卷，否则一秒后再检查
			if (paperUI.pending) {
				paperUI.shwoPaper(ColorUtil.matchColor(paperUI.paperHtml));
			} else {
				// Reposts itself after 1000 ms, so polling goes on once a second until the page
				// finishes.
				paperUI.handler.sendEmptyMessageDelayed(1000, 1000);
			}
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	};
}
