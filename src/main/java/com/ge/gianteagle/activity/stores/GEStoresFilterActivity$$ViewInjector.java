/*
 * Binds GEStoresFilterActivity's views: inject stores a required list view in filterOptionsList
 * and routes clicks on a second required view to the activity's onClick, while reset clears
 * filterOptionsList.
 */
package com.ge.gianteagle.activity.stores;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class GEStoresFilterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GEStoresFilterActivity target, Object source) {
    target.filterOptionsList = (ListView)finder.findRequiredView(source, 2131624436, "field 'filterOptionsLv'");
    finder.findRequiredView(source, 2131624434, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onClick(view);
        }
      });
  }
  
  public static void reset(GEStoresFilterActivity target) {
    target.filterOptionsList = null;
  }
}
