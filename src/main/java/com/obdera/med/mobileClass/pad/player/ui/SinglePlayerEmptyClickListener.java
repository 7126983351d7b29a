/*
 * Click listener whose onClick does nothing; attaching it makes a view take clicks with no effect.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

class SinglePlayerEmptyClickListener implements View.OnClickListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerEmptyClickListener(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public void onClick(View v) {
    }
}
