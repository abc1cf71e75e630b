/*
 * Runnable holding a subview, which Subview.dismiss posts on the subview's view 400 ms later.
 */
package com.zentelio.android.views.advanced;

final class PostFinishRunnable implements Runnable {
    private Subview subview;

    PostFinishRunnable( Subview subview ) {
        this.subview = subview;
    }

    @Override
    public void run() {
    }
}
