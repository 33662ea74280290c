/*
 * Wires the store search screen to its activity with ButterKnife. inject looks up five views by id
 * in the source. It stores two of them in the activity's searchEditText and storeListView fields
 * and routes clicks on the other three to the activity's single onClick. reset clears only the two
 * field references.
 */
package com.ge.gianteagle.activity.weeklysales;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

public class WeeklySaleStoreActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ge.gianteagle.activity.weeklysales.WeeklySaleStoreActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624102, "field 'et_search'");
    target.searchEditText = (EditText) view;
    view = finder.findRequiredView(source, 2131624105, "field 'lv_mystoreFilterView'");
    target.storeListView = (ListView) view;
    // All three click listeners forward to the same onClick, which tells the views apart by their
    // id.
    view = finder.findRequiredView(source, 2131624097, "method 'onClick'");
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
    view = finder.findRequiredView(source, 2131624101, "method 'onClick'");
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
    view = finder.findRequiredView(source, 2131624103, "method 'onClick'");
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
   * Only the field references are nulled; the click listeners set in inject stay attached to their
   * views.
   */
  public static void reset(com.ge.gianteagle.activity.weeklysales.WeeklySaleStoreActivity target) {
    target.searchEditText = null;
    target.storeListView = null;
  }
}
