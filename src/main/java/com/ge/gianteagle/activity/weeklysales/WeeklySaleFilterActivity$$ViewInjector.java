/*
 * Binds WeeklySaleFilterActivity's views: inject stores the category list, alert text and results
 * text in the activity's fields, and reset nulls those three fields. List item clicks go to the
 * activity's onItemClick, and clicks on one more view go to its onClick; that view is kept in no
 * field.
 */
package com.ge.gianteagle.activity.weeklysales;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class WeeklySaleFilterActivity$$ViewInjector {
  public static void inject(butterknife.ButterKnife.Finder finder, final com.ge.gianteagle.activity.weeklysales.WeeklySaleFilterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624265, "field 'subCategoryListView' and method 'onItemClick'");
    target.subCategoryListView = (ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, 2131624802, "field 'txtAlertMsg'");
    target.alertMsgText = (TextView) view;
    view = finder.findRequiredView(source, 2131624092, "field 'resultsTextView'");
    target.resultsTextView = (TextView) view;
    // Only a listener is attached for this view, so the activity can recognise it solely by the id
    // its onClick switches on.
    view = finder.findRequiredView(source, 2131624093, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.ge.gianteagle.activity.weeklysales.WeeklySaleFilterActivity target) {
    target.subCategoryListView = null;
    target.alertMsgText = null;
    target.resultsTextView = null;
  }
}
