/*
 * Dialog button handler that only cancels its own dialog; the controller it receives plays no part
 * in the click.
 */
package com.obdera.med.mobileClass.pad.exam.ui;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener
{
    final ExamQuestionController activity;

    CancelDialogClickListener(ExamQuestionController controller)
    {
        this.activity = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
