/*
 * Wires the three welcome buttons so each click calls the fragment's onClick with the clicked
 * view.
 */
package com.ge.gianteagle.activity;

import android.view.View;

import butterknife.ButterKnife;

public class WelcomePageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder,final com.ge.gianteagle.activity.WelcomePageFragment target,Object source){
    View view;
    // Optional lookups: a button missing from the layout is left unbound without failing.
    view=finder.findOptionalView(source,2131624089);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener(){
        public void onClick(        View view){
          target.onClick(view);
        }
      }
);
    }
    view=finder.findOptionalView(source,2131624087);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener(){
        public void onClick(        View view){
          target.onClick(view);
        }
      }
);
    }
    view=finder.findOptionalView(source,2131624086);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener(){
        public void onClick(        View view){
          target.onClick(view);
        }
      }
);
    }
  }
  /**
   * Empty because the injector assigns no fields that would need clearing.
   */
  public static void reset(com.ge.gianteagle.activity.WelcomePageFragment target){
  }
}
