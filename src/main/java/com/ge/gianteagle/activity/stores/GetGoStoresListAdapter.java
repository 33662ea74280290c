/*
 * Renders store locations with their distances as reusable list rows and opens a details screen
 * when a row is tapped. getView inflates or reuses a row and keeps its ViewHolder in the row's
 * tag. bindLocation then fills the name and address, the fuel price, and the sub shop or food pad
 * badge. The fuel price gets a perk-reduced price when the user is signed in with a linked card.
 * Rows read GeConstants and GEApplication state at bind time, so notifyDataSetChanged redraws them
 * after a fuel, favourite or list change.
 */
package com.ge.gianteagle.activity.stores;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEGGStoreDetailsActivity;
import com.ge.gianteagle.modal.DatasetPerks;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsStore;
import com.ge.gianteagle.webapi.storesearch.FuelPrice;
import com.ge.gianteagle.webapi.storesearch.Location;
import com.ge.gianteagle.webapi.storesearch.LocationAndDistance;

import java.util.List;

public class GetGoStoresListAdapter extends BaseAdapter
{
    private List<LocationAndDistance> locations;
    private final Activity activity;

    public GetGoStoresListAdapter(Activity ctx, List<LocationAndDistance> locations)
    {
        activity = ctx;
        setLocations(locations);
    }

    /**
     * Shows the price minus the perks balance, floored at 0, plus a badge chosen by
     * Utils.hasPerkMatch. Example: price 3.499 and balance 0.30 give (3499 - 300) / 1000 = 3.199,
     * while a balance of 4.00 gives -0.501, shown as 0.
     */
    private void bindFuelPerks(final ViewHolder viewHolder, float fuelPrice)
    {
        float currentPerks = DatasetPerks.getInstance().getPerksBalance() * 1000;
        float currentFuelPerkDiscount = ((fuelPrice * 1000) - currentPerks) / 1000;

        // not less than 0
        currentFuelPerkDiscount = currentFuelPerkDiscount < 0 ? 0 : currentFuelPerkDiscount;

        if (Utils.hasPerkMatch())
        {
            // needed a perk matched badge
            viewHolder.fuelPerksImage.setImageResource(R.drawable.network_perks_badge);
            viewHolder.fuelPerksImage.setContentDescription(GEApplication.getInstance().getResources().getString(R.string.perks_match));
        }
        else
        {
            viewHolder.fuelPerksImage.setImageResource(R.drawable.no_perk_match);
            viewHolder.fuelPerksImage.setContentDescription(GEApplication.getInstance().getResources().getString(R.string.perks_no_match));
        }

        viewHolder.fuelPerksImage.setVisibility(View.VISIBLE);
        viewHolder.reducedFuelPriceText.setVisibility(View.VISIBLE);
        viewHolder.reducedFuelPriceText.setText(Utils.formatPriceWithAsterisk(currentFuelPerkDiscount, false));
    }

    private void bindLocation(ViewHolder viewHolder, Location location)
    {
        bindStoreInfo(viewHolder, location);
        bindFuelPrice(viewHolder, location);
        bindSubShopIcon(viewHolder, location);
    }

    /**
     * The second line reads as city, state abbreviation and zip, in the form "City, ST ZIP".
     */
    private void bindStoreInfo(ViewHolder viewHolder, Location location)
    {
        // Html.fromHtml renders the name followed by a small superscript registered mark.
        viewHolder.storeName.setText(Html.fromHtml(location.getName() + "<sup><small>&reg;</small></sup>"));
        viewHolder.storeAddress.setText(location.getAddress().getLineOne());
        StringBuilder address = new StringBuilder();
        address.append(location.getAddress().getCity());
        address.append(", ");
        address.append(location.getAddress().getState().getAbbreviation());
        address.append(" ");
        address.append(location.getAddress().getZip());
        viewHolder.storeCity.setText(address);
    }

    /**
     * Uses the first fuel price whose description equals GeConstants.selectedFuel, ignoring case.
     * If there is none, the fuel label becomes the fuel name with the noFuel string appended.
     */
    private void bindFuelPrice(final ViewHolder viewHolder, Location location)
    {
        boolean hasRegularPrice = false;
        float fuelPrice = 0;

        // All price views start hidden because a reused row may still show the previous store's
        // prices.
        viewHolder.fuelPriceText.setVisibility(View.GONE); // hide fuel price by default
        viewHolder.fuelPerksImage.setVisibility(View.GONE);
        viewHolder.reducedFuelPriceText.setVisibility(View.GONE);

        List<FuelPrice> pricesList = location.getDetails().getFuelInfo().getFuelPrices();

        if (pricesList != null)
        {
            for (FuelPrice item : pricesList) // find price of the selected fuel
            {
                // The loop stops at the first match, so later entries for the same fuel are
                // ignored.
                if (item.getDescription().equalsIgnoreCase(GeConstants.selectedFuel))
                {
                    fuelPrice = (float) item.getPrice().getValue();
                    hasRegularPrice = true;
                    break;
                }
            }

            if (hasRegularPrice)
            {
                viewHolder.fuelPriceText.setVisibility(View.VISIBLE);
                viewHolder.fuelPriceText.setText(Utils.formatPriceWithAsterisk(fuelPrice, true));

                // Perk pricing is shown only when the user stays signed in and a card is linked.
                if (GEApplication.getKeepSignedIn() && GEApplication.isCardLinked())
                    bindFuelPerks(viewHolder, fuelPrice);
            }
        }

        StringBuilder reg = new StringBuilder(GeConstants.selectedFuel);
        if (!hasRegularPrice)
            reg.append(activity.getString(R.string.noFuel));

        viewHolder.fuelNameText.setText(reg);
    }

