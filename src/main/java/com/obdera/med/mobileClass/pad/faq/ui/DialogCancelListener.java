/*
 * Closes the dialog that was clicked, with no other effect.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.content.DialogInterface;

/**
 * Dismiss dialog
 */
class DialogCancelListener implements DialogInterface.OnClickListener {

    final AskQuestionActivity activity;

    DialogCancelListener(final AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        dialog.cancel();
    }
}
