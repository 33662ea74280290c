/*
 * Binds a FiltersAdapter row holder through ButterKnife. inject finds the required view by id in
 * the source and casts it into the holder's description field, and reset sets that field back to
 * null.
 */
package com.ge.gianteagle.uicomponents;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;

/**
 * Injector for com.ge.gianteagle.uicomponents.FiltersAdapter$ViewHolder.
 */
public class FiltersAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ge.gianteagle.uicomponents.FiltersAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624745, "field 'description'");
    target.description = (CheckedTextView) view;
  }

  public static void reset(com.ge.gianteagle.uicomponents.FiltersAdapter.ViewHolder target) {
    target.description = null;
  }
}
