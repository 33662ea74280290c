package com.ge.gianteagle.slidingmenu;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts an activity's sliding menu into its window. The menu is attached when the behind view is
 * set, after the content view.
 */
public class SlidingActivityHelper {

    /**
     * Read when a menu is attached. true: the whole window slides, action bar included; false:
     * only the content below the action bar slides. Screens set it before setting the behind view.
     */
    public static boolean slidingEnabled;

    private final Activity activity;
    private final SlidingMenu slidingMenu;
    private boolean attached;

    SlidingActivityHelper(Activity activity) {
        this.activity = activity;
        slidingMenu = new SlidingMenu(activity);
    }

    SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /**
     * Sets the menu. The first call moves the window's content (or, when slidingEnabled, the
     * whole window below the decor) into the sliding menu, so both are in the window at once.
     */
    void setBehindContentView(View behindView) {
        slidingMenu.setMenu(behindView);
        if (!attached) {
            ViewGroup parent = slidingEnabled
                    ? (ViewGroup) activity.getWindow().getDecorView()
                    : (ViewGroup) activity.findViewById(android.R.id.content);
            View above = parent.getChildAt(0);
            parent.removeView(above);
            slidingMenu.setContent(above);
            TypedArray background = activity.getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.windowBackground});
            slidingMenu.setContentBackground(background.getResourceId(0, 0));
            background.recycle();
            parent.addView(slidingMenu, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            attached = true;
        }
    }
}
