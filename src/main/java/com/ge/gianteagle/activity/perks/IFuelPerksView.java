/*
 * Callbacks that PerksPresenterImpl.updateViews makes for this view: either showNoPerks or
 * showFuelSummary for the Rx values, then always showFuelDetails and showMessage with
 * HTML-formatted perks amounts.
 */
package com.ge.gianteagle.activity.perks;

import android.text.Spanned;

public interface IFuelPerksView {
    void showNoPerks();

    void showMessage(Spanned twelveMonthSavingsMessage);

    void showFuelDetails(Spanned perksBalance,
                         Spanned perksNextDiscount, String perksExpiration,
                         String perksExpiryDate, Spanned perksMonthExpiry,
                         Spanned twelveMonthPerks);

    void showFuelSummary(Spanned rxBalance, String rxNextRedemtion, String rxExpiration,
                         String rxExpiryDate, Spanned rxMonthExpiry, Spanned rxTwelveMonths);
}
