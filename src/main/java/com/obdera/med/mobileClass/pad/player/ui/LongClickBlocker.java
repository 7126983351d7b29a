/*
 * Consumes every long click by returning true, so the view never gets its default long-press
 * handling.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

class LongClickBlocker implements View.OnLongClickListener {
    final PlayController controller;

    LongClickBlocker(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
