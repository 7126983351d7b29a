package com.obdera.med.mobileClass.pad.app.ui;

import com.obdera.med.mobileClass.pad.app.ui.data.ChangeObserver;

class MainStateListener implements ChangeObserver.ChangeListener {
    final MainActivity activity;

    MainStateListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onChanged(boolean isDirectorMode) {
        // Any change sets ready, tab index 0 and tab id 512. The isDirectorMode argument is not used.
        activity.firstResume = true;
        activity.initialTabIndex = 0;
        activity.initialTabId = 512;
    }

}
