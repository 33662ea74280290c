/*
 * Shows the GetGo store search results as a list, with fuel preference and perks summary controls.
 * onCreateView binds the views and pulls results through applyResults from the StoreSearchFragment
 * tagged "content". It then hands displayedStores to a GetGoStoresListAdapter. onStart refreshes
 * the labels, onResume redraws the rows, and clicks arrive in onClick, routed by view id.
 */
package com.ge.gianteagle.activity.stores;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.Utils;

public class GetGoStoresListFragment extends GetGoStoreSearchResultsHandler implements View.OnClickListener
{
    ListView storeListView;

    TextView fuelPerksLabelView;

    TextView fuelPerksBalanceView;

    LinearLayout fuelPrefLayout;

    TextView fuelPreferenceLabel;

    TextView fuelPreference;

    private GetGoStoresListAdapter adapter;

    @Override
    protected void clearSelectedStore()
    {
        // Sorting comes before the adapter gets the list, so rows draw in the new order.
        sortStores();

        adapter.setLocations(displayedStores);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.btn_perksFilter:
            toggleFuelSort(true);
            break;

        case R.id.btn_filterLayout:
            openFilterScreen();
            break;

        case R.id.fuelPrefLayout:
            // The preference popup opens only when there are stores to show; a null or empty list
            // gets a toast instead.
            if (displayedStores != null && !displayedStores.isEmpty())
                showFuelPreferencePopup(fuelPrefLayout, fuelPreference);
            else
                Utils.showToast((Context) getActivity(), getActivity().getString(R.string.noFuelPricesText));
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_ggstores_list, container, false);
        ButterKnife.inject(this, rootView);

        // applyResults runs before the adapter is built, so the adapter receives the list it
        // produced.
        StoreSearchFragment parentFragment = (StoreSearchFragment) getActivity().getFragmentManager().findFragmentByTag("content");
        applyResults(parentFragment.getGetGoResults());

        adapter = new GetGoStoresListAdapter(getActivity(), displayedStores);
        storeListView.setAdapter(adapter);

        // show empty cases text
        TextView emptyText = (TextView) rootView.findViewById(R.id.tv_noItemsToDisplay);
        storeListView.setEmptyView(emptyText);

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Rows read the selected fuel and the favourite store at bind time, so redrawing picks up
        // changes to those values.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        fuelPreference.setText(GeConstants.selectedFuel);
        fuelPreference.setContentDescription(String.format("%s selected", GeConstants.selectedFuel));

        // The perks summary is filled only when a card is linked.
        if (GEApplication.isCardLinked())
            showPerksSummary(fuelPerksLabelView, fuelPerksBalanceView);

        if (allStores.isEmpty())
            hideEmptyBanner();

        updateFilterLabel(false);
    }
}
