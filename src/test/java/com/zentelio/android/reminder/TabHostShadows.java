/*
 * Groups Robolectric shadows that put real framework code back in charge of tabs. Four of them
 * declare no methods, so registering them in place of the default shadows only lets the real
 * TabHost, TabSpec, TabActivity and ActivityGroup code run. TabChildren shadows
 * LocalActivityManager with its own map from tab id to activity controller and the id last
 * started; startActivity fills that map once per id, and the getters answer from it.
 */
package com.zentelio.android.reminder;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's own TabHost, TabSpec and TabActivity shadows only record tabs, and its
 * ActivityThread can't start embedded activities. These shadows (for {@code @Config(shadows=…)})
 * let the real TabHost and TabActivity code run, and start each tab's activity with Robolectric,
 * as a child of the hosting activity, the first time the TabHost asks for it.
 */
public final class TabHostShadows {
    /**
     * Extending ShadowViewGroup keeps that shadow as the parent shadow while adding nothing for
     * TabHost itself.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    /**
     * Its state lives in this shadow, one per LocalActivityManager.
     */
    @Implements(LocalActivityManager.class)
    public static class TabChildren {
        @RealObject
        LocalActivityManager real;
        /**
         * Keyed by tab id; entries are added on first start and never removed.
         */
        private final Map<String, ActivityController<? extends Activity>> children = new HashMap<>();
        /**
         * Null until the first startActivity, which makes getCurrentActivity and getCurrentId
         * return null.
         */
        private String current;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            ActivityController<? extends Activity> child = children.get(id);
            // A repeated id skips building and only switches current, so a tab's activity keeps
            // its state across switches.
            if (child == null) {
                // The class comes from the intent's component name; Class.forName throws
                // ClassNotFoundException if that class is not on the test classpath.
                child = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
                // attach is not public on the controller, so it is called by reflection with a
                // null Bundle before create.
                ReflectionHelpers.callInstanceMethod(child, "attach",
                        ReflectionHelpers.ClassParameter.from(Bundle.class, null));
                Activity parent = ReflectionHelpers.getField(real, "mParent");
                // The parent is set on both the real Activity field and its shadow so that either
                // way of asking for the parent gives the hosting activity.
                ReflectionHelpers.setField(Activity.class, child.get(), "mParent", parent);
                Shadows.shadowOf(child.get()).setParent(parent);
                // The child is taken through create, start, postCreate and resume in that order
                // before it is stored.
                child.create().start().postCreate(null).resume();
                children.put(id, child);
            }
            current = id;
            return child.get().getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            // A current id always has a map entry, since current is set only after put.
            return current == null ? null : children.get(current).get();
        }

        @Implementation
        protected String getCurrentId() {
            return current;
        }

        @Implementation
        protected Activity getActivity(String id) {
            // Returns null for an id that was never started.
            return children.containsKey(id) ? children.get(id).get() : null;
        }
    }
}
