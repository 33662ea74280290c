/*
 * Binds WeeklySaleSlidingMenuFragment's views from a source view: the menu list, alert text and
 * header text go into fragment fields. List item clicks are forwarded to onMenuItemClick, and
 * clicks on one more view, which is not stored, call openSlidingMenuOptions. reset nulls the three
 * fields.
 */
package com.ge.gianteagle.activity.weeklysales;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class WeeklySaleSlidingMenuFragment$$ViewInjector {
  public static void inject(butterknife.ButterKnife.Finder finder, final com.ge.gianteagle.activity.weeklysales.WeeklySaleSlidingMenuFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624834, "field 'lvSlidingMenu' and method 'onItemClick'");
    target.menuListView = (ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          // The target method's name differs from the listener's, but onMenuItemClick receives the
          // same four arguments unchanged.
          target.onMenuItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, 2131624781, "field 'txtAlert'");
    target.alertText = (TextView) view;
    view = finder.findRequiredView(source, 2131624833, "field 'header_wsText'");
    target.headerText = (TextView) view;
    view = finder.findRequiredView(source, 2131624830, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openSlidingMenuOptions(p0);
        }
      });
  }

  public static void reset(com.ge.gianteagle.activity.weeklysales.WeeklySaleSlidingMenuFragment target) {
    target.menuListView = null;
    target.alertText = null;
    target.headerText = null;
  }
}
