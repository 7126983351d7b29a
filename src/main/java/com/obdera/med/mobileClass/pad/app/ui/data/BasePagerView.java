package com.obdera.med.mobileClass.pad.app.ui.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Base of the code-built screens and list rows (TabManager, SplashView, GuidePager, CourseMainView,
 * ListItemView): getLayout stores the context and builds the view through createView.
 */
public abstract class BasePagerView
{
    /** The context of the last getLayout call, shared by all views (rows inflate with it). */
    protected static Context sContext;

    /** The context this view was built with. */
    protected Context pagerContext;

    /** Same as pagerContext; the name some subclasses use. */
    protected Context context;

    protected abstract View createView(Context context);

    /**
     * Stores the context and builds the view.
     */
    public View getLayout(Context ctx)
    {
        // sContext is static, so the newest getLayout call overwrites it for every instance,
        // including views built earlier.
        sContext = ctx;
        pagerContext = ctx;
        context = ctx;
        return createView(ctx);
    }

    /**
     * The view kept under a key; subclasses that keep views override it.
     */
    public View getView(int key)
    {
        return null;
    }

    public Drawable getDrawable(int resId)
    {
        // Falls back to the shared context when this view was not built through getLayout. One of
        // the two must be set before calling.
        Context ctx = pagerContext != null ? pagerContext : sContext;
        return ctx.getResources().getDrawable(resId);
    }

    public void showViews(View... views)
    {
        for (View view : views)
        {
            // Null entries are skipped, so showView and hideView do nothing while getView returns
            // its default null.
            if (view != null)
            {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideViews(View... views)
    {
        for (View view : views)
        {
            if (view != null)
            {
                // GONE rather than INVISIBLE, so hidden views also give up their layout space.
                view.setVisibility(View.GONE);
            }
        }
    }

    public void showView(int key)
    {
        showViews(getView(key));
    }

    public void hideView(int key)
    {
        hideViews(getView(key));
    }

    /**
     * A two-button dialog: the positive button runs the listener, the negative one only closes it.
     */
    public void showDialog(Context ctx, String message,
            DialogInterface.OnClickListener listener, String positiveText,
            String negativeText)
    {
        new AlertDialog.Builder(ctx).setTitle("提示").setMessage(message)
                .setPositiveButton(positiveText, listener)
                .setNegativeButton(negativeText, null).show();
    }
}
