/*
 * Binds GEStoresListFragment's views: inject stores a required list view in storeListView and
 * sends clicks on a second required view to the fragment's onClick, while reset clears
 * storeListView.
 */
package com.ge.gianteagle.activity.stores;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class GEStoresListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GEStoresListFragment target, Object source) {
    target.storeListView = (ListView)finder.findRequiredView(source, 2131624455, "field 'storeListView'");
    finder.findRequiredView(source, 2131624515, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onClick(view);
        }
      });
  }
  
  public static void reset(GEStoresListFragment target) {
    target.storeListView = null;
  }
}
