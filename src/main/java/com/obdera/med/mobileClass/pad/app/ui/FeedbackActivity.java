/*
 * Feedback screen shown as a window the full display height and sixty percent of its width, pinned
 * to the top. The user enters a message and a phone number. submitFeedback checks connectivity,
 * then validates the input in a fixed order and hands both strings to FeedbackSender.
 * submitFeedback and hideKeyboard are package-private, so listener classes in the same package can
 * call them.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.feedback.FeedbackSender;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.util.PhoneUtil;
import com.obdera.lib.util.RequestHelper;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;

/**
 * 反馈意见页面
 */
public class FeedbackActivity extends BaseActivity {

	private EditText messageEdit,phoneEdit;
    private Button submitButton;
	private FeedbackActivity context;
	private ImageView cancelImage;
	private TextView titleText;
    private ProgressDialog progressDialog;
	

	
	@Override
	protected void initContentView() {
		setContentView(R.layout.setting_feedback_activity);
	}


	@Override
	protected void initData() {
		context = FeedbackActivity.this;

        progressDialog = new ProgressDialog(context);

        // 设置窗口大小
        Display display = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The height is the full display height and the width is 60 percent of the display width.
        // For example, a 1280-pixel-wide display gives a window 768 pixels wide.
        lp.height = (int) (display.getHeight() * 1.0);
        lp.width = (int) (display.getWidth() * 0.6);
        lp.alpha = 1.0f; // 设置本身透明度
        lp.dimAmount = 0.5f; // 设置黑暗度
        getWindow().setAttributes(lp);
        // Gravity.TOP anchors the reduced window to the top edge, and the 0.5 dim darkens the
        // screen behind it.
        getWindow().setGravity(Gravity.TOP);

	}


	@Override
	protected void findViews() {

		cancelImage = (ImageView) findViewById(R.id.bt_cancel);
        titleText = (TextView) findViewById(R.id.tv_title_name);
        submitButton = (Button) findViewById(R.id.submit_btn);
        messageEdit = (EditText) findViewById(R.id.feedbackMessageEditText);
        phoneEdit = (EditText) findViewById(R.id.feedbackPhoneEditText);

	}


	@Override
	protected void setListeners() {

        // 设置关闭按钮的点击事件
        runAfterLayout(cancelImage);
		cancelImage.setOnClickListener(new CloseClickListener(FeedbackActivity.this));
		
		// 提交意见反馈
		submitButton.setOnClickListener(new HideKeyboardClickListener(this));
	}
	
	/**
	 * Shows exactly one toast for the first failed check, in this order: network, empty message,
	 * over 300 characters, under 6, empty phone, bad phone format. The feedback is posted only
	 * when every check passes.
	 */
	final void submitFeedback(){
		// 判断用户网络状态是否可用
		if (NetUtil.isConnected(context)) {
			// 获取用户填写的信息
			String feedMessage = messageEdit.getText().toString().trim();
			String feedPhone = phoneEdit.getText().toString().trim();
			
			// The length is measured after trimming, so leading and trailing spaces do not count
			// toward either limit.
			int messageCount = feedMessage.length();
			
			
			if (!RequestHelper.isNotEmpty(feedMessage)) {
				ToastUtil.show(context, "请填写反馈信息，谢谢您的支持");
				
			}else {
				// Both bounds are inclusive. A trimmed message of 6 to 300 characters passes, so 5
				// fails and 300 passes.
				if (300 < messageCount) {
					ToastUtil.show(context, "内容字数不能大于300个");
				}else {
					if (6 > messageCount) {
						ToastUtil.show(context, "内容字数不能小于6个");
					}else {
						// The phone number is checked for presence before format, so an empty
						// field and a malformed number each get their own message.
						if(!RequestHelper.isNotEmpty(feedPhone)){
							ToastUtil.show(context,  "请输入您的电话");
						}
						else if (!PhoneUtil.isPhoneNumber(feedPhone)) {
							ToastUtil.show(context,  "输入的号码有误");
							
						}else {
							postFeedback(feedPhone,feedMessage);
						
						}
					}
				}

			}

		} else {
			ToastUtil.show(context,  R.string.please_check_network);
		}

	}


	private void postFeedback(String feedPhone,
			String feedMessage) {

		// A new sender is made for each submission. This method neither closes the screen nor
		// clears the fields.
		new FeedbackSender(context).send(feedPhone, feedMessage);

	}


	@Override
	protected void initViews() {
		
		titleText.setText("问题反馈");
	}

    void hideKeyboard(IBinder iBinder) {
        // A null window token is ignored. The flag 2 passed below is
        // InputMethodManager.HIDE_NOT_ALWAYS.
        if (iBinder != null) {
            ((InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(iBinder, 2);
        }
    }

    /**
     * This class has its own copy because it extends BaseActivity rather than BaseUiActivity. The
     * post delays TouchAreaRunnable until the parent has been laid out.
     */
    protected void runAfterLayout(final View v) {
        // expand touch area
        ((View) v.getParent()).post(new TouchAreaRunnable(this, v,
                (View) v.getParent()));
    }


	@Override
	protected void release() {
		
		
	}


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the activity's reference to itself once the base destruction has run.
        context = null;
    }

}
