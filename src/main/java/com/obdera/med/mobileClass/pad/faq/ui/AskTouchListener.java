/*
 * Ends a recording when the finger lifts off the voice button. This pairs with
 * `AskLongClickListener`, which starts the recording.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stops recording when the voice button is released
 */
class AskTouchListener implements View.OnTouchListener {

    final AskQuestionActivity activity;

    AskTouchListener(final AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            // `stopRecording` runs on every `ACTION_UP`, including after a plain tap with nothing
            // recording.
            activity.stopRecording();
            break;
        default:
            break;
        }
        // Returning false lets the view keep processing the touch, which it needs to detect long
        // presses and clicks.
        return false;
    }
}
