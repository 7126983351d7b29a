/*
 * Handles the two buttons of the single player's exit dialog. The exit button saves and leaves;
 * cancel either goes to MainActivity after a finished lesson or resumes playback.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.ui.MainActivity;

class SinglePlayerButtonClickListener implements View.OnClickListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerButtonClickListener(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the id switch, so every click closes it, even one from a
        // view with neither id.
        this.singlePlayerController.dismissExitDialog();
        switch (v.getId()) {
            case R.id.bt_exit:
                this.singlePlayerController.saveAndExit();
                return;
            case R.id.bt_cancel:
                // When the player reports completion, cancel finishes this activity before
                // launching MainActivity, so it is not left on the back stack; otherwise playback
                // restarts.
                if (this.singlePlayerController.player.isCompleted()) {
                    this.singlePlayerController.finish();
                    this.singlePlayerController.startActivity(new Intent(this.singlePlayerController,
                            MainActivity.class));
                    return;
                }
                this.singlePlayerController.startPlayback();
                return;
            default:
                return;
        }
    }
}
