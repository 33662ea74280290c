/*
 * Connects the perks interactor to three possible view contracts. loadPerks shows progress and
 * starts the fetch. On success the perks are stored in DatasetPerks, Utils.hasPerkMatch decides
 * between the member and non-member views, and progress is hidden. refreshPerks runs the same
 * success path for perks supplied from outside. updateViews reads only the DatasetPerks singleton,
 * so it shows whatever the last load or refresh stored there.
 */
package com.ge.gianteagle.activity.perks;

import com.ge.gianteagle.modal.DatasetPerks;
import com.ge.gianteagle.pojos.Perks;
import com.ge.gianteagle.utils.Utils;

/**
 * Each constructor sets only its own view, so the other two stay null. updateViews null-checks the
 * fuel views. loadPerks, onPerksLoaded and onPerksFailed use perksView unchecked, so they need the
 * IPerksView constructor.
 */
public class PerksPresenterImpl implements IPerksPresenter, IPerksInteractor.OnServiceFinishedListener {

    private IPerksView perksView;
    private IFuelPerksView fuelPerksView;
    private IFuelPerksPlusView fuelPerksPlusView;
    private IPerksInteractor interactor;

    public PerksPresenterImpl(final IPerksView perksView) {
        this.perksView = perksView;
        this.interactor = new PerksInteractorImpl();
    }

    public PerksPresenterImpl(final IFuelPerksView fuelPerksView) {
        this.fuelPerksView = fuelPerksView;
        this.interactor = new PerksInteractorImpl();
    }

    public PerksPresenterImpl(final IFuelPerksPlusView fuelPerksPlusView) {
        this.fuelPerksPlusView = fuelPerksPlusView;
        this.interactor = new PerksInteractorImpl();
    }

    @Override
    public void loadPerks() {
        perksView.showProgress();
        interactor.fetchPerks(this);
    }

    @Override
    public void onPerksLoaded(Perks perks) {
        // The perks are stored again here, which also covers refreshPerks, where the perks did not
        // come through the interactor.
        DatasetPerks.getInstance().setPerks(perks);
        if (!Utils.hasPerkMatch()) {
            perksView.showNonMember();
        } else {
            perksView.showMember();
        }
        // hideProgress runs after either membership branch.
        perksView.hideProgress();
    }

    @Override
    public void onPerksFailed() {
        perksView.hideProgress();
    }

    @Override
    public void updateViews() {
        DatasetPerks perks = DatasetPerks.getInstance();

        if (fuelPerksView != null) {
            // showNoPerks is called only when all four Rx values are zero. For example, a balance
            // of 0, next discount of 0 and month expiry of 0 with twelve-month savings of 3.5
            // still shows the summary.
            if (!(perks.getRxBalance() != 0 || perks.getRxNextDiscount() != 0)
                    && !(perks.getRxMonthExpiry() != 0 || perks.getRxTwelveMonths() != 0)) {
                fuelPerksView.showNoPerks();
            } else {
                fuelPerksView.showFuelSummary(
                        Utils.formatPercentHtml(perks.getRxBalance()),
                        String.format("%.0f", perks.getRxNextDiscount()),
                        perks.getPerksExpirationWithWeekDay(),
                        perks.getRxExpiryDate(),
                        Utils.formatPercentHtml(perks.getRxMonthExpiry()),
                        Utils.formatPriceHtml(perks.getRxTwelveMonths()));
            }

            // The details and the message are shown whether or not showNoPerks ran above.
            fuelPerksView.showFuelDetails(
                    Utils.formatPriceHtml(perks.getPerksBalance()),
                    Utils.formatPriceHtml(perks.getPerksNextDiscount()),
                    perks.getPerksExpirationWithWeekDay(),
                    perks.getPerksExpiryDate(),
                    Utils.formatPriceHtml(perks.getPerksMonthExpiry()),
                    Utils.formatPriceHtml(perks.getTwelveMonthPerks()));

            fuelPerksView.showMessage(Utils.formatPriceHtml(perks.getTotalTwelveMonthSavings()));
        }

        if (fuelPerksPlusView != null) {
            fuelPerksPlusView.showPerksSummary(
                    perks.getRxBalance(),
                    perks.getPerksBalance(),
                    perks.getRxMonthExpiry(),
                    perks.getPerksMonthExpiry(),
                    perks.getPerksExpiry());

            // These casts truncate, unlike the "%.0f" rounding elsewhere, so 12.9 becomes 12.
            fuelPerksPlusView.showFuelPointsCount((int) perks.getRxNextDiscount());
            fuelPerksPlusView.showPerksCount((int) perks.getPerksNextDiscount());
            // The total adds the next discount to getTotalPerks before rounding. For example, 40.2
            // + 4.5 = 44.7 gives "45".
            fuelPerksPlusView.showPointsTotal(String.format("%.0f", perks.getTotalPerks() + perks.getPerksNextDiscount()));
            fuelPerksPlusView.showPerksPeriod(perks.getPerksExpiryDate(), perks.getPerksExpirationWithWeekDay());
            fuelPerksPlusView.showDescription(Utils.formatPriceHtml(perks.getTotalTwelveMonthSavings()));
        }
    }

    @Override
    public void refreshPerks(Perks perks) {
        // This skips the fetch and showProgress but still calls hideProgress on perksView.
        onPerksLoaded(perks);
    }
}
