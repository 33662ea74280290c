/*
 * Binds each view field of the perks fragment to the view with the matching layout id, and clears
 * those fields again. inject looks up every view in source through the ButterKnife finder, which
 * fails with the quoted field description when an id is absent, then casts it to the field's type.
 * reset sets the same fourteen fields back to null. inject has to run before any fragment method
 * that writes to these fields, and after reset those fields hold null.
 */
package com.ge.gianteagle.activity;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;
import com.ge.gianteagle.uicomponents.CustomGauge;
import com.ge.gianteagle.uicomponents.PillsView;
import com.ge.gianteagle.uicomponents.ProgressBar;
import com.ge.gianteagle.utils.CustomTextView;

public class GEFuelPerksPlusFragment$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final com.ge.gianteagle.activity.GEFuelPerksPlusFragment target, Object source)
	{
		target.txtPerksAvailable = (CustomTextView) finder.findRequiredView(source, R.id.txt_perks_available, "field 'txtPerksAvailable'");
		target.perksPercentOff = (CustomTextView) finder.findRequiredView(source, R.id.perks_percent_off, "field 'perksPercentOff'");
		target.perksAmountOff = (CustomTextView) finder.findRequiredView(source, R.id.perks_amount_off, "field 'perksAmountOff'");
		// Both gauges are cast to the app's CustomGauge, so a view of another class under these
		// ids fails the cast at bind time.
		target.amountOffGauge = (CustomGauge) finder.findRequiredView(source, R.id.amount_off_gauge, "field 'amountOffGauge'");
		target.percentOffGauge = (CustomGauge) finder.findRequiredView(source, R.id.percent_off_gauge, "field 'percentOffGauge'");
        target.perksExpiring = (CustomTextView) finder.findRequiredView(source, R.id.perks_expiring, "field 'perksExpiring'");
        target.percentOffExpiring = (CustomTextView) finder.findRequiredView(source, R.id.percent_off_expiring, "field 'percentOffExpiring'");
        target.amountOffExpiring = (CustomTextView) finder.findRequiredView(source, R.id.amount_off_expiring, "field 'amountOffExpiring'");
        target.qualifiedCount = (CustomTextView) finder.findRequiredView(source, R.id.qualified_count, "field 'qualifiedCount'");
        target.pillsCount = (PillsView) finder.findRequiredView(source, R.id.account_amount_spend_pills, "field 'pillsCount'");
        // This is the app's own ProgressBar from uicomponents, not android.widget.ProgressBar, and
        // the fragment's setCurrentValue and animateValue calls depend on that type.
        target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.expiringOn = (CustomTextView) finder.findRequiredView(source, R.id.expiring_on, "field 'expiringOn'");
        target.txtTwelveMonthSavingValue = (CustomTextView) finder.findRequiredView(source, R.id.txt_twelve_month, "field 'txtTwelveMonthSavingValue'");
        // Only this last view is cast to a plain TextView, because the fragment only sets text on
        // it.
        target.currentAccountActivity = (TextView) finder.findRequiredView(source, R.id.current_account_activity, "field 'currentAccountActivity'");
	}

	/**
	 * Nulls exactly the fields inject filled, so the fragment drops its view references; a show
	 * method called after this would dereference null.
	 */
	public static void reset(com.ge.gianteagle.activity.GEFuelPerksPlusFragment target)
	{
		target.txtPerksAvailable = null;
        target.perksPercentOff = null;
        target.perksAmountOff = null;
        target.amountOffGauge = null;
        target.percentOffGauge = null;
        target.perksExpiring = null;
        target.percentOffExpiring = null;
        target.amountOffExpiring = null;
        target.qualifiedCount = null;
        target.pillsCount = null;
        target.progressBar = null;
        target.expiringOn = null;
        target.txtTwelveMonthSavingValue = null;
        target.currentAccountActivity = null;
    }
}
