/*
 * Binds AdvantageCardActivity's layout views to its package-visible fields and wires three click
 * targets back to the activity. inject looks each id up through the ButterKnife Finder in the
 * given source, casts the view to the field's type and stores it. reset drops those references
 * again. inject must run after the activity's content view is set, because every lookup is
 * required. reset clears only fields and leaves the click listeners attached to the views.
 */
package com.ge.gianteagle.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;

public class AdvantageCardActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails, naming its description string, when the id is absent from
   * source. Each cast fails if the layout uses a different view type, so layout and field types
   * must stay in step.
   */
  public static void inject(ButterKnife.Finder finder, final com.ge.gianteagle.activity.AdvantageCardActivity target, Object source) {
    target.barCodeImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.ivBarCode, "field 'ivBarCode'");
    View view;
    // This view is both stored in a field and given a listener, so one lookup serves both; the
    // shared local view is reused for each such binding.
    view = finder.findRequiredView(source, R.id.txtCardNotScanning, "field 'txtCardNotScanning' and method 'onClick'");
    target.cardNotScanningText = (com.ge.gianteagle.utils.CustomTextView) view;
    // Every listener forwards to the single target.onClick, which tells the three clickable views
    // apart by id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.txtEditMyCard, "field 'txtEditMyCard' and method 'onClick'");
    target.editMyCardText = (com.ge.gianteagle.utils.CustomTextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    target.monthSavingsValue = (com.ge.gianteagle.utils.CustomTextView) finder.findRequiredView(source, R.id.txtMnthSavingsValue, "field 'txtMnthSavingsValue'");
    target.fuelPerksText = (com.ge.gianteagle.utils.CustomTextView) finder.findRequiredView(source, R.id.txtFuelPerks, "field 'txtFuelPerks'");
    target.fuelPerksValue = (com.ge.gianteagle.utils.CustomTextView) finder.findRequiredView(source, R.id.txtFuelPerksValue, "field 'txtFuelPerksValue'");
    target.weeklySaleValue = (com.ge.gianteagle.utils.CustomTextView) finder.findRequiredView(source, R.id.txtWeeklySaleValue, "field 'txtWeeklySaleValue'");
    target.couponsValue = (com.ge.gianteagle.utils.CustomTextView) finder.findRequiredView(source, R.id.txteOffersNCouponsValue, "field 'txteOffersNCouponsValue'");
    target.teamSavingsText = (com.ge.gianteagle.utils.CustomTextView) finder.findRequiredView(source, R.id.txtTeamSavings, "field 'txtTeamSavings'");
    target.teamSavingsValue = (com.ge.gianteagle.utils.CustomTextView) finder.findRequiredView(source, R.id.txtTeamSavingsValue, "field 'txtTeamSavingsValue'");
    target.healthPerksSavingsText = (com.ge.gianteagle.utils.CustomTextView) finder.findRequiredView(source, R.id.txtHealthPerksSavings, "field 'txtHealthPerksSavings'");
    target.healthPerksSavingsValue = (com.ge.gianteagle.utils.CustomTextView) finder.findRequiredView(source, R.id.txtHealthPerksSavingsValue, "field 'txtHealthPerksSavingsValue'");
    target.fuelPerks = finder.findRequiredView(source, R.id.fuelPerks, "field 'fuelPerks'");
    target.healthPerks = finder.findRequiredView(source, R.id.healthPerks, "field 'healthPerks'");
    target.fuelPerksPlus = finder.findRequiredView(source, R.id.fuelPerksPlus, "field 'fuelPerksPlus'");
    target.fuelPerksPlusValue = (com.ge.gianteagle.utils.CustomTextView) finder.findRequiredView(source, R.id.txtFuelPerksPlusValue, "field 'txtFuelPerksPlusValue'");
    // The back view gets only a listener and no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.backPressed, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  /**
   * Nulls the same sixteen fields that inject set, so the activity holds no view references
   * afterwards.
   */
  public static void reset(com.ge.gianteagle.activity.AdvantageCardActivity target) {
    target.barCodeImage = null;
    target.cardNotScanningText = null;
    target.editMyCardText = null;
    target.monthSavingsValue = null;
    target.fuelPerksText = null;
    target.fuelPerksValue = null;
    target.weeklySaleValue = null;
    target.couponsValue = null;
    target.teamSavingsText = null;
    target.teamSavingsValue = null;
    target.healthPerksSavingsText = null;
    target.healthPerksSavingsValue = null;
    target.fuelPerks = null;
    target.healthPerks = null;
    target.fuelPerksPlus = null;
    target.fuelPerksPlusValue = null;
  }
}
