/*
 * Opens `ShowImageActivity` for the attached photo, passing the source screen name and the stored
 * image path.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.content.DialogInterface;
import android.content.Intent;

class ShowImageDialogListener implements DialogInterface.OnClickListener {

    final AskQuestionActivity activity;

    ShowImageDialogListener(final AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        dialog.cancel();
        final Intent intent = new Intent(activity.activity,
                ShowImageActivity.class);
        intent.putExtra("from", "AskQuestionActivity");
        intent.putExtra("path", activity.getImagePath());
        activity.startActivity(intent);
    }
}
