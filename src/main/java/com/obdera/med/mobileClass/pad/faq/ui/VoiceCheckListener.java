/*
 * Checks the server's verdict on an uploaded voice clip. Only a non-null map with `code` "1" and
 * `isVoice` "1" accepts it: that path closes the loading dialog, sets `voiceReady` and shows the
 * record button. Every other reply resets the record view.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import java.util.Map;

import android.view.View;

import com.android.volley.Response;

/**
 * Voice check response listener
 */
class VoiceCheckListener implements Response.Listener<Map<String, String>> {

    final AskQuestionActivity activity;

    VoiceCheckListener(final AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final Map<String, String> jsonObject) {
        if (jsonObject != null) {
            final String code = jsonObject.get("code");
            // For example, {"code":"1","isVoice":"0"} passes this check but still ends in
            // `resetRecordView`.
            if ("1".equals(code)) {
                String isVoice = jsonObject.get("isVoice");
                // A missing or empty `isVoice` counts as rejection.
                if (isVoice != null && !"".equals(isVoice)) {
                    if ("1".equals(isVoice)) {
                        activity.dismissLoadingDialog();
                        activity.voiceReady = true;
                        activity.recordButton.setVisibility(View.VISIBLE);
                    } else {
                        activity.resetRecordView();
                    }
                } else {
                    activity.resetRecordView();
                }
            } else {
                activity.resetRecordView();
            }
        } else {
            activity.resetRecordView();
        }
    }
}
