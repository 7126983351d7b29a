/*
 * Steps a circular progress animation by one unit on each message 16 and ends the animator once
 * the maximum is reached; other messages are ignored.
 */
package com.obdera.med.mobileClass.pad.download.utils;

import android.os.Handler;
import android.os.Message;

class CircleProgressHandler extends Handler {
    final CircleProgress.CircleProgressAnimator animator;

    CircleProgressHandler(CircleProgress.CircleProgressAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 16: // 动画步进消息
                if (animator.running) {
                    // Progress grows by 1 per message; for example, 99.0 becomes 100.0, and with a
                    // maxProgress of 100 finish() is then called.
                    animator.progress = 1.0F + animator.progress;
                    animator.progressView
                            .setMainProgress((int) animator.progress);
                    animator.lastUpdateTime = System.currentTimeMillis();
                    if (animator.progress >= animator.progressView.maxProgress) {
                        animator.finish();
                    }
                }
                break;
        }
    }
}
