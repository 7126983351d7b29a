/*
 * Click listener that only shows the player_first_video toast through the controller's context; it
 * changes neither playback nor navigation.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;

class SinglePlayerFirstVideoClickListener implements View.OnClickListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerFirstVideoClickListener(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.show(this.singlePlayerController.context, R.string.player_first_video);
    }
}
