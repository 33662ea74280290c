/*
 * Binds a GetGoStoresFilterActivity to its views. inject sets filterOptionsList from a required
 * list view. It also gives each of three required views a listener that forwards the click to the
 * activity's onClick, which tells them apart by view id. reset clears the list reference.
 */
package com.ge.gianteagle.activity.stores;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class GetGoStoresFilterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ge.gianteagle.activity.stores.GetGoStoresFilterActivity target, Object source) {
    target.filterOptionsList = ((ListView) finder.findRequiredView(source, 2131624436, "field 'filterOptionsLv'"));
    // One view variable is reused for all three click targets, and each target gets its own
    // listener instance.
    View view;
    view = finder.findRequiredView(source, 2131624434, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View clicked) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, 2131624439, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View clicked) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, 2131624438, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View clicked) {
          target.onClick(clicked);
        }
      });
  }

  public static void reset(com.ge.gianteagle.activity.stores.GetGoStoresFilterActivity target) {
    target.filterOptionsList = null;
  }
}
