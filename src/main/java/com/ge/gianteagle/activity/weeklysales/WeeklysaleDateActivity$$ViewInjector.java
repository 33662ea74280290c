/*
 * Wires the sale date screen to its activity with ButterKnife. inject fills the activity's
 * dateListView, alertText and separatorImage by id. It routes item clicks on the date list to the
 * activity's onItemClick and clicks on one more view to its onClick. reset nulls the three view
 * fields.
 */
package com.ge.gianteagle.activity.weeklysales;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class WeeklysaleDateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ge.gianteagle.activity.weeklysales.WeeklysaleDateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624094, "field 'lvWeeklySaleDates' and method 'onItemClick'");
    // The same view is stored as the list field and also gets the item click listener, so the cast
    // to AdapterView must hold.
    target.dateListView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          android.widget.AdapterView<?> parent,
          android.view.View itemView,
          int position,
          long id
        ) {
          target.onItemClick(parent, itemView, position, id);
        }
      }
    );
    view = finder.findRequiredView(source, 2131624096, "field 'txtAlertMsg'");
    target.alertText = (TextView) view;
    view = finder.findRequiredView(source, 2131624095, "field 'ivDatesSeparator'");
    target.separatorImage = (ImageView) view;
    // This view only gets a click listener; no field keeps a reference to it.
    view = finder.findRequiredView(source, 2131624093, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      }
    );
  }

  /**
   * Listeners set in inject are not removed; only the field references are cleared.
   */
  public static void reset(com.ge.gianteagle.activity.weeklysales.WeeklysaleDateActivity target) {
    target.dateListView = null;
    target.alertText = null;
    target.separatorImage = null;
  }
}
