/*
 * Single callback that hands the clicked view to its implementer.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.view.View;

/**
 * Generic callback interface
 */
public interface ViewClickCallback {

    void onViewClick(View view);
}
