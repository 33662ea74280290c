/*
 * Binds e-offers into a sectioned list whose sections are offer categories supplied by
 * EOffersManager. The constructors take the manager's displayed-offer list, its category map and
 * its ordered category names. The section and item lookups walk the category names in order,
 * summing each category's offer count to map a flat position to a section or an offer. bindItem
 * fills one row from the flat displayed-offer list, then hands the row's views to an item handler
 * chosen by setClipped, which adjusts the row and supplies its open, clip and unclip click
 * listeners.
 */
package com.ge.gianteagle.eOffer;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.imageloader.BitmapLruCache;
import com.ge.gianteagle.pojos.webapi.Eoffers;
import com.ge.gianteagle.uicomponents.SectionableAdapter;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.DateUtility;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.webservices.WebServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class EofferSectionableAdapter extends SectionableAdapter {

    /**
     * Flat list of displayed offers; bindItem and getItemViewType index it directly by position.
     */
    private ArrayList<Eoffers> offers;
    /**
     * Offers grouped by category name; every lookup reaches it through a name taken from
     * categories.
     */
    private HashMap<String, ArrayList<Eoffers>> offersByCategory;
    /**
     * Ordered category names, where index i is section i. The loops run to offersByCategory.size()
     * and index this list, so it needs at least that many names, and each name must be a key in
     * the map.
     */
    private ArrayList<String> categories;
    /**
     * Set only through setClipped; bindItem also uses it to hide the clip button on campaign 30
     * offers.
     */
    private boolean clipped;
    private WebServiceHandler webServiceHandler;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Replaced on every setClipped call. It updates each bound row after the shared fields are set
     * and builds that row's three click listeners.
     */
    private EOfferItemHandler itemHandler;
    /**
     * Left null by the Activity-only constructor and passed as is to the listener factories.
     */
    private Fragment fragment;
    // Compact rows hold two offers, the pairs EOffersManager counts in its position index.
    public int compactColumnCount = 2;

    /**
     * Views found in one row, kept together so the item handler and its listeners all update the
     * same row. bindItem builds a new holder on each bind and stores it as the row's tag.
     */
    static class ViewHolder {
        TextView titleText;
        NetworkImageView image;
        TextView descriptionText;
        TextView dateText;
        Button button;
        ImageView icon;
        TextView subtitleText;
        TextView detailText;
        LinearLayout rightLayout;
        LinearLayout leftLayout;
        LinearLayout footerLayout;
        Button secondaryButton;
    }

    /**
     * Leaves fragment null. setClipped(false) runs last so that an item handler exists before the
     * first bind. The image loader uses the application request queue with a new BitmapLruCache
     * for each adapter instance.
     */
    public EofferSectionableAdapter(Activity context, WebServiceHandler webServiceHandler,
                                    LayoutInflater inflater, int viewLayout, int headerId,
                                    int listItemId, int footerLayout,
                                    EOffersManager eOffersManager) {
        super(inflater, viewLayout, headerId, listItemId, footerLayout, eOffersManager);
        this.context = context;
        this.offers = eOffersManager.getDisplayedOffers();
        this.offersByCategory = eOffersManager.getSections();
        this.categories = eOffersManager.getSectionNames();
        this.webServiceHandler = webServiceHandler;
        RequestQueue queue = GEApplication.getRequestQueue();
        imageLoader = new ImageLoader(queue, new BitmapLruCache());
        setClipped(false);
    }

    /**
     * Same setup as the other constructor, plus the fragment that the item handler's listeners
     * receive.
     */
    public EofferSectionableAdapter(Fragment fragment, Activity context, WebServiceHandler webServiceHandler,
                                    LayoutInflater inflater, int viewLayout, int headerId,
                                    int listItemId, int footerLayout,
                                    EOffersManager eOffersManager) {
        super(inflater, viewLayout, headerId, listItemId, footerLayout, eOffersManager);
        this.fragment = fragment;
        this.context = context;
        this.offers = eOffersManager.getDisplayedOffers();
        this.offersByCategory = eOffersManager.getSections();
        this.categories = eOffersManager.getSectionNames();
        this.webServiceHandler = webServiceHandler;
        RequestQueue queue = GEApplication.getRequestQueue();
        imageLoader = new ImageLoader(queue, new BitmapLruCache());
        setClipped(false);
    }

    /**
     * Sums the offer counts of all categories, so the result is the total offer count: categories
     * holding 3 and 2 offers yield 5.
     */
    @Override
    protected int getSectionCount() {
        int countSection = 0;
        for (int i = 0; i < offersByCategory.size(); i++) {
            countSection += offersByCategory.get(categories.get(i)).size();
        }
        return countSection;
    }

    /**
     * The category titled GeConstants.defaultTitle always uses the inherited columnCount. Other
     * categories use compactColumnCount only while the inherited compactLayout flag is set.
     */
    @Override
    protected int getColumnCount(int section) {
        return categories.get(section).equals(GeConstants.defaultTitle) ? columnCount :
                compactLayout ? compactColumnCount : columnCount;
    }

    /**
     * position indexes the flat offers list, not the offers of one section. When offers is null
     * the views are found and tagged, but nothing is filled or wired.
     */
    @Override
    protected void bindItem(View view, int position) {
        // bind the eoffer at this position to the item view

        final ViewHolder holder = new ViewHolder();
        holder.descriptionText = (TextView) view.findViewById(R.id.descriptionRowText);
        holder.titleText = (TextView) view.findViewById(R.id.titleRowText);
        holder.dateText = (TextView) view.findViewById(R.id.dateRowText);
        holder.image = (NetworkImageView) view.findViewById(R.id.imageRow);
        holder.button = (Button) view.findViewById(R.id.buttonRow);
        holder.icon = (ImageView) view.findViewById(R.id.icon);
        holder.subtitleText = (TextView) view.findViewById(R.id.left);
        holder.detailText = (TextView) view.findViewById(R.id.subTitleRowText);
        holder.rightLayout = (LinearLayout) view.findViewById(R.id.right);
        holder.leftLayout = (LinearLayout) view.findViewById(R.id.left_layout);
        holder.footerLayout = (LinearLayout) view.findViewById(R.id.footerLayout);
        holder.secondaryButton = (Button) view.findViewById(R.id.secondaryButton);
        view.setTag(holder);

        if (offers != null) {
            final Eoffers eoffer = offers.get(position);

            // The title is set only when a summary exists. Its content description comes from the
            // same HTML through AccessibilityUtils, so the spoken text matches the shown text.
            if (eoffer.getEofferSummary() != null) {
                String cd = AccessibilityUtils.htmlToContentDescription(eoffer.getEofferSummary());

                holder.titleText.setText(Html.fromHtml(eoffer.getEofferSummary()));
                holder.titleText.setContentDescription(cd);
            }

            // Campaigns 10, 20, 40 and 50 show the valid-through label with the expiry date, and
            // campaign 30 shows the active-to-expiry range. Any other value leaves the date text
            // as it was.
            switch (eoffer.getCampaign()) {
                case 10:
                    holder.dateText.setText(String.format("%s %s", context.getString(
                            R.string.valid_through), DateUtility.isoToUsDate(eoffer
                            .getEofferExpiryDate())));
                    break;
                case 20:
                    holder.dateText.setText(String.format("%s %s", context.getString(
                            R.string.valid_through), DateUtility.isoToUsDate(eoffer
                            .getEofferExpiryDate())));
                    break;
                case 30:
                    holder.dateText.setText(String.format("%s %s",
                            context.getString(R.string.Valida),
                            String.format("%s - %s",
                                    DateUtility.isoToUsDate(eoffer.getEofferActiveDate()),
                                    DateUtility.isoToUsDate(eoffer.getEofferExpiryDate()))));
                    // Campaign 30 also gets a spoken form, "Valid from <start> to <end>", in place
                    // of the dash used in the visible text.
                    String accString = String.format("%s to %s",
                            DateUtility.isoToUsDate(eoffer.getEofferActiveDate()),
                            DateUtility.isoToUsDate(eoffer.getEofferExpiryDate()));
                    holder.dateText.setContentDescription(String.format("Valid from %s", accString));
                    break;
                case 40:
                    holder.dateText.setText(String.format("%s %s", context.getString(
                            R.string.valid_through), DateUtility.isoToUsDate(eoffer
                            .getEofferExpiryDate())));
                    break;
                case 50:
                    holder.dateText.setText(String.format("%s %s", context.getString(
                            R.string.valid_through), DateUtility.isoToUsDate(eoffer
                            .getEofferExpiryDate())));
                    break;
            }

            // Campaign 20 offers never show the clip button, and campaign 30 hides it only in
            // clipped mode. Every other case sets it visible, so both states are written
            // explicitly.
            if (eoffer.getCampaign() == 20 || (clipped && eoffer.getCampaign() == 30))
                holder.button.setVisibility(View.GONE);
            else
                holder.button.setVisibility(View.VISIBLE);

            // set description
            if (eoffer.getEofferDescription() != null)
                holder.descriptionText.setText(Html.fromHtml(eoffer.getEofferDescription()));

            // getEofferImage() must be non-null here; EoffersUtility's append methods attach one
            // to every offer they build.
            holder.image.setImageUrl(eoffer.getEofferImage().getOfferImage1(), imageLoader);
            // Runs after the shared fields are set, so the clipped or unclipped handler decides
            // the row's final state.
            itemHandler.updateView(eoffer, holder);
            // Both constructors take an Activity, so this cast holds.
            Activity existingActivity = (Activity) context;

            // open the details of the item
            view.setOnClickListener(itemHandler.createOpenDetailsListener(eoffer, existingActivity, fragment));

            // clip the offer
            holder.button.setOnClickListener(itemHandler.createClipListener(eoffer, holder,
                    webServiceHandler, existingActivity, fragment));

            // unclip the offer
            holder.secondaryButton.setOnClickListener(itemHandler.createUnclipListener(eoffer,
                    holder));
        }
    }

    /**
     * bindItem reads itemHandler at bind time, so a mode change affects only rows bound after this
     * call.
     */
    public void setClipped(boolean clipped) {
        this.clipped = clipped;

        if (this.clipped)
            this.itemHandler = new ClippedEOfferItemHandler();
        else
            this.itemHandler = new UnClippedEOfferItemHandler();
    }


    /**
     * Offer count of one section; a section index at or beyond the size of categories makes the
     * list lookup throw.
     */
    @Override
    protected int getItemCount(int section) {
        return offersByCategory.get(categories.get(section)).size();
    }

    /**
     * Walks the categories keeping a running total and returns the first index whose range covers
     * position. With sizes 3 and 2, position 4 skips the first category (4 < 3 fails, total
     * becomes 3) and matches the second (4 < 5), giving 1. A position of 5 or more returns -1.
     */
    @Override
    public int getSectionId(int position) {
        int categoryIdx = -1, itemCnt = 0, prevItemCnt = 0;
        for (int i = 0; i < offersByCategory.size(); i++) {
            itemCnt = offersByCategory.get(categories.get(i)).size();
            if (position < prevItemCnt + itemCnt) {
                categoryIdx = i;
                break;
            }
            prevItemCnt += itemCnt;
        }
        return categoryIdx;
    }

    @Override
    protected String getSectionTitle(int section) {
        GeLog.logDebug("categories.get(section) - section", section + "=" + categories.get(section));
        return categories.get(section);
    }

    /**
     * Same walk as getSectionId, but i is reduced by each skipped category's size and the offer at
     * the remainder is returned. With sizes 3 and 2, i = 4 becomes 1 in the second category; an
     * out-of-range i yields null.
     */
    @Override
    public Object getItem(int i) {
        Object object = null;
        for (int j = 0; j < offersByCategory.size(); j++) {
            if (i < offersByCategory.get(categories.get(j)).size()) {
                object = offersByCategory.get(categories.get(j)).get(i);
                break;
            }
            i = i - offersByCategory.get(categories.get(j)).size();
        }
        return object;
    }


    /**
     * Offers whose canonical id equals GeConstants.defaultTitle always use VIEW_TYPE_ITEM. Others
     * use VIEW_TYPE_HEADER in compact layout and VIEW_TYPE_ITEM otherwise. The isEmpty test comes
     * first, so an empty list never reaches get(position).
     */
    @Override
    public int getItemViewType(int position) {
        return offers.isEmpty() || !offers.get(position).getCanonicalId().equals(GeConstants.defaultTitle) ?
                (compactLayout ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM) : VIEW_TYPE_ITEM;
    }

    /**
     * Matches the two values getItemViewType can return.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

}
