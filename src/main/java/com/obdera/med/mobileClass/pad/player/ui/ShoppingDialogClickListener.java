/*
 * Opens ShoppingActivity from a dialog button with the cware, cw and subject ids and a from value
 * of "PlayController", only when all three ids are non-null. Unlike the login handler, it uses
 * keys ending in "Id" rather than "ID" and request code 301, so the two returns can be told apart
 * in onActivityResult.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.med.mobileClass.pad.shopping.ShoppingActivity;

class ShoppingDialogClickListener implements DialogInterface.OnClickListener {
    final PlayController controller;

    ShoppingDialogClickListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (controller.cwareId != null
                && controller.cwId != null
                && controller.subjectId != null) {
            Intent shopIntent = new Intent();
            shopIntent.setClass(controller.getApplicationContext(),
                    ShoppingActivity.class);
            shopIntent.putExtra("cwareId", controller.cwareId);
            shopIntent.putExtra("cwId", controller.cwId);
            shopIntent.putExtra("subjectId", controller.subjectId);
            shopIntent.putExtra("from", "PlayController");
            controller.startActivityForResult(shopIntent, 301);
        }
    }
}
