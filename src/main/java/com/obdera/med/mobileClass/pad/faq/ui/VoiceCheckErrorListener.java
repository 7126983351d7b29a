/*
 * Resets the record view when the voice check request fails, the same as a failed check.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VoiceCheckErrorListener implements Response.ErrorListener {

    final AskQuestionActivity activity;

    VoiceCheckErrorListener(final AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError arg0) {
        activity.resetRecordView();
    }
}
