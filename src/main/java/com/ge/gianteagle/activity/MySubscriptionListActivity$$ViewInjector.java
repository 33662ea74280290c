/*
 * Binds the subscription list of MySubscriptionListActivity and sends clicks on the save button to
 * target.onClick. The button itself is not kept as a field. Both lookups are required, and reset
 * clears only the list field.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;

public class MySubscriptionListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MySubscriptionListActivity target, Object source) {
    target.mySubscriptionsListView = (ListView) finder.findRequiredView(source, R.id.mySubscriptionsListView, "field 'mySubscriptionsListView'");
    finder.findRequiredView(source, R.id.btnSave, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  public static void reset(MySubscriptionListActivity target) {
    target.mySubscriptionsListView = null;
  }
}
