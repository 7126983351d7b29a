/*
 * Splash-type activity whose hooks are all empty. Subclasses override beforeCreate to run code
 * ahead of super.onCreate, and override goNext, which does nothing here.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.os.Bundle;

import com.obdera.frame.activity.BaseSplashActivity;

public class DefaultAdapterActivity extends BaseSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.beforeCreate();
        super.onCreate(savedInstanceState);
    }

    protected void beforeCreate() {}

    @Override
    protected void goNext() {}

    @Override
    protected void initContentView() {}

    @Override
    protected void findViews() {}

    @Override
    protected void setListeners() {}

    @Override
    protected void initViews() {}

}
