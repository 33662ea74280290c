/*
 * Binds AboutThisAppFragment's views. inject stores the version TextView in the fragment and
 * attaches click listeners to four views, and each listener forwards to handleClick, which
 * dispatches by view id. reset clears the stored field.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;

/**
 * Binds the views and click listeners of {@link AboutThisAppFragment}.
 */
public class AboutThisAppFragment$$ViewInjector {

    /**
     * findRequiredView fails with a message naming the field or method when an id is missing from
     * source, so all five ids must exist in the inflated layout.
     */
    public static void inject(ButterKnife.Finder finder, final AboutThisAppFragment target, Object source) {

        //lookup views and assign
        target.versionNameTextView = (TextView) finder.findRequiredView(source, R.id.tv_version_name, "field 'versionNameTextView'");

        //listeners
        finder.findRequiredView(source, R.id.fragmentNavigationDrawer_tvMoreApps, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                // All four listeners call the same handler, which tells the links apart by the id
                // of p0.
                target.handleClick(p0);
            }
        });
        finder.findRequiredView(source, R.id.fragmentNavigationDrawer_tvGeneralFAQ, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.handleClick(p0);
            }
        });
        finder.findRequiredView(source, R.id.fragmentNavigationDrawer_tvPrivacyPolicy, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.handleClick(p0);
            }
        });
        finder.findRequiredView(source, R.id.fragmentNavigationDrawer_tvTermsOfUse, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.handleClick(p0);
            }
        });
    }

    /**
     * Only the field is cleared; the listeners stay attached to their views.
     */
    public static void reset(AboutThisAppFragment target) {
        target.versionNameTextView = null;
    }

}
