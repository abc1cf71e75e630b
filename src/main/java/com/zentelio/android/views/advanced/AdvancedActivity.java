/*
 * Hosts a stack of Subview pages over one root view inside an AdvancedSwitcher. showSubView pushes
 * a subview, or moves one already in the stack to the top, and slides its view in. finishSubView
 * pops from the top down to a given subview, calling onHide then dismiss on each, and then shows
 * the new top or the root. The top subview receives onActivityResult calls, and Back pops it
 * unless it intercepts Back. The layout must contain R.id.advanced_switcher, because the
 * setContentView overrides read root as that switcher's first child.
 */
package com.zentelio.android.views.advanced;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.zentelio.android.R;

import java.util.Vector;

public class AdvancedActivity extends Activity {
    private ActivityResultListener mOnActivityResultListener;
    private AdvancedSwitcher switcher;
    /**
     * First child of the switcher, shown whenever the stack is empty; set by the setContentView
     * overrides.
     */
    private View root = null;
    private Animation animationInLeft, animationInRight, animationOutLeft, animationOutRight;

    public void enableAnimation(boolean enable) {
        animationEnabled = enable;
    }

    private boolean animationEnabled = true;

    /**
     * Stack of Subview objects; the last element is the top and the one on screen.
     */
    private Vector subviews = new Vector();

    /**
     * Returns true only if a subview was popped, so onKeyDown consumes Back only in that case.
     */
    public boolean finishCurrentSubView() {
        if (getCurrentSubview() != null) {
            finishSubView(getCurrentSubview());
            return true;
        }
        return false;
    }

    /**
     * Pops until sv is no longer in the stack, so subviews above it go too: with [A, B, C],
     * finishSubView(B) hides and dismisses C, then B, leaving [A]. If sv is absent, nothing is
     * popped, but the switcher still shows the current top or the root.
     */
    public void finishSubView(Subview sv) {

        while ( subviews.contains( sv ) ) {
            int lastIndex = subviews.size() - 1;
            Subview lastSubview = (Subview) subviews.get(lastIndex);
            lastSubview.onHide();

            lastSubview.dismiss();

            subviews.remove(lastIndex);
        }
        // The new top subview, or none, receives activity results from now on.
        setOnActivityResultListener(getCurrentSubview());
        // This is the reverse direction of showSubView: the old view slides out to the right and
        // the revealed one fades in.
        if (animationEnabled) {
            switcher.setOutAnimation(animationOutRight);
            switcher.setInAnimation(animationInRight);
        } else {
            switcher.setOutAnimation(null);
            switcher.setInAnimation(null);
        }

        if (hasSubviews()) {
            Log.d( "com.zentelio.android.lib", "Show sub view #" + subviews.size() );
            Subview lastSubview = (Subview) subviews.lastElement();
            switcher.setCurrentChild( lastSubview.getView() );
        } else {
            Log.d( "com.zentelio.android.lib", "Show root:  switcher.show(" + root + ")" );
            switcher.setCurrentChild(root);
        }
    }

    public Context getContext() {
        return this;
    }

    public Subview getCurrentSubview() {
        if (hasSubviews()) {
            return (Subview) subviews.lastElement();
        }
        return null;
    }

    public AdvancedSwitcher getSwitcher() {
        return switcher;
    }

    public boolean hasSubviews() {
        return !subviews.isEmpty();
    }

    /**
     * When pushing, the new view slides in from one full width to the right over 300 ms while the
     * old one fades from half to zero opacity. When popping, the old view slides right and the
     * revealed one fades from zero to half opacity.
     */
    public void initAnimationFramework() {
        animationInRight = new AlphaAnimation(0, 0.5f);

        animationOutRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        animationInLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        animationOutLeft = new AlphaAnimation(0.5f, 0f);

        animationInRight.setDuration(300);
        animationOutRight.setDuration(300);
        animationInLeft.setDuration(300);
        animationOutLeft.setDuration(300);
    }

    /**
     * The listener, which is the top subview when one exists, sees the result before the default
     * Activity handling.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mOnActivityResultListener != null) {
            mOnActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        switcher = (AdvancedSwitcher) findViewById(R.id.advanced_switcher);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when no layout has been set yet; onContentChanged fills it in later.
        switcher = (AdvancedSwitcher) findViewById(R.id.advanced_switcher);
        initAnimationFramework();
    }

    protected void onDestroy() {
        // Finishing the bottom subview pops the whole stack, so every subview gets onHide and
        // dismiss.
        if( hasSubviews() )
            finishSubView( (Subview) subviews.firstElement() );

        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the top subview intercepts Back, every key event is consumed here and never reaches
        // the default handling.
        if (getCurrentSubview() == null || !getCurrentSubview().interceptsBack()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (finishCurrentSubView()) {
                    return true;
                }
            }
            // With no subview to pop, Back and all other keys fall through to the default Activity
            // handling.
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    protected void onPause() {
        // Only the top subview is visible, so only it is told that it is hidden.
        if (getCurrentSubview() != null) {
            getCurrentSubview().onHide();
        }

        super.onPause();
    }

    protected void onResume() {
        super.onResume();

        getCurrentSubview();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The switcher was found in onContentChanged during super.setContentView, so its first
        // child is available here as the root.
        root = switcher.getChildAt(0);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        root = switcher.getChildAt(0);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        root = switcher.getChildAt(0);
    }

    public void setOnActivityResultListener(ActivityResultListener listener) {
        mOnActivityResultListener = listener;
    }

    /**
     * Pushes subview on top; a subview already in the stack is moved to the top without calling
     * show again. Nothing happens if it is already on top.
     */
    public void showSubView(Subview subview) {

        Subview currentSubview = getCurrentSubview();

        if (currentSubview != subview) {
            boolean reshow = subviews.contains(subview);
            // With [A, B], showSubView(A) gives [B, A]; A is not shown again and B gets onHide.
            if( reshow )
                subviews.remove( subview ); // remove subview and adds it again in the list

            subviews.add( subview );

            setOnActivityResultListener(subview);

            if (!reshow )
                subview.show();

            // The previous top is hidden only after the new one's show has run.
            if (currentSubview != null) {
                currentSubview.onHide();
            }

            if (animationEnabled) {
                switcher.setOutAnimation(animationOutLeft);
                switcher.setInAnimation(animationInLeft);
            } else {
                switcher.setOutAnimation(null);
                switcher.setInAnimation(null);
            }
            switcher.setCurrentChild( subview.getView() );
        }
    }

}
