/*
 * Callbacks that PerksPresenterImpl.updateViews makes in one pass for this view: raw float
 * balances and expiries, whole-number counts, a formatted points total, an expiry period and an
 * HTML savings message.
 */
package com.ge.gianteagle.activity.perks;

import android.text.Spanned;

public interface IFuelPerksPlusView {
    void showPerksSummary(float fuelPoints, float winterPerks, float expiringFuelPoints,
                          float expiringMonthPerks, float winterPerksExpiry);

    void showPerksCount(int nextRedemption);

    void showDescription(Spanned twelveMonthSavingsMessage);

    void showPointsTotal(String totalPerks);

    void showPerksPeriod(String perksExpiryDate, String perksExpiration);

    void showFuelPointsCount(int nextFuelRedemption);
}
