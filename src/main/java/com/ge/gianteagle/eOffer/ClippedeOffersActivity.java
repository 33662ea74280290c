/*
 * Shows the user's clipped eOffers in a sectioned list, with a header panel that slides away as
 * the list scrolls. onCreate loads the clipped offers from the DatasetEOffers singleton into an
 * EOffersManager and then asks for an enrollment update. The enrollment handler fetches offers,
 * and the offers handler adds the matching offers, rebuilds sections and reloads the list or
 * creates the adapter. The first global layout adds a spacer header and sets up the adapter. Sort,
 * filter and view choices are persisted and applied through reloadEOffers, and clip results come
 * back through clipHandler. Pressing back writes the offers back to the singleton.
 */
package com.ge.gianteagle.eOffer;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEActivity;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.modal.DatasetEOffers;
import com.ge.gianteagle.pojos.FiltersObject;
import com.ge.gianteagle.pojos.webapi.ClipUnclipResponse;
import com.ge.gianteagle.pojos.webapi.EnrollmentUpdate;
import com.ge.gianteagle.pojos.webapi.Eoffers;
import com.ge.gianteagle.pojos.webapi.eadvantage.EAdvantage;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.uicomponents.HeaderView;
import com.ge.gianteagle.uicomponents.SectionableAdapter;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

import java.util.ArrayList;

