/*
 * Wraps a Volley request so its one outcome is kept and passed on. On success it clears the error
 * and stores the data; on failure it stores the error. Then the onResultReady hook runs, and every
 * registered DataLoadListener is told, in the order the listeners were added.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRequest<D> extends QueuedRequest<D> implements Response.ErrorListener,
        Response.Listener<D>
{

    private List<DataLoadListener> listeners = new ArrayList<DataLoadListener>();

    @Override
    public void onErrorResponse(VolleyError error)
    {
        setError(error);
        // Data from an earlier success is left in place on failure, so getData can still return it
        // after an error.
        onResultReady(null, error);
        notifyError(error);
    }

    protected BaseRequest(RequestQueue requestQueue, String requestTag)
    {
        super(requestQueue, requestTag);
    }

    @Override
    public void onResponse(D t)
    {
        clearError();
        setData(t);
        onResultReady(t, null);
        notifyLoaded();
    }

    protected void onResultReady(D data, Throwable error)
    {
    }

    public final void addListener(DataLoadListener listener)
    {
        listeners.add(listener);
    }

    protected void notifyLoaded()
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            listeners.get(i).onSuccess();
        }
    }

    protected void notifyError(Throwable error)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            listeners.get(i).onError(error);
        }
    }
}
