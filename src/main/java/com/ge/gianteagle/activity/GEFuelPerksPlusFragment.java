/*
 * Shows the fuel perks summary screen. onCreateView inflates the layout, then onViewCreated binds
 * the fields through the generated injector, wraps this fragment in a PerksPresenterImpl and asks
 * it to update. Each show method writes formatted text, accessibility descriptions or animated
 * values into bound views, so those views have to be bound before the presenter runs. Apart from
 * the views, the presenter is the only state the fragment holds, and each onViewCreated creates a
 * new one.
 */
package com.ge.gianteagle.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.perks.IFuelPerksPlusView;
import com.ge.gianteagle.activity.perks.IPerksPresenter;
import com.ge.gianteagle.activity.perks.PerksPresenterImpl;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.uicomponents.CustomGauge;
import com.ge.gianteagle.uicomponents.PillsView;
import com.ge.gianteagle.uicomponents.ProgressBar;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.CustomTextView;
import com.ge.gianteagle.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@TaggingAnnotation(key = "my perks", value = "my perks:my perks")
public class GEFuelPerksPlusFragment extends GEFragment implements IFuelPerksPlusView {
    /**
     * These view fields are filled by the injector by layout id and stay null until onViewCreated
     * runs.
     */
    CustomTextView txtPerksAvailable;
    CustomTextView perksPercentOff;
    CustomTextView perksAmountOff;
    CustomGauge amountOffGauge;
    CustomGauge percentOffGauge;
    CustomTextView perksExpiring;
    CustomTextView percentOffExpiring;
    CustomTextView amountOffExpiring;
    CustomTextView qualifiedCount;
    PillsView pillsCount;
    ProgressBar progressBar;
    CustomTextView expiringOn;
    CustomTextView txtTwelveMonthSavingValue;
    TextView currentAccountActivity;
    private IPerksPresenter presenter;

    @Override
    public void showPerksSummary(float percentOff, float amountOff, float expiringPercentOff, float expiringAmountOff, float expiringPerks) {
        perksPercentOff.setText(Utils.formatPercentHtml(percentOff));
        perksAmountOff.setText(Utils.formatPriceHtml(amountOff));
        // The description is built from the text just set, with the cent sign replaced, so a
        // screen reader speaks the same amount that is shown.
        perksAmountOff.setContentDescription(AccessibilityUtils.replaceCentSign(perksAmountOff.getText().toString()));

        percentOffExpiring.setText(Utils.formatPercentHtml(expiringPercentOff));
        percentOffExpiring.setContentDescription(Utils.formatPercentHtml(expiringPercentOff) + getString(R.string.expiring_on));
        amountOffExpiring.setText(Utils.formatPriceHtml(expiringAmountOff));
        amountOffExpiring.setContentDescription(AccessibilityUtils.replaceCentSign(amountOffExpiring.getText().toString()) + getString(R.string.each));
        // %.0f rounds to whole perks, e.g. 12.6 gives "13 perks".
        perksExpiring.setText(String.format("%.0f perks", expiringPerks));

        // End values are set before animating, so each gauge draws its current and expiring values
        // against fixed maxima of 3 and 20.
        amountOffGauge.setEndValue(3);
        amountOffGauge.animateValue(amountOff, expiringAmountOff);
        percentOffGauge.setEndValue(20);
        percentOffGauge.animateValue(percentOff, expiringPercentOff);
    }

    @Override
    public void showPerksCount(int count) {
        // The count is shown as text and also animated; e.g. 7 gives the text "7" and the
        // description "7 perks".
        progressBar.setCurrentValue(String.format("%d", count));
        progressBar.animateValue(count);
        progressBar.setContentDescription(String.format("%d perks", count));
    }

    @Override
    public void showDescription(Spanned description) {
        txtTwelveMonthSavingValue.setText(description);
        txtTwelveMonthSavingValue.setContentDescription(AccessibilityUtils.replaceCentSign(description.toString()));
    }

    @Override
    public void showPointsTotal(String points) {
        // The stamp is the time of this call, not the time of the data; h:mma lowercased gives
        // e.g. "3:05pm".
        String pattern = "MM/dd/yy, h:mma";
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        String date = sdf.format(cal.getTime());
        date = date.toLowerCase(Locale.US);
        currentAccountActivity.setText(String.format("%s %s", getString(R.string.current_account_activity), date));
        txtPerksAvailable.setText(points);
        txtPerksAvailable.setContentDescription(String.format("%s perks", points));
    }

    @Override
    public void showPerksPeriod(String endDate, String startDate) {
        // Builds on the text already in the view, so the layout's label comes first, then start
        // date, end date and a colon, even though the parameters arrive end date first.
        expiringOn.setText(String.format("%s %s %s:", expiringOn.getText().toString(), startDate, endDate));
    }

    @Override
    public void showFuelPointsCount(int until) {
        // The count is shown against a fixed 5, e.g. 3 shows "3/5" followed by the word in small
        // type, and the same number fills the pill row.
        qualifiedCount.setText(Html.fromHtml(String.format("%s/5 <small>prescriptions</small>", until)));
        pillsCount.setPillsFilled(until);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view inflated here, not the value returned by super, becomes the fragment's view.
        View view = inflater.inflate(R.layout.ge_fragment_perks, null);
        Utils.setupActionBar(getActivity(), R.drawable.logo, 2130903064, R.drawable.barcode);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come before the presenter is created and asked to update, because the
        // show methods it may call write into the bound fields.
        ButterKnife.inject(this, view);
        presenter = new PerksPresenterImpl(this);
        presenter.updateViews();
    }
}
