/*
 * Holds the store result lists shared by its subclasses, and the controls that change them.
 * applyResults loads all stores, displayed stores and the filter and sort flags from a
 * StoreSearchResults, then sorts the displayed list. The filter screen is started with request
 * code 1. onActivityResult rebuilds displayedStores from the returned names, calls the subclass's
 * clearSelectedStore and pushes the change to the parent StoreSearchFragment, found by the tag
 * "content". Toggling the sort or picking a fuel likewise updates shared state in GeConstants or
 * the parent, then clears the selected store.
 */
package com.ge.gianteagle.activity.stores;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEFragment;
import com.ge.gianteagle.modal.DatasetPerks;
import com.ge.gianteagle.modal.FuelPriceComparator;
import com.ge.gianteagle.modal.StoreDistanceComparator;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.uicomponents.DropDownCheckedView;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.webapi.storesearch.LocationAndDistance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class GetGoStoreSearchResultsHandler extends GEFragment {
    /** The filter names. */
    protected List<String> filterNames;
    /** The all stores. */
    protected List<LocationAndDistance> allStores;
    /** The displayed stores. */
    protected List<LocationAndDistance> displayedStores;
    /** The filtered. */
    protected boolean filtered;
    /** The is fuel sort. */
    protected boolean isFuelSort;
    /** The fuel popup */
    private ListPopupWindow fuelPopup;

    private void trackFuelPreference(String selection){
        // Example: selection "Regular" is tracked as "fuel_preference:regular". Locale.ENGLISH
        // keeps the lowercasing independent of the device locale.
        Map<String, String> flowSpecificParams = new Hashtable<String, String>();
        flowSpecificParams.put(
                "fuel_preference",
                "fuel_preference:"
                        + selection.toLowerCase(Locale.ENGLISH));
        flowSpecificParams.put(
                "event.fuel_preference_change",
                "y");
        AppTagging.trackEvent(
                "stores:store search",
                flowSpecificParams);
    }

    /**
     *
     * Saves the selected fuel preference
     *
     */
    private void saveFuelPreference(String selection){
        // The fuel comparator and the popup's check mark both read selectedFuel.
        GeConstants.selectedFuel = selection;
        Utils.saveSharedPref("fuel_preference",
                selection);
        // Records that a preference has been chosen.
        GeConstants.fuelPreferenceSet  = true;
        Utils.saveSharedPref("isFuelPreferenceSet", "true");
    }

    /**
     * Notify parent fragment of selected filters
     */
    protected void refreshSearchFragment(){

        // The parent is found by the tag "content". A filtered state sends it the chosen names and
        // displayed stores; otherwise the parent refreshes its full results.
        StoreSearchFragment parentFrag = (StoreSearchFragment) getActivity().getFragmentManager().findFragmentByTag("content");

        if(filtered){
            parentFrag.updateStoresWithNames(filterNames,displayedStores);
        }else{
            parentFrag.refreshResults();
        }
    }

    /**
     * Shows the fuel price popup.
     *
     * @param anchor the anchor
     * @param text the text
     */
    protected void showFuelPreferencePopup(final View anchor, final TextView text) {
        // fuel type options
        final String[] options = getResources()
                .getStringArray(2131296261);
        // A new popup is built on each call and kept in fuelPopup so the item listener can dismiss
        // it.
        fuelPopup = new ListPopupWindow(getActivity());
        final FuelPreferenceAdapter adapter = new FuelPreferenceAdapter(options);
        fuelPopup.setAdapter(adapter);
        fuelPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The label is read by position from the same array the adapter shows, so the
                // position maps straight to the option.
                String selection = options[position];
                text.setText(selection);
                // For example, choosing "Diesel" sets the description "Diesel selected".
                text.setContentDescription(String.format("%s selected",selection));
                GeConstants.selectedFuel = selection;
                saveFuelPreference(selection);
                trackFuelPreference(selection);
                // Refreshing moves the check mark, since getView compares each option with
                // GeConstants.selectedFuel.
                adapter.notifyDataSetChanged();
                fuelPopup.dismiss();
                // The subclass drops its selected store after the fuel change, and focus then
                // returns to the anchor for accessibility services.
                clearSelectedStore();
                AccessibilityUtils.requestFocusDelayed(anchor);
            }});

        fuelPopup.setModal(true);
        fuelPopup.setAnchorView(anchor);
        fuelPopup.setBackgroundDrawable(getResources().getDrawable(2130837512));
        fuelPopup.show();
    }

    /**
     * Shows the user's top perk.
     *
     * @param label the label
     * @param value the value
     */
    protected void showPerksSummary(TextView label, TextView value) {
        // Both views are always made visible, and their text switches on Utils.hasPerkMatch. With
        // a match, the value combines the Rx balance percentage and the perks balance; otherwise
        // only the perks balance is shown.
        label.setVisibility(View.VISIBLE);
        if(Utils.hasPerkMatch()){
            label.setText(2131231156);
            label.setContentDescription(GEApplication.getInstance().getResources().getString(2131230896));
        }else{
            label.setText(2131231107);
        }
        value.setVisibility(View.VISIBLE);
        if(Utils.hasPerkMatch()){
            value.setText(Utils.formatPercentOrCentsHtml(DatasetPerks.getInstance().getRxBalance(), DatasetPerks.getInstance().getPerksBalance()));
            value.setContentDescription(AccessibilityUtils.replaceCentSign(Utils
                    .formatPercentHtml(DatasetPerks.getInstance().getRxBalance())
                    + GEApplication.getInstance().getResources().getString(2131230895)
                    + Utils.formatPriceHtml(DatasetPerks.getInstance().getPerksBalance())
                    + GEApplication.getInstance().getResources().getString(2131230886)));
        }else{
            value.setText(Utils.formatPriceHtml(DatasetPerks.getInstance().getPerksBalance()));
            // The spoken description reuses the displayed text with the cent sign replaced for
            // screen readers.
            value.setContentDescription(AccessibilityUtils.replaceCentSign(value.getText().toString()));
        }

    }

    /**
     * Loads the search results and sorts the displayed stores.
     * If filtered, the displayed stores are the filtered results.
     */
    protected void applyResults(StoreSearchResults results){
        // When not filtered, displayedStores is the same list object as allStores, so sortStores
        // reorders allStores too. filterNames keeps its previous value in that case.
        allStores = results.getResults();
        // filtered follows results.isFiltered(), and isFuelSort follows results.isFuelSort().
        filtered = results.isFiltered();
        if (filtered) {
            displayedStores = results.getFilteredResults();
            filterNames = results.getFilters();
        } else {
            displayedStores = allStores;
        }
        isFuelSort = results.isFuelSort();
        sortStores();
    }
    /**
     * Updates the filter label.
     */
    protected void updateFilterLabel(boolean trackMetrics) {

        // The label view is looked up in the activity and may be absent, in which case nothing
        // changes and nothing is tracked.
        TextView byDistance = (TextView) getActivity().findViewById(
                R.id.get_go_filter_type);
        if(byDistance != null){
            int metricLabel;
            if (isFuelSort) {
                byDistance.setText(2131231479);
                byDistance.setContentDescription(GEApplication.getInstance().getResources().getString(2131230916));
                AccessibilityUtils.announce(byDistance, GEApplication.getInstance().getResources().getString(2131230919));
                // metricLabel picks the analytics text for the mode now shown; it is sent only
                // when trackMetrics is true.
                metricLabel = 2131231511;
            } else {
                AccessibilityUtils.announce(byDistance, GEApplication.getInstance().getResources().getString(2131230918));
                byDistance.setContentDescription(GEApplication.getInstance().getResources().getString(2131230917));
                byDistance.setText(2131231480);
                metricLabel = 2131231510;
            }
            if (trackMetrics) {
                AppTagging.trackClick("stores",
                        "stores:store search", GEApplication.getInstance().getString(metricLabel));
            }

        }


    }

    /**
     * Opens the activity for including or
     * excluding specific store brands.
     */
    protected void openFilterScreen(){
        // With no stores there is nothing to filter, so a toast is shown instead of the filter
        // screen.
        if(allStores.isEmpty()){
            Utils.showToast(getActivity(), getActivity().getString(2131231322));
        }else{
            Intent filtersIntent = new Intent(getActivity(), GetGoStoresFilterActivity.class);
            // filterNames must be an ArrayList for this cast. While it is still null the extra is
            // omitted and the filter screen starts with nothing selected.
            if(filterNames != null) filtersIntent.putStringArrayListExtra("filterNames", (ArrayList<String>) filterNames);

            // Request code 1 is the one onActivityResult checks.
            startActivityForResult(filtersIntent, 1);
            AppTagging.trackClick("stores",
                    "stores:store search",
                    GEApplication.getInstance().getString(
                            2131231504));
        }

    }

    /**
     * Called after each fuel, sort or filter change so the subclass can drop whatever store it has
     * selected.
     */
    abstract protected void clearSelectedStore();

    /**
     * Toggles between distance and fuel price sort.
     */
    protected void toggleFuelSort(boolean trackMetrics){
        // Flipping the mode also saves it in the parent, through
        // saveFuelSort.
        isFuelSort = !isFuelSort;
        saveFuelSort();
        // The label update reports a click to analytics only when trackMetrics is true.
        updateFilterLabel(trackMetrics);
        clearSelectedStore();
    }

    protected void hideEmptyBanner() {
        // The banner is looked up in the activity and hidden only if present.
        RelativeLayout info = (RelativeLayout) getActivity().findViewById(
                R.id.get_go_empty_banner);
        if (info != null) {
            info.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts the stores depending on the selected stores option.
     */
    protected void sortStores(){

        Comparator<LocationAndDistance> comparator;
        if(isFuelSort){
            // The fuel comparator captures GeConstants.selectedFuel as it is at the moment of
            // sorting.
            comparator = new FuelPriceComparator(GeConstants.selectedFuel);
        }else{
            comparator = new StoreDistanceComparator();
        }
        // Sorts in place; with unfiltered results this also reorders allStores (see applyResults).
        Collections.sort(displayedStores, comparator);
    }

    /**
     * Saves the sort mode in the parent fragment.
     */
    protected void saveFuelSort() {
        // The parent is found the same way as in refreshSearchFragment.
        StoreSearchFragment parentFrag = (StoreSearchFragment) getActivity().getFragmentManager().findFragmentByTag("content");
        parentFrag.setGetGoFuelSort(isFuelSort);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only request code 1 with RESULT_OK changes anything; a cancelled or closed filter screen
        // leaves the current filter.
        if(requestCode == 1){
            if(resultCode == Activity.RESULT_OK){
                // GetGoStoresFilterActivity.applyFilter always puts a non-null list in this extra.
                filterNames = data.getStringArrayListExtra("filterNames");
                // An empty selection means no filter. For example, an empty list restores all
                // stores, while ["A"] keeps what GetGoStoresFilterManager.filterStores returns for
                // that name.
                if(filterNames.isEmpty()){
                    filtered = false;
                    displayedStores = allStores;
                }else{
                    filtered = true;
                    displayedStores = GetGoStoresFilterManager.filterStores(filterNames,allStores);
                }
                // The selection is cleared before the parent is told, in both the filtered and
                // unfiltered cases.
                clearSelectedStore();
                refreshSearchFragment();
            }
        }
    }

    /**
     * Lists the fuel options for the popup and checks the one equal to GeConstants.selectedFuel.
     * The click listener reads the options array by position, not getItem or getItemId.
     */
    class FuelPreferenceAdapter extends BaseAdapter {

        String [] options;

        FuelPreferenceAdapter(String [] options){
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each call inflates a fresh row and sets its text and check state from options and
            // GeConstants.selectedFuel.
            convertView = getActivity().getLayoutInflater()
                    .inflate(
                            2130903091,
                            null);

            DropDownCheckedView tv = (DropDownCheckedView)
                    convertView.findViewById(R.id.dd_item_text);
            tv.setText(options[position]);

            if(options[position].equals(GeConstants.selectedFuel)){
                tv.setChecked(true);
            }else{
                tv.setChecked(false);
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

    }
}
