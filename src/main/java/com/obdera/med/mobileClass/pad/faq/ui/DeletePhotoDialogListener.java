/*
 * Removes the attached photo. It restores the camera placeholder, clears the helper's has-image
 * flag, deletes the image file if it exists and resets the stored path to an empty string.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.content.DialogInterface;

import com.obdera.med.mobileClass.pad.R;

import java.io.File;

/**
 * Delete selected image
 */
class DeletePhotoDialogListener implements DialogInterface.OnClickListener {

    final AskQuestionActivity activity;

    DeletePhotoDialogListener(final AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        dialog.cancel();
        activity.imageHelper.setImageResource(R.drawable.faq_ask_camrea_selector);
        activity.imageHelper.setHasImage(false);
        final File imgFile = new File(activity.getImagePath());
        if (imgFile != null && imgFile.exists()) {
            imgFile.delete();
        }
        // The empty path is what `SubmitAskListener` treats as "no image", so a later submit skips
        // the image upload.
        activity.setImagePath("");
    }
}
