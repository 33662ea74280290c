/*
 * Binds the menu fragment's list view by resource id; reset clears that field so the view can be
 * released.
 */
package com.ge.gianteagle.activity;

import android.widget.ListView;

import butterknife.ButterKnife;

public class GESlidingMenuOptionsFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, GESlidingMenuOptionsFragment target, Object source)
  {
    target.menuListView = ((ListView)finder.findRequiredView(source, 2131624779, "field 'lvSlidingMenu'"));
  }

  public static void reset(GESlidingMenuOptionsFragment target)
  {
    target.menuListView = null;
  }
}
