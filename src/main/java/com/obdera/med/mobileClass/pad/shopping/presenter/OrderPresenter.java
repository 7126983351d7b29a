/*
 * Turns purchase events into OrderLoader requests and reports their failures. The loader is built
 * once with a main-looper Handler, so its result messages are handled on the UI thread. There a
 * what of 7 is logged and shown as a short toast.
 */
package com.obdera.med.mobileClass.pad.shopping.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.obdera.frame.log.Logger;
import com.obdera.med.mobileClass.pad.shopping.order.OrderLoader;

/**
 * 支付成功后刷新已购内容：我的课程（科目）和所购课件的课节，交给 OrderLoader 请求并写库。
 */
public class OrderPresenter {

	private final Context appContext;
	private final Context context;
	private final OrderLoader loader;

	public OrderPresenter(Context appContext, Context context) {
		this.appContext = appContext;
		this.context = context;
		// The toast uses the application context, so it does not depend on the purchasing screen
		// still being open.
		this.loader = new OrderLoader(appContext, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// 7: 请求我的课程或课节失败
				if (msg.what == 7) {
					Logger.error("OrderPresenter", "开课信息更新失败");
					Toast.makeText(OrderPresenter.this.appContext, "开课信息更新失败，请稍后同步", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** 购买了科目：重新获取我的课程 */
	public void onSubjectPurchased() {
		loader.loadSubjects();
	}

	/** 购买了某课件所在科目：获取该课件的课节 */
	public void onCwarePurchased(String cwId, String cwareId, String subjectId) {
		loader.loadVideos(cwId, cwareId, subjectId);
	}
}
