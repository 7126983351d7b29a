package com.obdera.med.mobileClass.pad.app.ui;

import com.obdera.med.mobileClass.pad.app.ui.data.ChangeObserver;

class MainStateListener implements ChangeObserver.ChangeListener {
    final MainActivity activity;

    MainStateListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onChanged(boolean isDirectorMode) {
        // Any change sets ready, mode 0 and flags 512. The isDirectorMode argument is not used.
        activity.stateReady = true;
        activity.displayMode = 0;
        activity.displayFlags = 512;
    }

}
