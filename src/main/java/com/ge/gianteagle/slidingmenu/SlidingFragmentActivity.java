package com.ge.gianteagle.slidingmenu;

import android.os.Bundle;

import com.ge.gianteagle.activity.GEActivity;

/**
 * An app screen with a sliding menu behind its content. Subclasses set their content first, then
 * the menu with setBehindContentView, and open or close it with toggle().
 */
public class SlidingFragmentActivity extends GEActivity {

    private SlidingActivityHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new SlidingActivityHelper(this);
    }

    /**
     * Inflates the menu layout behind the content; its fragment containers can be used right
     * after.
     */
    public void setBehindContentView(int layoutRes) {
        helper.setBehindContentView(getLayoutInflater().inflate(layoutRes, null));
    }

    public SlidingMenu getSlidingMenu() {
        return helper.getSlidingMenu();
    }

    /**
     * Opens the menu when it is closed, and closes it when it is open.
     */
    public void toggle() {
        helper.getSlidingMenu().toggle();
    }
}
