package com.obdera.med.mobileClass.pad.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdera.frame.config.AppConfig;
import com.obdera.med.mobileClass.pad.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Share popup (layout share_popup) shown at the bottom of the FAQ board and the study report.
 * The share buttons close the popup and send the app's name through WeChat, weixin_share to a
 * friend and friend_share to moments; WeChat answers through wxapi.WXEntryActivity. A touch
 * outside pop_layout closes the popup too.
 */
public class AskPopupWindow extends PopupWindow {

	private final Context context;

	public AskPopupWindow(Context context) {
		super(context);
		this.context = context;
		final View root = LayoutInflater.from(context).inflate(R.layout.share_popup, null);
		View.OnClickListener shareListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Only friend_share goes to the timeline (moments); every other share button sends
				// to a chat session.
				share(v.getId() == R.id.friend_share ? SendMessageToWX.Req.WXSceneTimeline
						: SendMessageToWX.Req.WXSceneSession);
			}
		};
		View weixin = root.findViewById(R.id.weixin_share);
		if (weixin != null) {
			weixin.setOnClickListener(shareListener);
		}
		View friend = root.findViewById(R.id.friend_share);
		if (friend != null) {
			friend.setOnClickListener(shareListener);
		}
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View panel = root.findViewById(R.id.pop_layout);
				if (event.getAction() == MotionEvent.ACTION_UP
						&& (panel == null || event.getY() < panel.getTop())) {
					dismiss();
				}
				return true;
			}
		});
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, together with a non-null (fully transparent)
		// background, let outside touches and the back key dismiss the popup.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	private void share(int scene) {
		// The WeChat app id comes from the config property "wxappid". The shared text is only the
		// app name.
		String wxappid = AppConfig.getInstance().getProperties().getProperty("wxappid");
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = new WXMediaMessage(new WXTextObject(context.getString(R.string.app_name)));
		req.scene = scene;
		WXAPIFactory.createWXAPI(context, wxappid, false).sendReq(req);
	}
}
