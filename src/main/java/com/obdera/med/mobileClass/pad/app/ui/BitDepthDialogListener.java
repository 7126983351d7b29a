/*
 * Saves the choice made in a two-item dialog as AppPreference's chrominance value and shows the
 * matching label in SettingActivity's framesSeduceText.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.content.DialogInterface;

import com.obdera.med.mobileClass.pad.app.b.AppPreference;

/**
 * 位深选择对话框监听器
 */
class BitDepthDialogListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    BitDepthDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item 0 stores 0 and shows 16位. Any other index stores 1 and shows 32位, not just index 1.
        if (which == 0) {
            AppPreference.getInstance().setChrominance(0);
            activity.framesSeduceText.setText("16位");
        } else {
            AppPreference.getInstance().setChrominance(1);
            activity.framesSeduceText.setText("32位");
        }
        // The dialog is closed only after the value is saved and the label updated.
        dialog.dismiss();
    }
}
