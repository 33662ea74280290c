/*
 * Binds a FuelPreferenceAdapter row holder through ButterKnife. inject finds the required view by
 * id in the source, using the field name in the error if it is absent, and stores it as
 * fuelPrefName; reset nulls that field.
 */
package com.ge.gianteagle.uicomponents;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;

/**
 * Injector for com.ge.gianteagle.uicomponents.FuelPreferenceAdapter$ViewHolder.
 */
public class FuelPreferenceAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ge.gianteagle.uicomponents.FuelPreferenceAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624746, "field 'fuelPrefName'");
    target.fuelPrefName = (CheckedTextView) view;
  }

  public static void reset(com.ge.gianteagle.uicomponents.FuelPreferenceAdapter.ViewHolder target) {
    target.fuelPrefName = null;
  }
}
