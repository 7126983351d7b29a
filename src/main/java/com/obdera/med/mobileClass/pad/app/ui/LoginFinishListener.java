package com.obdera.med.mobileClass.pad.app.ui;

import com.obdera.med.mobileClass.pad.app.ui.data.DataLoadListener;

/**
 * Success and error end the same way; only loginMode matters. 1 hides progress and finishes, 2
 * returns to the caller, and any other value does nothing.
 */
class LoginFinishListener implements DataLoadListener {
    final LoginActivity activity;

    LoginFinishListener(LoginActivity a) {
        activity = a;
    }

    @Override
    public void onError(Throwable e) {
        if (activity.loginMode == 1) {
            activity.dismissProgress();
            activity.finish();
        } else if (activity.loginMode == 2) {
            activity.returnToCaller();
        }
    }

    @Override
    public void onSuccess() {
        if (activity.loginMode == 1) {
            activity.dismissProgress();
            activity.finish();
        } else if (activity.loginMode == 2) {
            activity.returnToCaller();
        }
    }
}
