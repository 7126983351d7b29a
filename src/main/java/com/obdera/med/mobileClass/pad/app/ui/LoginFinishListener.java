package com.obdera.med.mobileClass.pad.app.ui;

import com.obdera.med.mobileClass.pad.app.ui.data.DataLoadListener;

/**
 * Success and error end the same way; only loginStep matters. 1 hides progress and finishes, 2
 * checks the video access and returns the chapters to the caller, and any other value does nothing.
 */
class LoginFinishListener implements DataLoadListener {
    final LoginActivity activity;

    LoginFinishListener(LoginActivity a) {
        activity = a;
    }

    @Override
    public void onError(Throwable e) {
        if (activity.loginStep == 1) {
            activity.dismissProgress();
            activity.finish();
        } else if (activity.loginStep == 2) {
            activity.checkVideoAccess();
        }
    }

    @Override
    public void onSuccess() {
        if (activity.loginStep == 1) {
            activity.dismissProgress();
            activity.finish();
        } else if (activity.loginStep == 2) {
            activity.checkVideoAccess();
        }
    }
}
