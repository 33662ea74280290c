package com.ge.gianteagle.activity;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.perks.IFuelPerksView;
import com.ge.gianteagle.activity.perks.IPerksPresenter;
import com.ge.gianteagle.activity.perks.PerksPresenterImpl;
import com.ge.gianteagle.tagging.TaggingAnnotation;

/**
 * Perks card for members without the fuel perks plus program: the fuel perks details, the
 * pharmacy (Rx) summary and the twelve month savings. The presenter fills it through the
 * IFuelPerksView callbacks from the cached perks.
 */
@TaggingAnnotation(key = "my perks", value = "my perks:my perks")
public class GEFuelPerksFragment extends GEFragment implements IFuelPerksView {

    private TextView noPerksText;
    private View rxSummaryLayout;
    private TextView messageText;
    private TextView perksBalanceText;
    private TextView perksNextDiscountText;
    private TextView perksExpirationText;
    private TextView perksMonthExpiryText;
    private TextView twelveMonthPerksText;
    private TextView rxBalanceText;
    private TextView rxNextRedemptionText;
    private TextView rxExpirationText;
    private TextView rxMonthExpiryText;
    private TextView rxTwelveMonthsText;
    private IPerksPresenter presenter;

    /**
     * Shows "label value" in the view, e.g. "Perks balance $1.20".
     */
    private void showValue(TextView view, int labelRes, CharSequence value) {
        view.setText(TextUtils.concat(getString(labelRes), " ", value == null ? "" : value));
    }

    @Override
    public void showNoPerks() {
        rxSummaryLayout.setVisibility(View.GONE);
        noPerksText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(Spanned twelveMonthSavingsMessage) {
        showValue(messageText, R.string.fuel_perks_twelve_month_savings_label, twelveMonthSavingsMessage);
    }

    @Override
    public void showFuelDetails(Spanned perksBalance, Spanned perksNextDiscount, String perksExpiration,
                                String perksExpiryDate, Spanned perksMonthExpiry, Spanned twelveMonthPerks) {
        showValue(perksBalanceText, R.string.fuel_perks_balance_label, perksBalance);
        showValue(perksNextDiscountText, R.string.fuel_perks_next_discount_label, perksNextDiscount);
        showValue(perksExpirationText, R.string.fuel_perks_expiration_label,
                TextUtils.concat(perksExpiration == null ? "" : perksExpiration, " ", perksExpiryDate == null ? "" : perksExpiryDate));
        showValue(perksMonthExpiryText, R.string.fuel_perks_month_expiry_label, perksMonthExpiry);
        showValue(twelveMonthPerksText, R.string.fuel_perks_twelve_months_label, twelveMonthPerks);
    }

    @Override
    public void showFuelSummary(Spanned rxBalance, String rxNextRedemtion, String rxExpiration,
                                String rxExpiryDate, Spanned rxMonthExpiry, Spanned rxTwelveMonths) {
        noPerksText.setVisibility(View.GONE);
        rxSummaryLayout.setVisibility(View.VISIBLE);
        showValue(rxBalanceText, R.string.fuel_perks_rx_balance_label, rxBalance);
        showValue(rxNextRedemptionText, R.string.fuel_perks_rx_next_redemption_label, rxNextRedemtion);
        showValue(rxExpirationText, R.string.fuel_perks_expiration_label,
                TextUtils.concat(rxExpiration == null ? "" : rxExpiration, " ", rxExpiryDate == null ? "" : rxExpiryDate));
        showValue(rxMonthExpiryText, R.string.fuel_perks_month_expiry_label, rxMonthExpiry);
        showValue(rxTwelveMonthsText, R.string.fuel_perks_twelve_months_label, rxTwelveMonths);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.ge_fragment_fuel_perks, container, false);
    }

    /**
     * The views are looked up before the presenter exists, since updateViews fills them at once.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noPerksText = (TextView) view.findViewById(R.id.fuel_perks_no_perks);
        rxSummaryLayout = view.findViewById(R.id.fuel_perks_rx_summary);
        messageText = (TextView) view.findViewById(R.id.fuel_perks_message);
        perksBalanceText = (TextView) view.findViewById(R.id.fuel_perks_balance);
        perksNextDiscountText = (TextView) view.findViewById(R.id.fuel_perks_next_discount);
        perksExpirationText = (TextView) view.findViewById(R.id.fuel_perks_expiration);
        perksMonthExpiryText = (TextView) view.findViewById(R.id.fuel_perks_month_expiry);
        twelveMonthPerksText = (TextView) view.findViewById(R.id.fuel_perks_twelve_months);
        rxBalanceText = (TextView) view.findViewById(R.id.fuel_perks_rx_balance);
        rxNextRedemptionText = (TextView) view.findViewById(R.id.fuel_perks_rx_next_redemption);
        rxExpirationText = (TextView) view.findViewById(R.id.fuel_perks_rx_expiration);
        rxMonthExpiryText = (TextView) view.findViewById(R.id.fuel_perks_rx_month_expiry);
        rxTwelveMonthsText = (TextView) view.findViewById(R.id.fuel_perks_rx_twelve_months);
        presenter = new PerksPresenterImpl(this);
        presenter.updateViews();
    }
}
