/*
 * Binds the views of an inflated ClippedeOffersActivity layout to its fields and routes clicks to
 * the activity. inject looks up each view by resource id in source through the ButterKnife Finder,
 * casts it to the field's widget type and attaches listeners. All three click listeners call the
 * same target.onClick, which tells the buttons apart by view id. reset clears the fields that
 * inject set.
 */
package com.ge.gianteagle.eOffer;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ClippedeOffersActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final ClippedeOffersActivity target, Object source)
    {
        // findRequiredView fails when the id is absent, and the description string names the field
        // or method in that error. This view is both stored in a field and given a listener.
        View view = finder.findRequiredView(source, 2131624251, "field 'switchView' and method 'onClick'");
        target.switchView = ((Button)view);
        view.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
        target.clippedEOffersListView = ((ListView)finder.findRequiredView(source, 2131624253, "field 'clippedEOffersListView'"));
        target.clippedOfferLayout = ((RelativeLayout)finder.findRequiredView(source, 2131624258, "field 'clippedOfferLayout'"));
        target.sortFilterInformation = ((TextView)finder.findRequiredView(source, 2131624252, "field 'sortFilterInformation'"));
        target.headerLayout = ((RelativeLayout)finder.findRequiredView(source, 2131624245, "field 'headerLayout'"));
        target.categoryHeaderLayout = ((LinearLayout)finder.findRequiredView(source, 2131624260, "field 'categoryHeaderLayout'"));
        target.headerContainerLayout = ((LinearLayout)finder.findRequiredView(source, 2131624259, "field 'headerContainerLayout'"));
        // These two views get only a click listener and are not kept in any field.
        finder.findRequiredView(source, 2131624249, "method 'onClick'").setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
        finder.findRequiredView(source, 2131624247, "method 'onClick'").setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Only the seven view fields are cleared. The click listeners stay attached to the views.
     */
    public static void reset(ClippedeOffersActivity target)
    {
        target.switchView = null;
        target.clippedEOffersListView = null;
        target.clippedOfferLayout = null;
        target.sortFilterInformation = null;
        target.headerLayout = null;
        target.categoryHeaderLayout = null;
        target.headerContainerLayout = null;
    }
}
