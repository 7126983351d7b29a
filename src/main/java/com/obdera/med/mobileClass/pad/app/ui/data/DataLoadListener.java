/*
 * Callback pair that BaseRequest calls after each success or failure.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

public interface DataLoadListener
{
    void onSuccess();

    void onError(Throwable error);

}
