/*
 * Works only on fields of the ExamQuestionController passed in. It replaces progressDialog, resets
 * faqLayout, faqPanel and askButton, and hands the answers to saveAnswersAsync.
 */
package com.obdera.med.mobileClass.pad.exam.ui;

import android.content.DialogInterface;
import android.view.View;

import com.obdera.lib.widget.DialogUtil;
import com.obdera.med.mobileClass.pad.R;

/**
 * Positive button of the submit confirmation: shows a loading dialog, closes the FAQ panel if it
 * is open, then scores and saves the answers (the result panel follows).
 */
class ExamLoadingClickListener implements DialogInterface.OnClickListener
{
    final ExamQuestionController activity;

    ExamLoadingClickListener(ExamQuestionController controller)
    {
        this.activity = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The loading dialog is stored on the controller rather than in this listener, so the
        // controller's code can close it once saving ends.
        this.activity.progressDialog = DialogUtil.createLoadingDialog(this.activity.activity,
                this.activity.activity.getString(R.string.exam_result_loading));
        this.activity.progressDialog.show();
        // Only a visible FAQ layout is touched: its panel's adapter is released when a panel
        // exists, the layout is hidden, and the ask button gets back its selector text colour and
        // top icon.
        if (this.activity.faqLayout.isShown())
        {
            if (this.activity.faqPanel != null)
            {
                this.activity.faqPanel.releaseAdapter();
            }
            this.activity.faqLayout.setVisibility(View.GONE);
            this.activity.askButton.setTextColor(this.activity.activity.getResources()
                    .getColorStateList(R.color.exam_text_selector));
            this.activity.askButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    this.activity.activity.getResources().getDrawable(R.drawable.exam_btn_ask), null, null);
        }
        // Saving starts only after the loading dialog is showing and the FAQ panel is put away.
        this.activity.saveAnswersAsync();
        // Only the confirmation dialog is cancelled; the loading dialog stays on screen.
        dialog.cancel();
    }
}
