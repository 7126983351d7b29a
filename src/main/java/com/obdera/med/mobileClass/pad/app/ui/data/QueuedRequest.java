/*
 * Holds the state of one logical request. execute runs the onBeforeRequest hook, builds a new
 * Volley request through createRequest and adds it to the queue. Subclasses record the outcome
 * with setData and setError for getData and the error field.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public abstract class QueuedRequest<D>
{
    protected Throwable error;
    protected String requestTag;
    protected Request<D> request;
    private RequestQueue requestQueue;

    private D data;

    protected void clearError()
    {
        error = null;
    }

    protected QueuedRequest(RequestQueue queue, String tag)
    {
        requestQueue = queue;
        requestTag = tag;
    }

    protected void onBeforeRequest()
    {
    }

    public D getData()
    {
        return data;
    }

    protected final void setData(D data)
    {
        this.data = data;
    }

    protected final void setError(Throwable error)
    {
        this.error = error;
    }

    public final void execute()
    {
        onBeforeRequest();
        request = createRequest();
        requestQueue.add(request);
    }

    protected abstract Request<D> createRequest();

}
