/*
 * Handles the server reply to a question submission. A `code` of "1" marks the draft as submitted,
 * shows a success message and triggers the upload handler. Any other code shows a failure toast
 * and clears `isActive`.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import java.util.Map;

import com.android.volley.Response;

/**
 * Question submission response
 */
class AskSubmitListener implements Response.Listener<Map<String, String>> {

    final AskQuestionActivity activity;

    AskSubmitListener(final AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final Map<String, String> jsonObject) {
        final String code = jsonObject.get("code");
        // A missing `code` compares false here, so it is treated as a failure.
        if ("1".equals(code)) {
            // The draft is marked before the dialogs change, so the stored draft state is updated
            // even if the UI later goes away.
            activity.markDraftSubmitted();
            activity.dismissLoadingDialog();
            activity.showLoadingDialog("发布成功，答疑老师会在24小时内给您解答，敬请关注!");
            // The success message is posted first; the upload handler is then sent what 0 after a
            // 200 ms delay.
            activity.uploadHandler.sendEmptyMessageDelayed(0, 200);
            activity.isActive = true;
        } else {
            activity.dismissLoadingDialog();
            com.obdera.lib.widget.ToastUtil.showToast(activity.activity, "发布失败!");
            activity.isActive = false;
        }
    }
}