    /**
     * A "Sub Shop" store gets the sub shop badge and label, and a format name containing "Pad"
     * (case-sensitive) gets the food pad badge with no label. When both hold, the Pad branch runs
     * last and wins. Any other store hides both views, which clears a reused row.
     */
    private void bindSubShopIcon(ViewHolder viewHolder, Location location)
    {
        String storeTypeName = location.getDetails().getLocation().getName();
        String formatName = location.getDetails().getFormat().getName();

        if (storeTypeName.equalsIgnoreCase("Sub Shop") || formatName.contains("Pad"))
        {
            viewHolder.subShopIcon.setVisibility(View.VISIBLE);
            if (storeTypeName.equalsIgnoreCase("Sub Shop"))
            {
                viewHolder.subShopLabel.setVisibility(View.VISIBLE);
                viewHolder.subShopIcon.setBackgroundResource(R.drawable.sub_shop_badge_landing);
            }

            if (formatName.contains("Pad"))
            {
                viewHolder.subShopLabel.setVisibility(View.GONE);
                viewHolder.subShopIcon.setBackgroundResource(R.drawable.foodpad_badge_landing);
            }
        }
        else
        {
            viewHolder.subShopLabel.setVisibility(View.GONE);
            viewHolder.subShopIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the caller's list by reference without redrawing; the fragment calls
     * notifyDataSetChanged after this.
     */
    public void setLocations(List<LocationAndDistance> locations)
    {
        this.locations = locations;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows, which lets the ListView show its empty view.
        return locations != null ? locations.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Positions serve as ids, so an id changes whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder clickHolder;

        // Inflates only when no row is offered for reuse; otherwise it takes the holder stored in
        // the row's tag.
        if (convertView == null)
        {
            convertView = activity.getLayoutInflater().inflate(R.layout.store_item, null);
            clickHolder = new ViewHolder(convertView);
            // always show the store details icon
            clickHolder.storeDetailsIcon.setVisibility(View.VISIBLE);
            convertView.setTag(clickHolder);
        }
        else
            clickHolder = (ViewHolder) convertView.getTag();

        // The position goes on the layout's tag so the click listener reads the index this row
        // shows now.
        clickHolder.storeDetailsLayout.setTag(position);

        // The distance is shown with two decimals, so 1.236 becomes "1.24 mi".
        double distance = locations.get(position).getDistance();
        Location displayedStore = locations.get(position).getLocation();
        // Compared as a string against ggFavouriteStoreNumber, ignoring case.
        String displayedStoreNumber = String.valueOf(displayedStore.getNumber().getValue());

        // sets text
        clickHolder.distanceText.setText(String.format("%.2f mi", distance));
        // The favourite icon shows only when signed in, a favourite is set and its number matches
        // this store; the else branch clears a reused row.
        if (GEApplication.getKeepSignedIn() && GeConstants.ggFavouriteSet && GeConstants.ggFavouriteStoreNumber.equalsIgnoreCase(displayedStoreNumber))
            clickHolder.favouriteStoreIcon.setVisibility(View.VISIBLE);
        else
            clickHolder.favouriteStoreIcon.setVisibility(View.GONE);

        bindLocation(clickHolder, displayedStore);

        // Each bind sets a new listener in place of the previous one.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                int clickedIndex = (Integer) clickHolder.storeDetailsLayout.getTag();
                Location clickedStore = locations.get(clickedIndex).getLocation();

                // open GEGGStoreDetailsActivity
                Intent intent = new Intent();
                // The clicked store is packed into a bundle under "storeDetails", and the details
                // screen is started for a result with request code 129.
                intent.putExtra("storeDetails", UtilsStore.buildStoreBundle(clickedStore));
                intent.setClass(activity, GEGGStoreDetailsActivity.class);
                activity.startActivityForResult(intent, 129);
            }
        });

        return convertView;
    }

    /**
     * Holds one row's views. The constructor has ButterKnife fill them through
     * GetGoStoresListAdapter$ViewHolder$$ViewInjector, so these field names must match that class.
     */
    class ViewHolder
    {
        RelativeLayout storeDetailsLayout;

        TextView storeName;

        TextView favouriteStoreIcon;

        TextView distanceText;

        TextView storeAddress;

        TextView storeCity;

        ImageView storeDetailsIcon;

        ImageView subShopIcon;

        TextView subShopLabel;

        LinearLayout fuelPriceLayout;

        TextView fuelPriceText;

        TextView fuelNameText;

        TextView reducedFuelPriceText;

        ImageView fuelPerksImage;

        public ViewHolder(View view)
        {
            ButterKnife.inject(this, view);
        }
    }
}
