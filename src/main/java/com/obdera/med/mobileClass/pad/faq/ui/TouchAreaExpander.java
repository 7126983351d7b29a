/*
 * Widens the touch target of `hitArea` to the right and installs it as a touch delegate on
 * `delegateView`. It has to run after layout, since before that the hit rect has no real bounds.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Expand touch areas
 */
class TouchAreaExpander implements Runnable {

    final AskQuestionActivity activity;

    private final View hitArea;

    private final View delegateView;

    TouchAreaExpander(final AskQuestionActivity activity, final View hitArea,
            final View delegateView) {
        this.activity = activity;
        this.hitArea = hitArea;
        this.delegateView = delegateView;
    }

    @Override
    public void run() {
        final Rect rect = new Rect();
        // The hit rect is in parent coordinates, so `delegateView` must be the parent of `hitArea`
        // for the delegate's rect to line up.
        hitArea.getHitRect(rect);
        // `getRight` is also parent-relative. For example, with left 100 and right 160, the right
        // edge becomes 160 + 320 = 480.
        rect.right = (int) (rect.right + hitArea.getRight() * 2.0);
        delegateView.setTouchDelegate(new TouchDelegate(rect, hitArea));
    }
}
