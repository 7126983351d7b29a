/*
 * Handles the choice index of an operation dialog. 0 starts the exam when the lesson's image value
 * is "1" or the subject is purchased; otherwise it checks purchase or login and resumes. 1
 * resumes. 2 exits the player. Every path ends with dismiss.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.content.DialogInterface;

class MultiChoiceDialogListener implements DialogInterface.OnClickListener {
    final PlayController controller;

    MultiChoiceDialogListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                if ("1".equals(controller.courseData.getCurrentLesson()
                        .getImage()) || controller.subjectPurchased) {
                    controller.startExam();
                } else {
                    controller.checkPurchaseOrLogin();
                    controller.resumePlayback();
                }
                break;
            case 1:
                controller.resumePlayback();
                dialog.cancel();
                break;
            case 2:
                controller.exitPlayer();
                break;
            default:
                break;
        }
        dialog.dismiss();
    }
}
