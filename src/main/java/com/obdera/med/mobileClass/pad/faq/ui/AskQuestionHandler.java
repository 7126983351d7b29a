/*
 * Reacts to messages about an ask-question submission. msg.what 0 closes the activity with result
 * code 2, while 20 and 30 report image and voice uploads that succeeded and 21 and 31 report
 * uploads that failed. A question with attachments runs in this order: image upload, then a voice
 * upload if a voice path is set, then submitQuestion. Each step is started by the message from the
 * step before it.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obdera.lib.widget.ToastUtil;

	class AskQuestionHandler extends Handler {

		AskQuestionHandler(AskQuestionActivity a) {
			this.activity = a;
		}

		final AskQuestionActivity activity;
		/*
		 * (non-Javadoc)
		 * @see android.os.Handler#handleMessage(Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String errorMessage = "";
			switch (msg.what) {
			// 成功
			case 0:
				activity.dismissLoadingDialog();
				Intent intent = new Intent();
				activity.setResult(2, intent);
				activity.finish();
				break;

			case 20:
				activity.dismissLoadingDialog();
				ToastUtil.show(activity.context, "图片上传成功");
				// obj carries the uploaded image's id as a String.
				String imgID = (String) msg.obj;
				activity.setImageUrl(imgID);
				boolean audioExists = false;
				// An empty voice path means there is no recording, so the question is submitted
				// right after the image.
				if (!activity.getVoicePath().equals("")) {
					audioExists = true;
				}
				if (audioExists) {
					activity.uploadMedia();
				} else {
					activity.submitQuestion();
				}
				break;

			case 21:
				activity.dismissLoadingDialog();
				errorMessage = (String) msg.obj;
				if (errorMessage == null || "".equals(errorMessage)) {
					ToastUtil.show(activity.context, "图片上传失败");
				} else {
					ToastUtil.show(activity.context, "图片上传失败，" + errorMessage + "！");
				}
				// Each failure clears isActive and stops the chain; no further upload or submit is
				// started.
				activity.isActive = false;
				break;

			case 30:
				activity.dismissLoadingDialog();
				ToastUtil.show(activity.context, "语音上传成功");
				String audioID = (String) msg.obj;
				activity.setVoiceUrl(audioID);
				activity.submitQuestion();
				break;

			case 31:
				activity.dismissLoadingDialog();
				ToastUtil.show(activity.context, "语音上传失败");
				// The voice URL is reset to empty, so a failed upload leaves no id behind.
				activity.setVoiceUrl("");
				activity.isActive = false;
				break;

			default:
				break;
			}
		}
}