@TaggingAnnotation(key = "eoffers", value = "eoffers:clipped offers")
public class ClippedeOffersActivity extends GEActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Holds every offer list, the sort type, the filters and the built sections. The list rows,
     * the counts and the category header all read from it.
     */
    private final EOffersManager offersManager = new EOffersManager(11);
    private TextView summaryCountView;
    private TextView summaryPriceView;
    private int startOffset;
    private ArrayList<Eoffers> clippedOffers = new ArrayList<>();
    /**
     * sortType is used as an index into R.array.eofffers_sort_name. viewType is 1 for the compact
     * layout and 0 otherwise. lastSortType is the sort last tagged, so choosing the same sort
     * again is not tracked.
     */
    private int sortType, viewType, lastSortType;
    /**
     * Canonical id of the category currently shown in the header. A null value makes the next
     * first-visible change rebind it.
     */
    private String currentHeaderId;
    /**
     * While true, onGlobalLayout re-measures headerLayout and resizes the spacer header.
     * reloadEOffers sets it again.
     */
    private boolean headerHeightDirty = true;
    private TextView categoryHeaderTitle;
    private String filterSummary;
    private String sortName;
    private EofferSectionableAdapter adapter;
    private ListPopupWindow sortPopup;
    /**
     * Layout params of headerContainerLayout. Their topMargin is the on-screen header offset and
     * is set to headerTop on each change.
     */
    private FrameLayout.LayoutParams containerLayoutParams;
    /**
     * Measured height of headerLayout. headerTop moves between -headerHeight (fully hidden) and 0
     * (fully shown).
     */
    private int headerHeight;
    /**
     * True when the header top matched the list top on the last scroll. A locked header is not
     * snapped when scrolling stops.
     */
    private boolean headerLocked = true;
    /**
     * Current header offset in pixels. scrollHeaderBy keeps it within -headerHeight to 0.
     */
    private int headerTop;
    /**
     * The snap animation now running, or null when there is none.
     */
    private Animation headerAnimation;
    /**
     * Spacer added as the list's header view. It is sized to headerLayout so the first rows begin
     * below the space the header panel takes.
     */
    private HeaderView headerView;
    /**
     * True when the last header move had a negative step. snapHeader then collapses the header
     * instead of expanding it.
     */
    private boolean scrollingUp;
    /* Receives the eOffers response and rebuilds the offer sections. */
    private final WebServiceHandler<EAdvantage> offersHandler = new WebServiceHandler<EAdvantage>() {
        @Override
        public void onFailure(AsyncResult<EAdvantage> result) {
        }

        @Override
        public void onResult(AsyncResult<EAdvantage> result) {
            // The user's own offers (type 30) are listed only for enrolled users; the offers for
            // everyone (type 20) on every response. The clipped offers onCreate loaded stay.
            if (GeConstants.currentlyEnrolled) {
                ArrayList<Eoffers> allOffer = new ArrayList<>();
                // A new empty list is passed on each response, so nothing from an earlier response
                // enters through it.
                offersManager.setGetgoOffers(EoffersUtility.appendFilteredOffers(allOffer, result.getResponseData().getOffers(), 30));
            }
            ArrayList<Eoffers> myActiveOffer = new ArrayList<>();
            offersManager.setExclusiveOffers(EoffersUtility.appendFilteredOffers(myActiveOffer, result.getResponseData().getOffers(), 20));
            offersManager.buildSections();
            // The adapter is still null before onGlobalLayout has run, or while setupAdapter has
            // found no sections.
            if (adapter != null) {
                ClippedeOffersActivity.this.reloadEOffers();
            } else {
                ClippedeOffersActivity.this.setupAdapter();
            }
        }
    };
    /**
     * Handed to the adapter, which starts the clip and unclip requests. Each AsyncResult carries
     * the offer the request was for.
     */
    private final WebServiceHandler<ClipUnclipResponse> clipHandler = new WebServiceHandler<ClipUnclipResponse>() {
        @Override
        public void onFailure(AsyncResult<ClipUnclipResponse> result) {
            Eoffers eoffer = result.getEOffers();
            // A failed request gives state 3, the same as a response without success. The clipped
            // flag is left unchanged.
            eoffer.setState(3);
            ClippedeOffersActivity.this.refreshAfterClip();
        }

        @Override
        public void onResult(AsyncResult<ClipUnclipResponse> result) {
            Eoffers eoffers = result.getEOffers();
            ClipUnclipResponse ClipUnclipResponse = result.getResponseData();
            if (ClipUnclipResponse.getResults().isSuccess()) {
                // The flag is flipped only on success, and the event tag then follows the new
                // value.
                eoffers.setClipped(!eoffers.isClipped());
                if (eoffers.isClipped()) {
                    AppTagging.trackOfferEvent((CharSequence) "eoffers:clipped offers", "event.eoffer_clip", eoffers.getEofferId(), eoffers.getEofferSummary());
                    // After clipping, campaign 50 offers move to state 2. After unclipping,
                    // campaign 40 offers do the same.
                    if (eoffers.getCampaign() == 50) {
                        eoffers.setState(2);
                    }
                } else {
                    if (eoffers.getCampaign() == 40) {
                        eoffers.setState(2);
                    }
                    AppTagging.trackOfferEvent((CharSequence) "eoffers:clipped offers", "event.eoffer_unclip", eoffers.getEofferId(), eoffers.getEofferSummary());
                }
                ClippedeOffersActivity.this.refreshAfterClip();
            } else {
                eoffers.setState(3);
                ClippedeOffersActivity.this.refreshAfterClip();
            }
        }
    };
    /**
     * Offers are fetched after either outcome. On failure the user counts as not enrolled, so the
     * all-offers list is not replaced, and dataLoaded stays as it was.
     */
    private final WebServiceHandler<EnrollmentUpdate> enrollmentHandler = new WebServiceHandler<EnrollmentUpdate>() {
        @Override
        public void onFailure(AsyncResult<EnrollmentUpdate> result) {
            GeConstants.currentlyEnrolled = false;
            fetchEOffers();
        }

        @Override
        public void onResult(AsyncResult<EnrollmentUpdate> result) {
            // dataLoaded is reset only when the enrollment call succeeds.
            GeConstants.currentlyEnrolled = result.getResponseData().isCurrentlyEnrolled();
            GeConstants.dataLoaded = false;
            fetchEOffers();
        }

    };
    Button switchView;
    ListView clippedEOffersListView;
    RelativeLayout clippedOfferLayout;
    TextView sortFilterInformation;
    RelativeLayout headerLayout;
    LinearLayout categoryHeaderLayout;
    LinearLayout headerContainerLayout;

    /**
     * Cancels any running snap, then moves headerTop linearly from start to end, writing the top
     * margin on each frame.
     */
    private void animateHeaderTo(final float start, final float end) {

        cancelHeaderAnimation();

        final float distance = end - start;

        headerAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                GeLog.logDebug("Duration", "Duration" + Math.abs(interpolatedTime));
                headerTop = (int) (start + distance * interpolatedTime);
                containerLayoutParams.topMargin = headerTop;
                ClippedeOffersActivity.this.headerContainerLayout.setLayoutParams(containerLayoutParams);
            }
        };

        // A full header height takes 400 ms. With headerHeight 200, start -50 and end 0, the
        // distance 50 gives 50/200*400 = 100 ms. A negative distance gives a negative value, so
        // the absolute value is used next.
        final long duration = (long) (distance / headerHeight * 400);
        headerAnimation.setDuration(Math.abs(duration));

        headerContainerLayout.startAnimation(headerAnimation);
    }

    /**
     * Moves the header by dy pixels and clamps it to the range from -headerHeight to 0. With
     * headerTop -30 and dy 50, dy becomes 30 and the top ends at 0. With height 100, top -80 and
     * dy -50, dy becomes -20 and the top ends at -100.
     */
    private void scrollHeaderBy(int dy) {

        // Any running snap is cancelled first, even when dy is 0 and nothing moves.
        cancelHeaderAnimation();

        if (dy > 0) {
            if (headerTop + dy > 0) {
                dy = -headerTop;
            }
        } else if (dy < 0) {
            if (headerTop + dy < -headerHeight) {
                dy = -(headerHeight + headerTop);
            }
        } else {
            return;
        }

        // When the clamp cuts dy to 0, scrollingUp becomes false.
        scrollingUp = dy < 0;
        headerTop += dy;

        // The layout params are set only when the margin really changes, which avoids a needless
        // relayout.
        if (containerLayoutParams.topMargin != headerTop) {
            containerLayoutParams.topMargin = headerTop;
            this.headerContainerLayout.setLayoutParams(containerLayoutParams);
        }
    }

    /**
     * viewGroup must contain the line1, line2 and current views. Campaigns 20 and 30 get the dark
     * grey style and 40 and 50 the pink one. Any other code leaves the views as they were.
     */
    private void applyStatusStyle(int statusCode, ViewGroup viewGroup) {
        View line1 = viewGroup.findViewById(R.id.line1);
        View line2 = viewGroup.findViewById(R.id.line2);
        TextView tv = (TextView) viewGroup.findViewById(R.id.current);
        switch (statusCode) {
            case 30:
            case 20:
                tv.setTextColor(GEApplication.getInstance().getResources().getColor(R.color.dark_grey));
                tv.setBackgroundResource(R.color.ge_rounded_black_rect);
                line1.setBackgroundResource(R.color.dark_grey);
                line2.setBackgroundResource(R.color.dark_grey);
                break;
            case 40:
            case 50:
                tv.setTextColor(GEApplication.getInstance().getResources().getColor(R.color.ui_pink));
                tv.setBackgroundResource(R.color.ge_rounded_pink_rect);
                line1.setBackgroundResource(R.color.ui_pink_border);
                line2.setBackgroundResource(R.color.ui_pink_border);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new popup of sort options on each call.
     */
    private void showSortPopup(final View anchor) {
        final ArrayList<EofferSort> sorts = EoffersUtility.createSortOptions(true);
        final EofferSortAdapter sortAdapter = new EofferSortAdapter(sorts, this);

        sortPopup = new ListPopupWindow(this);
        this.sortPopup.setAdapter(sortAdapter);

        this.sortPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The new sort is saved and applied before the list reloads. The choice is tagged
                // only when it differs from lastSortType and its display name is not empty.
                // Accessibility focus then returns to the sort button.
                sortType = sorts.get(position).getType();
                offersManager.setSortType(sortType);
                updateSortLabel();
                savePersistedSettings();
                sortAdapter.notifyDataSetChanged();
                sortPopup.dismiss();

                reloadEOffers();
                if (lastSortType != sortType && !sorts.get(position).getDisplayName().equals("")) {
                    AppTagging.trackLinkClick("eoffers", "eoffers:clipped offers", sorts.get(position).getDisplayName());

                }
                lastSortType = sortType;
                AccessibilityUtils.requestFocusDelayed(anchor);
            }
        });
        this.sortPopup.setModal(true);
        this.sortPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.ge_popup_background));
        this.sortPopup.setAnchorView(anchor);
        this.sortPopup.show();
    }

    /**
     * Campaigns 20 and 30 show the offer's canonical id. For 40 and 50 the id is set first and
     * then overridden: 50 always shows "Recently Removed eCoupons", and 40 keeps the id only when
     * sortType is 1, otherwise "Additional eCoupons". Other campaigns leave the title unchanged.
     */
    private void bindCategoryHeader(Eoffers firstItem) {
        switch (firstItem.getCampaign()) {
            case 30:
            case 20:
                this.categoryHeaderTitle.setText(firstItem.getCanonicalId());
                break;
            case 50:
            case 40:
                this.categoryHeaderTitle.setText(firstItem.getCanonicalId());
                if (this.sortType == 1 && firstItem.getCampaign() == 40) {
                    this.categoryHeaderTitle.setText(firstItem.getCanonicalId());
                } else if (firstItem.getCampaign() == 50) {
                    this.categoryHeaderTitle.setText("Recently Removed eCoupons");
                } else if (firstItem.getCampaign() == 40) {
                    this.categoryHeaderTitle.setText("Additional eCoupons");
                }
                break;
        }
        // The style follows the same campaign, so title and colours stay in step.
        this.applyStatusStyle(firstItem.getCampaign(), categoryHeaderLayout);
    }

    @Override
    public CharSequence getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (data != null) {
            if (requestCode == 300) {
                if (data.hasExtra("datachanged")) {
                    if (data.getBooleanExtra("datachanged", false)) {
                        if (data.hasExtra("eOffer")) {
                            Eoffers eOffersTemp = data.getParcelableExtra("eOffer");
                            // The offer is merged only when both the datachanged flag and the
                            // offer are present.
                            offersManager.updateOffer(eOffersTemp, false);
                        }
                    }
                }
                // Return from filters
            } else if (requestCode == 100) {
                AppTagging.trackLinkClick("eoffers", "eoffers:clipped offers", GEApplication.getInstance().getString(R.string.eoffers_my_eoffer_filter_name));
                ArrayList<FiltersObject> filtersList = data.getParcelableArrayListExtra("eOffers_filter_objects");
                offersManager.setFilters(filtersList);
                // Exactly one selected name gives that name, with "All" shown as "All Categories";
                // any other count gives "Multiple Categories".
                if (offersManager.getSelectedFilterNames().size() == 1) {
                    filterSummary = "All".equals(offersManager.getSelectedFilterNames().get(0)) ? "All Categories" : offersManager.getSelectedFilterNames().get(0);
                } else {
                    filterSummary = "Multiple Categories";
                }
            }
            // The result arrives after onStart, so the list and counts are rebuilt here.
            reloadEOffers();
        }
    }

    @Override
    public void onBackPressed() {

        // The manager's offers, with any clip changes, are written back before finishing. The
        // result always reports datachanged as false.
        DatasetEOffers.getInstance().setAllClippedEOffers(offersManager.getAllOffers());
        Intent mIntent = new Intent();
        mIntent.putExtra("datachanged", false);
        setResult(RESULT_OK, mIntent);
        finish();
        overridePendingTransition(R.anim.no_flip, R.anim.flip_out_clip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_btn:
                if (!(offersManager.countAdditionalOffers() > 0 || offersManager.getExclusiveCount() > 0)) {
                    Utils.showToast(ClippedeOffersActivity.this, GEApplication.getInstance().getResources().getString(R.string.eoffers_no_filters_to_apply));
                } else {
                    showSortPopup(v);
                }
                break;
            case R.id.offer_filter:
                AppTagging.trackLinkClick("eoffers", "eoffers:clipped offers", GEApplication.getInstance().getString(R.string.eoffers_my_eofer_sort_name));
                if (offersManager.countAdditionalOffers() > 0) {
                    ArrayList<FiltersObject> filters = offersManager.getFilters();
                    if (filters != null && !filters.isEmpty()) {
                        Intent mIntentFilter = new Intent(this, EOffersFilterActivity.class);
                        mIntentFilter.putParcelableArrayListExtra("eOffers_filter_objects", filters);
                        startActivityForResult(mIntentFilter, 100);
                        overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
                    }
                } else {
                    Utils.showToast(ClippedeOffersActivity.this, GEApplication.getInstance().getResources().getString(R.string.eoffers_no_filters_to_apply));
                }
                break;
            case R.id.view_style:
                // The label follows the layout in use before the toggle below.
                int label = SectionableAdapter.compactLayout ? R.string.eoffers_grid_link : R.string.eoffers_list_link;
                AppTagging.trackLinkClick("eoffers", "eoffers:clipped offers", GEApplication.getInstance().getString(label));
                if (!(offersManager.countAdditionalOffers() > 0 || offersManager.getExclusiveCount() > 0)) {
                    Utils.showToast(ClippedeOffersActivity.this, GEApplication.getInstance().getResources().getString(R.string.eoffers_no_filters_to_apply));
                } else {
                    // compactLayout is a static flag of SectionableAdapter. viewType mirrors it so
                    // the choice is persisted.
                    SectionableAdapter.compactLayout = !SectionableAdapter.compactLayout;
                    viewType = SectionableAdapter.compactLayout ? 1 : 0;
                    savePersistedSettings();
                    updateViewToggle(SectionableAdapter.compactLayout, v);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTaggedContentView(R.layout.activity_eoffers, getClass());
        // Configure the action bar
        ActionBar testBar;
        // The summary views are set up here, before the clipped offers below call updateCounts,
        // which writes to them.
        if ((testBar = getActionBar()) != null) {
            testBar.setIcon(R.drawable.ge_eoffers);
            if (AccessibilityUtils.isAccessibilityEnabled() && Build.VERSION.SDK_INT >= 18) {
                testBar.setHomeActionContentDescription(R.string.CD_Accessibility_TopbarDescription);
            }
            View customActionBarView = LayoutInflater.from(this).inflate(R.layout.actionbar_live_summary, null);
            testBar.setCustomView(customActionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            summaryCountView = ((TextView) testBar.getCustomView().findViewById(R.id.live_sumamry_count));
            summaryPriceView = ((TextView) testBar.getCustomView().findViewById(R.id.live_summary_price));
            testBar.setDisplayShowTitleEnabled(false);
            testBar.setHomeButtonEnabled(true);
            testBar.setDisplayShowCustomEnabled(true);
            testBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        }

        // Each clipped offer is reset to state 0, and its clipped flag is taken from its
        // visibility before the manager receives the list.
        if (getIntent().hasExtra("clippedOffersList")) {
            ArrayList<Eoffers> offers = (ArrayList<Eoffers>) DatasetEOffers.getInstance().getAllClippedEOffers();
            if (offers != null) {
                for (Eoffers offer : offers) {
                    offer.setState(0);
                    offer.setClipped(offer.isVisible());
                }
                offersManager.setAllOffers(offers);
                updateCounts();
            }
        }
        // The enrollment request runs asynchronously, and its handler goes on to fetch offers. So
        // the activity first shows only the clipped offers loaded above.
        fetchEnrollment();

        // The view fields are null until this call binds them. Every view access below depends on
        // it.
        ButterKnife.inject(this);

        sortFilterInformation.setVisibility(View.INVISIBLE);

        this.filterSummary = GEApplication.getInstance().getString(R.string.eofffers_sort_default_name);

        this.clippedOfferLayout.setVisibility(View.GONE);
        this.categoryHeaderTitle = (TextView) findViewById(R.id.current);
        offersManager.buildSections();
        containerLayoutParams = (FrameLayout.LayoutParams) headerContainerLayout.getLayoutParams();
        // Header and adapter setup wait for the first layout pass, when headerLayout has a
        // measured height.
        clippedEOffersListView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        clippedEOffersListView.setEmptyView(findViewById(R.id.offers_empty_view));
        ListViewScrollObserver listViewScrollObserver = new ListViewScrollObserver(clippedEOffersListView);
        listViewScrollObserver.setOnListViewScrollListener(new ListViewScrollObserver.OnListViewScrollListener() {
            @Override
            public void onScrollIdle() {
                snapHeader();
            }

            @Override
            public void onFirstVisibleItemChanged(int firstVisibleItem) {
                if(offersManager.getDisplayedOffers().isEmpty()){
                    return;
                }
                final int index;
                if(firstVisibleItem== 0){
                    index = firstVisibleItem;
                }else{
                    index =  firstVisibleItem-1;
                }
                Eoffers offers;
                if(viewType == 1 && (sortType == 1 || offersManager.getExclusiveCount() > 0|| offersManager.getRecentlyRemovedCount() > 0 || offersManager.getGetgoCount() > 0)){
                    offers = offersManager.getDisplayedOffers().get((Integer)offersManager.findPositionForSection(index));
                }else{
                    offers = offersManager.getDisplayedOffers().get(index);
                }
                // The header is rebound only when the category changes. Its id is stored only past
                // position 0, so at the top it is rebound on each change.
                if(currentHeaderId==null || !currentHeaderId.equals(offers.getCanonicalId())) {
                    bindCategoryHeader(offers);
                }
                if(firstVisibleItem > 0) {
                    currentHeaderId = offers.getCanonicalId();
                }
            }

            @Override
            public void onScrolled(int dy, int newTop, boolean firstChange) {
                scrollHeaderBy(dy);
                // The header counts as locked only when its top equals the list's new top; only a
                // header that doesn't match is snapped when scrolling stops.
                setHeaderLocked(headerTop == newTop);
            }

        });
    }

    @Override
    public void onGlobalLayout() {
        if (this.headerView == null) {
            this.headerView = new HeaderView(this);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerLayout.getHeight());
            this.headerView.setLayoutParams(params);
            this.clippedEOffersListView.addHeaderView(this.headerView);
            this.setupAdapter();
        }
        // Once the spacer has been laid out, headerLayout's current height is copied into
        // headerHeight and onto the spacer. This repeats after each reload marks the height dirty.
        if (headerHeightDirty && this.headerView.getHeight() > 0) {
            headerHeight = headerLayout.getHeight();
            headerHeightDirty = false;
            ViewGroup.LayoutParams headerLayoutParams = headerView.getLayoutParams();
            headerLayoutParams.height = headerHeight;
            this.headerView.setLayoutParams(headerLayoutParams);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:

                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshList();
        startOffset = 0;
    }

    /**
     * The button text names the other mode. When an adapter exists, its column mode is switched
     * and the list redrawn.
     */
    private void updateViewToggle(boolean isGrid, View toggle) {
        SectionableAdapter.compactLayout = isGrid;
        if (SectionableAdapter.compactLayout) {
            ((Button) toggle).setContentDescription(GEApplication.getInstance().getResources().getString(R.string.Accessibility_ShowlistType_grid_toggle_button));
            ((Button) toggle).setText(R.string.bt_eOffers_list_toggle_text);
        } else {
            ((Button) toggle).setContentDescription(GEApplication.getInstance().getResources().getString(R.string.accecibilitySmartListItemViewAsList));
            ((Button) toggle).setText(R.string.bt_eOffers_grid_toggle_text);
        }
        if (adapter != null) {
            if (SectionableAdapter.compactLayout) {
                AccessibilityUtils.announce(clippedEOffersListView, GEApplication.getInstance().getResources().getString(R.string.announceeOffersGridToggle));
                adapter.columnCount = SectionableAdapter.MODE_INVISIBLE;
            } else {
                AccessibilityUtils.announce(clippedEOffersListView, GEApplication.getInstance().getResources().getString(R.string.announce_smartlist_list_toggle));
                adapter.columnCount = SectionableAdapter.MODE_SINGLE;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only records the value. snapHeader reads it.
     */
    private void setHeaderLocked(boolean locked) {
        if (headerLocked != locked) {
            headerLocked = locked;
        }
    }

    /**
     * Only an unlocked header that is partly visible, with its top at or below 0 and above
     * -headerHeight, is animated. With height 100, top -40 and scrolling up, it collapses to -100
     * in 60/100*400 = 240 ms.
     */
    private void snapHeader() {
        if (headerLocked) {
            return;
        }
        if (headerTop <= 0 && headerTop > -headerHeight) {
            if (scrollingUp) {
                collapseHeader();
            } else {
                expandHeader();
            }
        }
    }

    private void expandHeader() {
        animateHeaderTo(headerTop, 0);
    }

    private void collapseHeader() {
        animateHeaderTo(headerTop, -headerHeight);
    }

    /**
     * Clearing the animation stops further calls to applyTransformation. headerTop keeps whatever
     * value the last frame set.
     */
    private void cancelHeaderAnimation() {
        if (headerAnimation != null) {
            headerContainerLayout.clearAnimation();
            headerAnimation = null;
        }
    }

    /**
     * Returns silently without a network, so the handler never runs and the list keeps only the
     * clipped offers.
     */
    private void fetchEOffers() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        String eofferUrl = UrlConstants.userOffersUrl + "geac=" + GEApplication.getGeac();
        AsyncParams params = new AsyncParams(eofferUrl, this);
        params.setClazz(EAdvantage.class);
        params.setServiceType(3);
        params.authenticate();
        // The request runs on the thread pool executor, so it is not queued behind other
        // AsyncTasks.
        new RequestFromWebService<>(offersHandler, params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Does nothing while there are no sections, leaving adapter null. A later offers response
     * calls it again.
     */
    private void setupAdapter() {
        if (offersManager.getSections().size() > 0) {
            this.categoryHeaderLayout.setVisibility(View.VISIBLE);
            updateSortInfo();
            // The adapter gets clipHandler, so clip results come back to this activity.
            this.adapter = new EofferSectionableAdapter(this, clipHandler, getLayoutInflater(), R.layout.activity_eoffers_list, R.id.current, R.id.eoffer_button_layout, 0, offersManager);
            if (SectionableAdapter.compactLayout) {
                AccessibilityUtils.announce(clippedEOffersListView, GEApplication.getInstance().getResources().getString(R.string.announceeOffersGridToggle));
                adapter.columnCount = SectionableAdapter.MODE_INVISIBLE;
            } else {
                AccessibilityUtils.announce(clippedEOffersListView, GEApplication.getInstance().getResources().getString(R.string.announce_smartlist_list_toggle));
                adapter.columnCount = SectionableAdapter.MODE_SINGLE;
            }
            adapter.setClipped(true);
            adapter.sectionCount = offersManager.getSections().size();
            updateCategoryHeaderVisibility();
            clippedEOffersListView.setAdapter(adapter);
        }
    }

    /**
     * The persisted sort and view are loaded first, because the label, the toggle and the
     * manager's sort all read them before the reload.
     */
    private void refreshList() {
        loadPersistedSettings();

        updateSortLabel();

        SectionableAdapter.compactLayout = viewType != 0;
        updateViewToggle(SectionableAdapter.compactLayout, switchView);

        offersManager.setSortType(sortType);
        this.reloadEOffers();
    }

    /**
     * A missing key reads as "0". Text that can't be parsed falls back to 0 for the view and 5 for
     * the sort. lastSortType is synced so that loading is never tagged as a sort change.
     */
    private void loadPersistedSettings() {
        try {
            viewType = Integer.parseInt(Utils.getSharedPref("EOFFER_VIEW_PERSISTENCE", "0"));
        } catch (NumberFormatException e) {
            viewType = 0;
        }
        try {
            sortType = Integer.parseInt(Utils.getSharedPref("EOFFER_SORT_PERSISTENCE", "0"));
        } catch (NumberFormatException e) {
            sortType = 5;
        }
        lastSortType = sortType;
    }

    /**
     * Both values are stored as decimal strings and read back by loadPersistedSettings.
     */
    private void savePersistedSettings() {
        Utils.saveSharedPref("EOFFER_SORT_PERSISTENCE", "" + sortType);
        Utils.saveSharedPref("EOFFER_VIEW_PERSISTENCE", "" + viewType);
    }

    /**
     * sortType must be a valid index into the sort name array, or the lookup throws.
     */
    private void updateSortLabel() {
        this.sortName = GEApplication.getInstance().getResources().getStringArray(R.array.eofffers_sort_name)[sortType];
    }

    /**
     * Builds text such as "All Categories sorted by " plus the sort name. For sort type 5 the text
     * is still set but the view is hidden.
     */
    private void updateSortInfo() {
        StringBuilder summaryText = new StringBuilder().append(this.filterSummary).append(" sorted by ").append(this.sortName);
        sortFilterInformation.setText(summaryText);
        if (sortType == 5) {
            sortFilterInformation.setVisibility(View.INVISIBLE);
        } else {
            sortFilterInformation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts and rows are refreshed but sections are not rebuilt, so a clipped or unclipped offer
     * stays in its section.
     */
    private void refreshAfterClip() {
        updateCounts();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With an adapter, sections are rebuilt, the header id is cleared so it rebinds, and the
     * header height is marked for re-measuring. Counts are updated even when there is no adapter
     * yet.
     */
    private void reloadEOffers() {
        if (adapter != null) {
            headerHeightDirty = true;
            offersManager.buildSections();
            adapter.sectionCount = offersManager.getSections().size();
            currentHeaderId = null;
            updateCategoryHeaderVisibility();
            adapter.notifyDataSetChanged();
            updateSortInfo();
        }
        updateCounts();
    }

    /**
     * Hidden only when there are no getgo, exclusive or recently removed offers and the sort is
     * not type 1.
     */
    private void updateCategoryHeaderVisibility() {
        if (offersManager.getGetgoCount() == 0 && offersManager.getExclusiveCount() == 0 && offersManager.getRecentlyRemovedCount()==0 && sortType != 1) {
            this.categoryHeaderLayout.setVisibility(View.GONE);
        } else {
            this.categoryHeaderLayout.setVisibility(View.VISIBLE);
        }

    }

    private void updateCounts() {
        // The count and the dollar total both come from the manager's visible offers, so they
        // follow each clip change.
        summaryCountView.setText(String.format("%s (%d)", GEApplication.getInstance().getResources().getString(R.string.savings_label), offersManager.countVisibleOffers()));
        summaryPriceView.setText(String.format("%s %s", GEApplication.getInstance().getResources().getString(R.string.total_label), Utils.formatDollarHtml(offersManager.getTotalPrice())));
    }

    /**
     * The outcome arrives at enrollmentHandler, which fetches the offers in either case.
     */
    private void fetchEnrollment() {
        EoffersUtility.fetchEnrollmentUpdate(ClippedeOffersActivity.this, enrollmentHandler);
    }
}
