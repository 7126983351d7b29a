/*
 * Opens LoginActivity from a dialog button, passing the cware, cw and subject ids and a from value
 * of "PlayController". Nothing happens unless all three ids are non-null. The activity starts for
 * result with request code 0, which is how the controller's onActivityResult can tell a login
 * return apart.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.med.mobileClass.pad.app.ui.LoginActivity;

class LoginDialogClickListener implements DialogInterface.OnClickListener {
    final PlayController controller;

    LoginDialogClickListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (controller.cwareId != null
                && controller.cwId != null
                && controller.subjectId != null) {
            Intent loginIntent;
            loginIntent = new Intent();
            loginIntent
                    .setClass(
                            controller.getApplicationContext(),
                            LoginActivity.class);
            loginIntent.putExtra("cwareID", controller.cwareId);
            loginIntent.putExtra("cwID", controller.cwId);
            loginIntent.putExtra("subjectID",
                    controller.subjectId);
            loginIntent.putExtra("from", "PlayController");
            controller.startActivityForResult(loginIntent, 0);
        }
    }
}
