/*
 * A Robolectric test that stacks two subviews on an empty AdvancedActivity and logs every subview
 * callback into one shared list. Comparing that list at the end checks the whole sequence. Showing
 * a subview hides the one below it. Back hides and finishes the top subview. Results go to
 * whichever subview is on top. Finishing the last subview leaves the activity open.
 */
package com.zentelio.android.views.advanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.zentelio.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvancedActivityTest {

    /**
     * Every Page writes to this list through its enclosing instance, and JUnit builds a fresh test
     * instance per test method, so the list starts empty.
     */
    private final List<String> calls = new ArrayList<>();

    private class Page extends Subview {
        private final String name;

        Page(AdvancedActivity activity, String name) {
            // The finish listener given to the superclass records the page name, so finishing
            // shows up in the log alongside the lifecycle hooks.
            super(activity, subview -> calls.add("finished " + name), R.layout.number_picker_dialog);
            this.name = name;
        }

        @Override
        public void onShow() {
            calls.add("show " + name);
        }

        @Override
        public void onHide() {
            calls.add("hide " + name);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("result " + name);
        }
    }

    @Test
    public void subviewsStackBackPopsThemInTurnAndTheTopOneGetsResults() {
        EmptyAdvancedActivity activity = Robolectric.buildActivity(EmptyAdvancedActivity.class).setup().get();
        assertFalse(activity.hasSubviews());
        Page first = new Page(activity, "first");
        Page second = new Page(activity, "second");
        activity.showSubView(first);
        activity.showSubView(second);
        assertTrue(activity.hasSubviews());
        assertSame(second, activity.getCurrentSubview());
        assertSame(second.getView(), activity.getSwitcher().getCurrentView());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back must be consumed here, popping second and uncovering first instead of leaving the
        // activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertSame(first, activity.getCurrentSubview());
        assertSame(first.getView(), activity.getSwitcher().getCurrentView());
        // First is now on top, so only it should log the result.
        activity.onActivityResult(0, Activity.RESULT_OK, null);
        first.finish();
        assertFalse(activity.hasSubviews());
        // Finishing the last subview must not finish the activity itself.
        assertFalse(activity.isFinishing());
        assertEquals(List.of("show first", "show second", "hide first", "hide second", "finished second", "result first", "hide first", "finished first"),
                calls);
    }
}
