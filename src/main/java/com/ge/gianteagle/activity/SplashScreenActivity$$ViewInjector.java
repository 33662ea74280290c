/*
 * Binds the splash layout view to the activity's splashLayout field on inject and clears that
 * field on reset. The lookup is required, so a missing view fails inside the finder instead of
 * leaving the field null.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class SplashScreenActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder,final com.ge.gianteagle.activity.SplashScreenActivity target,Object source){
    View view;
    view=(View)finder.findRequiredView(source,2131624783,"field \'layoutSplashScreen\'");
    target.splashLayout=(RelativeLayout)view;
  }
  public static void reset(com.ge.gianteagle.activity.SplashScreenActivity target){
    target.splashLayout=null;
  }
}
