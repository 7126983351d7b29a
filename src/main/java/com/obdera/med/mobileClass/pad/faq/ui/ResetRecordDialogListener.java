/*
 * Confirms re-recording. It prepares a fresh record file, restores the "press and hold to record"
 * hint, hides the delete hint, clears `hasVoiceRecord` and resets the button image.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.content.DialogInterface;
import android.view.View;

import com.obdera.med.mobileClass.pad.R;

/**
 * Confirm re-record and clean file
 */
class ResetRecordDialogListener implements DialogInterface.OnClickListener {

    final AskQuestionActivity activity;

    ResetRecordDialogListener(final AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        dialog.cancel();
        activity.prepareRecordFile();
        activity.recordHintText.setText("长按录音");
        activity.deleteHintText.setVisibility(View.GONE);
        // Clearing this flag moves the next long press in `AskLongClickListener` back to the
        // start-recording branch.
        activity.hasVoiceRecord = false;
        activity.recordButton
                .setBackgroundResource(R.drawable.faq_ask_record_selector);
        activity.recordButton.setImageDrawable(null);
    }
}
