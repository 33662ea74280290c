/*
 * Binds the fragment's widgets from an inflated layout (the source) to its fields, and attaches
 * click listeners to four views that all forward to the fragment's onClick2. inject has to run
 * once the layout exists and before the fragment reads any of these fields. reset clears the eight
 * field references again but leaves the click listeners attached to the views.
 */
package com.ge.gianteagle.activity.weeklysales;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class WeeklySalesFragment$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so a layout missing one of these ids makes
   * injection fail instead of leaving a null field. The quoted text names the member in that
   * failure message.
   */
  public static void inject(ButterKnife.Finder finder, final WeeklySalesFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624827, "field 'weeklySaleList'");
    target.weeklySaleList = (GridView) view;

    view = finder.findRequiredView(source, 2131624826, "field 'weeklySaleCount'");
    target.weeklySaleCount = (TextView) view;

    view = finder.findRequiredView(source, 2131624811, "field 'weeklySaleDateTxt'");
    target.weeklySaleDateTxt = (TextView) view;

    view = finder.findRequiredView(source, 2131624807, "field 'mySelectedStoreTxt'");
    target.mySelectedStoreTxt = (TextView) view;

    view = finder.findRequiredView(source, 2131624825, "field 'weeklySaleCategoryTxt'");
    target.weeklySaleCategoryTxt = (TextView) view;

    view = finder.findRequiredView(source, 2131624821, "field 'weeklySaleSortByText'");
    target.weeklySaleSortByText = (TextView) view;

    view = finder.findRequiredView(source, 2131624817, "field 'weeklySaleFilterText'");
    target.weeklySaleFilterText = (TextView) view;

    view = finder.findRequiredView(source, 2131624828, "field 'dimLayout'");
    target.dimLayout = (FrameLayout) view;

    // The four clickable views share one handler, and onClick2 tells them apart by view id. The
    // description says onClick, but the call that runs is onClick2.
    view = finder.findRequiredView(source, 2131624814, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onClick2(view);
        }
      });
    view = finder.findRequiredView(source, 2131624819, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onClick2(view);
        }
      });
    view = finder.findRequiredView(source, 2131624804, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onClick2(view);
        }
      });
    view = finder.findRequiredView(source, 2131624809, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onClick2(view);
        }
      });
  }

  /**
   * Only the view fields are cleared. Listeners set in inject stay on the views, and their
   * anonymous classes still hold the fragment as target.
   */
  public static void reset(WeeklySalesFragment target) {
    target.weeklySaleList = null;
    target.weeklySaleCount = null;
    target.weeklySaleDateTxt = null;
    target.mySelectedStoreTxt = null;
    target.weeklySaleCategoryTxt = null;
    target.weeklySaleSortByText = null;
    target.weeklySaleFilterText = null;
    target.dimLayout = null;
  }
}
