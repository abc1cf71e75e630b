/*
 * Base class for a page shown by AdvancedActivity. The constructor inflates its layout with no
 * parent. showSubView then calls show, which runs the onShow hook, and while it is on top the
 * subview receives forwarded activity results. finish asks the activity to pop it, which calls
 * onHide and then dismiss, and dismiss reports to the finish listener.
 */
package com.zentelio.android.views.advanced;

import android.content.Context;
import android.content.Intent;
import android.view.View;

abstract public class Subview implements ActivityResultListener {

    private final AdvancedActivity activity;
    private final View view;
    private final SubviewFinishListener finishListener;

    public Subview( AdvancedActivity activity, SubviewFinishListener finishListener, int viewResId )
    {
        this.activity = activity;
        this.finishListener = finishListener;
        this.view = activity.getLayoutInflater().inflate( viewResId, null, false );
    }

    public final Context getContext() {
        return activity;
    }

    /**
     * This also pops every subview pushed above this one.
     */
    public final void finish() {
        activity.finishSubView(this);
    }

    private boolean skipOnShow = false;

    public void onShow()
    {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    /**
     * The activity calls this after onHide while popping the subview.
     */
    public void dismiss()
    {
        if (this.finishListener != null) {
            this.finishListener.onFinished(this);
        }

        if (this.finishCallback != null ) {
            // Run the finish task 400ms later
            view.postDelayed(new PostFinishRunnable(this), 400);
        }
    }

    private FinishCallback finishCallback = null;

    /**
     * Returning true makes the activity swallow every key event while this subview is on top.
     */
    public boolean interceptsBack()
    {
        return false;
    }

    public void onHide()
    {}

    final public void show()
    {
        // onShow runs unless skipOnShow is set; the flag is cleared afterwards, so a skip lasts
        // for one call only.
        if (!skipOnShow)
        {
            onShow();
        }

        skipOnShow = false;
    }

    public final View getView()
    {
        return view;
    }

    public final SubviewFinishListener getListener()
    {
        return finishListener;
    }

    public final AdvancedActivity getActivity()
    {
        return activity;
    }

}
