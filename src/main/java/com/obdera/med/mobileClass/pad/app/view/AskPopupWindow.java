package com.obdera.med.mobileClass.pad.app.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdera.med.mobileClass.pad.R;

/**
 * Share popup (layout share_popup) shown at the bottom of the FAQ board and the study report.
 * Both share buttons hand a share text to the system share sheet and close the popup; a touch
 * outside pop_layout closes it too. (The tree makes no WeChat SDK send call.)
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
				share();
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
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	private void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
		Intent chooser = Intent.createChooser(intent, null);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
