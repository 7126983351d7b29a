/*
 * Full-screen two-button confirmation popup. The constructor inflates the layout, fills the title
 * and both button labels, and attaches one shared click handler to both buttons.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;

public class ExitPlayerPopup extends PopupWindow
{
    private View popupView;
    private TextView titleText;
    private Button exitButton;
    private Button cancelButton;

    /**
     * rightButtonText labels the exit button and leftButtonText the cancel button. Because
     * clickHandler receives clicks from both, it has to branch on the clicked view, and this class
     * leaves dismissing the popup to it.
     */
    public ExitPlayerPopup(Context context,
            View.OnClickListener clickHandler, String title,
            String rightButtonText, String leftButtonText)
    {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.popup_exit_player, null);
        // 设置title
        titleText = (TextView) popupView.findViewById(R.id.popup_exit_player_title);
        titleText.setText(title);
        // 设置退出按钮的text
        exitButton = (Button) popupView.findViewById(R.id.bt_exit);
        exitButton.setText(rightButtonText);
        // 设置取消按钮的text
        cancelButton = (Button) popupView.findViewById(R.id.bt_cancel);
        cancelButton.setText(leftButtonText);

        // 设置两个按钮的点击事件
        exitButton.setOnClickListener(clickHandler);
        cancelButton.setOnClickListener(clickHandler);

        setContentView(popupView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.AnimBottom);
        // A translucent dark fill dims the screen beneath the content, since the window covers the
        // whole parent.
        setBackgroundDrawable(new ColorDrawable(0x44000000));
    }
}
