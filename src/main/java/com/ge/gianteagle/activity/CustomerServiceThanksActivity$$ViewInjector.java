/*
 * Binds the thanks screen's three labels and routes clicks on two optional buttons to the
 * activity's onClick. Optional lookups return null when the layout lacks an ID, so a listener is
 * set only on a button that exists. reset clears only the label fields.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CustomerServiceThanksActivity$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, final CustomerServiceThanksActivity target, Object source)
    {
        target.titleLabel = (TextView)finder.findRequiredView(source, 0x7f0e0190, "field 'titleLabel'");
        // Unlike titleLabel and contentLabel, this label is looked up as optional and can be left
        // null.
        target.detailLabel = (TextView)finder.findOptionalView(source, 0x7f0e0191);
        target.contentLabel = (TextView)finder.findRequiredView(source, 0x7f0e0192, "field 'contentLabel'");
        View view = finder.findOptionalView(source, 0x7f0e0193);
        if(view != null)
            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View clickedView)
                {
                    target.onClick(clickedView);
                }

            });
        view = finder.findOptionalView(source, 0x7f0e0194);
        if(view != null)
            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View clickedView)
                {
                    target.onClick(clickedView);
                }

            });
    }

    public static void reset(CustomerServiceThanksActivity target)
    {
        target.titleLabel = null;
        target.detailLabel = null;
        target.contentLabel = null;
    }
}
