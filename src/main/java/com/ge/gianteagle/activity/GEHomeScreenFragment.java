/*
 * Drives the home screen. On view creation it binds the menu rows from resource arrays, sets the
 * greeting and savings blocks from the sign-in and card state, and loads either the offer pager or
 * an image banner, as a configuration flag decides. Offers load through a chain of web-service
 * callbacks: enrollment first, then clipped or eAdvantage offers. The chain falls back to the
 * cached "eadvantage" list when offline or on failure, and mostly ends in showEOffers or the
 * placeholder. State is shared across the callbacks through fields such as eAdvantageOffers,
 * clippedOffers and weeklySalePending, and through static GeConstants flags. Clicks reach
 * onHomeClick, which posts numbered bus events or starts activities whose results return through
 * onActivityResult. onResume and dataHandler refresh the screen when background data tasks finish.
 */
package com.ge.gianteagle.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.weeklysales.WeeklySaleStoreActivity;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.eOffer.EoffersUtility;
import com.ge.gianteagle.imageloader.FileCache;
import com.ge.gianteagle.loader.ClippedEOffersTask;
import com.ge.gianteagle.loader.DataSetEngine;
import com.ge.gianteagle.loader.PerksTask;
import com.ge.gianteagle.loader.TaskExecutor;
import com.ge.gianteagle.loader.WeeklySalesTask;
import com.ge.gianteagle.modal.DatasetConfiguration;
import com.ge.gianteagle.modal.DatasetEOffers;
import com.ge.gianteagle.modal.DatasetHomeBanner;
import com.ge.gianteagle.modal.DatasetPerks;
import com.ge.gianteagle.modal.DatasetWeeklySales;
import com.ge.gianteagle.modal.NewAppPopUpMessageHandler;
import com.ge.gianteagle.modal.PopUpMessageHandler;
import com.ge.gianteagle.pojos.GEFragmentEvents;
import com.ge.gianteagle.pojos.Perks;
import com.ge.gianteagle.pojos.StoreAndDistance;
import com.ge.gianteagle.pojos.StoreLocator;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.pojos.WeeklySale;
import com.ge.gianteagle.pojos.webapi.EnrollmentUpdate;
import com.ge.gianteagle.pojos.webapi.Eoffers;
import com.ge.gianteagle.pojos.webapi.eadvantage.EAdvantage;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.uicomponents.CirclePageIndicator;
import com.ge.gianteagle.uicomponents.OfferOfTheWeekAdapter;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.CustomTextView;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDB;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.webservices.GenericResponseHandler;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The home screen fragment
 */

@TaggingAnnotation(key = "home", value = "home:home")
public class GEHomeScreenFragment extends GEFragment implements GenericResponseHandler {
    private static String TAG = "GEHomeScreenFragment";

    /**
     * These fields are package-private so the view injector in this package can assign them. They
     * stay null until onCreateView runs the injection, and become null again when the injector's
     * reset runs.
     */
    TextView rightArrow;
    TextView userTypeDescription;
    RelativeLayout bannerIFrame;
    FrameLayout iFrameLayout;
    RelativeLayout layoutHomeChild;
    View savingsBlock;
    View savingsFuelPlusBlock;
    TextView perksBalance;
    TextView userName;
    ProgressBar progressBar;
    RelativeLayout eAdvantageBlock;
    ViewPager eAdvantageOfferPager;
    CirclePageIndicator pageIndicator;
    CustomTextView fuelPerksPlusBalance;
    CustomTextView groceryBalance;
    /**
     * These are not injected; onCreateView finds them inside bannerIFrame.
     */
    private ImageView bannerImageView, offerPlaceholder;
    /**
     * eOffersCountText is set only in bindHomeItems, when the digital benefits row exists. It can
     * stay null, which is why updateEOffersCount checks it.
     */
    private CustomTextView offerCountLabel, eOffersCountText;
    private WeeklySale weeklySale;
    /**
     * Read from the "isFirst" preference in onCreateView, with "first" as the default, and checked
     * in onActivityCreated.
     */
    private String firstRunState;
    /**
     * Keeps at most one waiter thread alive; onResume starts a new one only when this one is null
     * or has finished.
     */
    private Thread pendingTasksThread;
    private OfferOfTheWeekAdapter offerAdapter;
    private Activity activity;
    /**
     * Reassigned from DatasetEOffers in refreshHomeState and from the DB in onActivityResult, so
     * it can become null; updateEOffersCount guards against that.
     */
    private List<Eoffers> eOffers = new ArrayList<>();
    /**
     * Starts true and is set to false wherever the placeholder is shown. The banner click opens
     * its link only while this is true.
     */
    private boolean offersLoaded = true;
    /**
     * Set when the user is sent to pick a store. When a weekly sale then arrives, event 1018 is
     * posted once and the flag is cleared, so a later load posts nothing.
     */
    private boolean weeklySalePending = false;
    /**
     * Set for a guest by the greeting and refresh code; onResume posts event 1016 once the user is
     * signed in.
     */
    private boolean showPopUpOnResume = false;
    /**
     * Set for a signed-in user with no linked card; onResume reacts once a card is linked.
     */
    private boolean showSignInOnResume = false;
    /**
     * Replaced in place by the handlers, or as a whole reference by loadCachedEAdvantage with the
     * cached list.
     */
    private ArrayList<Eoffers> eAdvantageOffers = new ArrayList<>();
    /**
     * Filled only by eAdvantageSyncHandler, and counted in updateEOffersCount whatever the
     * enrollment state.
     */
    private ArrayList<Eoffers> clippedOffers = new ArrayList<>();
    private Perks perks;

    /**
     * Parsed from configuration in onCreateView. In bindHomeItems, true loads the banner and false
     * loads the offers.
     */
    private boolean iFrameEnabled = false;
    /**
     * The description and the arrow are always shown or hidden together.
     */
    private void showUserTypeText() {
        userTypeDescription.setVisibility(View.VISIBLE);
        rightArrow.setVisibility(View.VISIBLE);
    }

    private void hideUserTypeText() {
        userTypeDescription.setVisibility(View.GONE);
        rightArrow.setVisibility(View.GONE);
    }

    /**
     * Stores the sale in the field, in DatasetWeeklySales and in the DB under
     * "weekly_sale_object". Event 1018 is posted only when weeklySalePending was set, so a load
     * that nobody asked for opens nothing.
     */
    private final WebServiceHandler<WeeklySale> weeklySaleHandler = new WebServiceHandler<WeeklySale>() {
        @Override
        public void onResult(AsyncResult<WeeklySale> result) {
            weeklySale = result.getResponseData();
            DatasetWeeklySales.setWeeklySale(weeklySale);
            UtilsDB.saveObject(weeklySale, "weekly_sale_object");
            GeConstants.networkAvailable = false;
            if (weeklySalePending) {
                weeklySalePending = false;
                GEApplication.getBus().post(new GEFragmentEvents(1018));
            }
        }

        @Override
        public void onFailure(AsyncResult<WeeklySale> result) {
            // Clears the pending flag so that a later successful load does not post event 1018 for
            // this request.
            if (weeklySalePending) {
                weeklySalePending = false;
            }
        }
    };

    private final WebServiceHandler<EAdvantage> eAdvantageHandler = new WebServiceHandler<EAdvantage>() {
        @Override
        public void onResult(AsyncResult<EAdvantage> result) {
            // The list is cleared first so that a second response replaces the old offers instead
            // of adding to them. It is then cached under the key that loadCachedEAdvantage reads.
            eAdvantageOffers.clear();
            EoffersUtility.appendOffers(eAdvantageOffers, result.getResponseData().getOffers(),
                    30);
            UtilsDB.saveObject(eAdvantageOffers, "eadvantage");
            showEOffers();
        }


        @Override
        public void onFailure(AsyncResult<EAdvantage> result) {

            // A failed web call shows the cached list, or the placeholder when nothing is cached.
            loadCachedEAdvantage();
        }
    };

    /**
     * Needs bannerIFrame and bannerImageView, so it only works after onCreateView. A null drawable
     * clears the image but still makes the banner layout visible.
     */
    private void showBannerDrawable(Drawable drawble) {
        TextView textView = (TextView) bannerIFrame.findViewById(R.id.banner_text_IFrame);
        textView.setText(DatasetConfiguration.getInstance().iFrame.getIFrameTitle());
        iFrameLayout.setVisibility(View.VISIBLE);
        bannerImageView.setImageDrawable(drawble);
        bannerImageView.invalidate();
    }

    /**
     * Fetch clipped offers
     */
    private void loadClippedOffers() {
        // The URL is the user offers URL followed by "geac=" and the current geac value. The
        // request is authenticated and its answer goes to eAdvantageSyncHandler; offline, the
        // cached offers are used instead.
        if (NetworkUtils.isNetworkAvailable()) {
            String userOfferUrl = UrlConstants.userOffersUrl;
            String entityId = "geac=" + GEApplication.getGeac();
            AsyncParams params = new AsyncParams(userOfferUrl + entityId, getActivity());
            params.setClazz(EAdvantage.class);
            params.setServiceType(3);
            params.authenticate();
            // The thread-pool executor lets this request run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            new RequestFromWebService<>(eAdvantageSyncHandler, params).
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loadCachedEAdvantage();
        }
    }

    /**
     * A drawable that DatasetHomeBanner already holds is preferred. A download starts only when
     * the app is online and no drawable exists. Offline with no drawable, the cached offers are
     * shown in place of the banner.
     */
    private void loadBanner() {
        Drawable drawble = DatasetHomeBanner.getInstance()
                .getDrawable(DatasetHomeBanner.HOMEPAGE_IMAGE_ID.iFrame.ordinal());
        if (NetworkUtils.isNetworkAvailable() && drawble == null) {
            new BannerTask(DatasetConfiguration.getInstance().iFrame.getImgurlIFrameImage()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if (drawble != null) {
                showBannerDrawable(drawble);
            } else {
                loadCachedEAdvantage();
            }
        }
    }

    /**
     * Load offers from web service
     */
    private void loadEOffersFromWeb() {
        if (NetworkUtils.isNetworkAvailable()) {
            // fetchEAdvantage answers through eAdvantageHandler, which replaces and caches
            // eAdvantageOffers.
            EoffersUtility.fetchEAdvantage(eAdvantageHandler, getActivity());
        } else {
            loadCachedEAdvantage();
        }
    }

    private void loadCachedEAdvantage() {
        // Relies on the value under "eadvantage" being the ArrayList of offers that the handlers
        // save.
        Object eadvObj = UtilsDB.getObject("eadvantage");
        if (eadvObj != null) {
            eAdvantageOffers = (ArrayList<Eoffers>) eadvObj;
            showEOffers();
        } else {
            // No cached offers: show the placeholder.
            bannerImageView.setVisibility(View.GONE);
            offerCountLabel.setVisibility(View.VISIBLE);
            offerPlaceholder.setVisibility(View.VISIBLE);
            iFrameLayout.setVisibility(View.VISIBLE);
            // Disables the banner click in onHomeClick.
            offersLoaded = false;
        }
    }

    /**
     * Only signed-in users with a linked card ask for enrollment first; other users load offers
     * directly. Offline, the current in-memory list is shown, and an empty list gives the
     * placeholder.
     */
    private void fetchEnrollment() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (GEApplication.getKeepSignedIn() && GEApplication.isCardLinked()) {
                // enrollmentHandler decides the next step from the enrollment it receives.
                EoffersUtility.fetchEnrollmentUpdate(getActivity(), enrollmentHandler);
            } else {
                loadEOffersFromWeb();
            }
        } else {
            showEOffers();
        }
    }

    /**
     * The five resource arrays are index-aligned. The loop runs over the length of menuIds, so the
     * other arrays need at least that many entries, and each id must exist in contentView or the
     * lookups below fail.
     */
    private void bindHomeItems(View contentView) {
        String[] menuText = GEApplication.getInstance().getResources().getStringArray(
                com.ge.gianteagle.R.array.home_menu_text);
        String[] menuDescription = GEApplication.getInstance()
                .getResources().getStringArray(com.ge.gianteagle.R.array.home_menu_description);
        String[] menuAction = GEApplication.getInstance().getResources()
                .getStringArray(com.ge.gianteagle.R.array.home_menu_actions_tag);
        TypedArray menuImages = GEApplication.getInstance().getResources().obtainTypedArray(com.ge.gianteagle.R.array.home_menu_icons);
        TypedArray menuIds = GEApplication.getInstance().getResources().obtainTypedArray(com.ge.gianteagle.R.array.home_menu_ids);

        for (int i = 0; i < menuIds.length(); i++) {
            View view = contentView.findViewById(menuIds.getResourceId(i, 0));
            ImageView imageView = (ImageView) view.findViewById(R.id.homescreen_item_discloser_icon);
            // The benefits row is recognised by comparing its text with the gigital_benefits
            // string, not by its id.
            if (menuText[i]
                    .equals(GEApplication.getInstance().getResources()
                            .getString(R.string.gigital_benefits))) {
                // For signed-in users with a linked card, the count replaces the disclosure icon.
                // INVISIBLE keeps the icon's space, while GONE removes the count.
                eOffersCountText = (CustomTextView) view.findViewById(R.id.homescreen_items_text_count);
                if (GEApplication.getKeepSignedIn() && GEApplication.isCardLinked()) {
                    eOffersCountText.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    eOffersCountText.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                }
            }
            TextView textView = (TextView) view.findViewById(R.id.homescreen_item_text);
            CustomTextView descriptionTextView = (CustomTextView) view.findViewById(R.id.homescreen_item_text_description);
            textView.setText(menuText[i]);
            descriptionTextView.setText(menuDescription[i]);
            // Rows whose text matches one of three titles get their description marked as
            // external.
            if (menuText[i].equals(GEApplication.getInstance().getResources().getString(R.string.getgo_home_title))
                    || menuText[i].equals(GEApplication.getInstance().getResources().getString(R.string.refereepreference_directions))
                    || menuText[i].equals(GEApplication.getInstance().getResources().getString(R.string.home_get_scan_go))) {
                descriptionTextView.setIsExternal(true);
            }
            imageView.setImageResource(menuImages.getResourceId(i, 0));
            // The tag is what onHomeClick reports to tracking. The row whose action equals
            // home_tyb_option gets no tag here, so its clicks are not tracked.
            if (!menuAction[i].equals(GEApplication.getInstance().getResources().getString(R.string.home_tyb_option))) {
                view.setTag(menuAction[i]);
            }
        }
        // Android requires TypedArrays to be recycled once read.
        menuImages.recycle();
        menuIds.recycle();

            // Offer or banner loading starts here, from onCreateView, before the greeting is set.
            if (!iFrameEnabled) {
                fetchEnrollment();
            } else {
                loadBanner();
            }
    }

    /**
     * refresh home values
     */
    private void refreshHomeState() {
        // After an offline start a signed-in user gets the session-expired dialog on every refresh.
        if (GEApplication.getKeepSignedIn() && GeConstants.startedOffline) {
            // The final argument 3 is passed on to UtilsDialog unchanged.
            UtilsDialog.startSessionExpired(getActivity(), false, 3);
        }

        if (GEApplication.getKeepSignedIn() && GEApplication.isCardLinked()) {
            // When perks is null nothing below changes, including the offer count.
            perks = DatasetPerks.getInstance().getPerks();
            eOffers = DatasetEOffers.getInstance().getAllClippedEOffers();
            if (perks != null) {

                // When Utils.hasPerkMatch holds, the fuel-plus block shows two balances; otherwise
                // the single block shows the perks balance.
                if (Utils.hasPerkMatch()) {
                    savingsBlock.setVisibility(View.GONE);
                    savingsFuelPlusBlock.setVisibility(View.VISIBLE);
                    fuelPerksPlusBalance
                            .setText(Utils.formatPriceHtml(DatasetPerks.getInstance().getPerksBalance()));
                    // The content description is the formatted text with its cent sign replaced,
                    // so screen readers speak it properly.
                    fuelPerksPlusBalance.setContentDescription(AccessibilityUtils.replaceCentSign(fuelPerksPlusBalance.getText().toString()));
                    groceryBalance.setText(Utils.formatPercentHtml(DatasetPerks.getInstance()
                            .getRxBalance()));
                } else {
                    savingsBlock.setVisibility(View.VISIBLE);
                    savingsFuelPlusBlock.setVisibility(View.GONE);
                    perksBalance
                            .setText(Utils.formatPriceHtml(DatasetPerks.getInstance().getPerksBalance()));
                    perksBalance.setContentDescription(AccessibilityUtils.replaceCentSign(perksBalance.getText().toString()));
                }
                updateEOffersCount();
            }
        } else {
            // Signed in without a linked card gets no change here; updateGreeting sets that state.
            if (!GEApplication.getKeepSignedIn()) {
                // This mirrors the guest branch of updateGreeting, so a refresh after sign-out
                // resets the greeting.
                showPopUpOnResume = true;
                userName.setText(R.string.sign_in_register);
                userTypeDescription.setText(R.string.home_sign_in_description);
                showUserTypeText();
                hideSavingsBlocks();
            }
        }
    }

    /*
     * Update the EClipped count on home screen
    */
    private void updateEOffersCount() {
        // Total is the dataset clipped count, plus eAdvantageOffers only when currentlyEnrolled, plus
        // clippedOffers. For example 4 + 3 + 2 = 9 with currentlyEnrolled, or 4 + 2 = 6 without.
        if (eOffers != null && eOffersCountText != null) {
            // countClippedOffers counts the dataset list; the fields below add to it.
            int totalOffers = EoffersUtility.countClippedOffers(eOffers);
            if (GeConstants.currentlyEnrolled) {
                totalOffers += eAdvantageOffers.size();
            }
            totalOffers += clippedOffers.size();
            eOffersCountText.setText(String.valueOf(totalOffers));
        }
    }

    /**
     * Shows a one-time dialog that lets the user pick a store.
     */
    private void showFirstRunDialog() {
        // Not cancelable, so the dialog can only close through a button. The positive button opens
        // the store picker, and the negative one just closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.pop_up_primary_store_dialog_title);

        builder.setPositiveButton(R.string.new_primary_store_dialog_positive_cta, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                openWeeklySaleStore();
            }
        });

        builder.setNegativeButton(R.string.new_primary_store_dialog_negative_cta, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();

        // The flag is saved as soon as the dialog is shown, whatever the user picks, so it appears
        // only once.
        Utils.saveSharedPref("is_pop_up_shown", "true");
    }

    private void openWeeklySaleOrStore() {
        // Posts event 1018 at once only with a favourite store set and a connection. Otherwise the
        // pending flag makes the sale loaded after the store pick post the event.
        if (GeConstants.geFavouriteSet && NetworkUtils.isConnected(getActivity())) {
            GEApplication.getBus().post(new GEFragmentEvents(1018));
        } else {
            weeklySalePending = true;
            openWeeklySaleStore();
        }
    }

    private void openWeeklySaleStore() {
        GeConstants.pushRegistered = true;
        // Request code 111 returns to onActivityResult, which loads the chosen store's weekly
        // sale.
        startActivityForResult(new Intent(getActivity(), WeeklySaleStoreActivity.class), 111);
    }

    /**
     * A signed-in user gets the dialog until "is_pop_up_shown" is set, whether or not a card is
     * linked. Guests, and users who already saw it, go straight to the store picker.
     */
    private void checkPrimaryStore() {
        if (GEApplication.getKeepSignedIn()) {
            String isShownPopUp = Utils.getSharedPref("is_pop_up_shown", "false");
            if (GEApplication.isCardLinked() && isShownPopUp.equalsIgnoreCase("false")) {
                showFirstRunDialog();
            } else if (!GEApplication.isCardLinked() && isShownPopUp.equalsIgnoreCase("false")) {
                showFirstRunDialog();
            } else {
                openWeeklySaleStore();
            }
        } else {
            openWeeklySaleStore();
        }
    }

    /**
     * Update the greeting text and the savings blocks of the home screen
     */
    private void updateGreeting() {
        String welcomeText;
        if (GEApplication.getKeepSignedIn()) {
            // Each level of the name chain is checked for null. A missing first name leaves the
            // welcome text followed by a space and "!" or "! Your savings:".
            final User user = GEApplication.getCurrentUser();
            if (user != null) {
                String userFirstName = "";
                if (user.getContact() != null) {
                    if (user.getContact().getName() != null) {
                        if (user.getContact().getName().getFirstName() != null) {
                            userFirstName = user.getContact().getName().getFirstName();
                        }
                    }
                }
                if (GEApplication.isCardLinked()) {
                    welcomeText = GEApplication.getInstance().getString(R.string.welcome_text) + " " + userFirstName + "! Your savings:";
                    hideUserTypeText();
                    showSavingsBlocks();
                } else {
                    welcomeText = GEApplication.getInstance().getString(R.string.welcome_text) + " " + userFirstName + "!";
                    userTypeDescription.setText(R.string.home_for_you);
                    showUserTypeText();
                    hideSavingsBlocks();
                }
            } else {
                // A signed-in session with no current user gets an empty greeting, and the savings
                // blocks keep their state unless the card is unlinked.
                welcomeText = "";
            }

            userName.setText(welcomeText);
            // Marks an unlinked user so that onResume can react once a card becomes linked.
            if (!GEApplication.isCardLinked()) {
                showSignInOnResume = true;
                hideSavingsBlocks();
            }
        } else {
            // Guest state: sets the resume flag, shows the sign-in prompt and hides both savings
            // blocks.
            showPopUpOnResume = true;
            userName.setText(R.string.sign_in_register);
            userTypeDescription.setText(R.string.home_sign_in_description);
            showUserTypeText();
            hideSavingsBlocks();
        }
    }

    /**
     * Making the home child clickable lets a tap lead to sign-in or card linking;
     * showSavingsBlocks turns that off.
     */
    private void hideSavingsBlocks() {
        savingsBlock.setVisibility(View.GONE);
        savingsFuelPlusBlock.setVisibility(View.GONE);
        layoutHomeChild.setClickable(true);
    }

    /**
     * Shows only the block that Utils.hasPerkMatch picks, and leaves the other block's visibility
     * as it was.
     */
    private void showSavingsBlocks() {
        if (Utils.hasPerkMatch()) {
            savingsFuelPlusBlock.setVisibility(View.VISIBLE);
        } else {
            savingsBlock.setVisibility(View.VISIBLE);
        }
        layoutHomeChild.setClickable(false);
    }

    /**
     * Shows the eAdvantage offers in the pager, or the placeholder when there are none
     */
    private void showEOffers() {
        final ArrayList<Eoffers> validOffers = new ArrayList<>();
        // Drops null offers and offers with a null description. It also drops any description that
        // contains "getgo locations" in any letter case, such as "Save at GetGo Locations".
        for (Eoffers eoffer : eAdvantageOffers) {
            if (eoffer != null && eoffer.getEofferDescription() != null) {
                if (!eoffer.getEofferDescription().toLowerCase().contains("getgo locations")) {
                    validOffers.add(eoffer);
                }
            }
        }

        // With nothing left to show, the pager stays as it was while the placeholder, the count
        // label and the frame layout appear.
        if (validOffers.isEmpty()) {
            offerCountLabel.setVisibility(View.VISIBLE);
            offerPlaceholder.setVisibility(View.VISIBLE);
            bannerImageView.setVisibility(View.GONE);
            iFrameLayout.setVisibility(View.VISIBLE);
            offersLoaded = false;
            pageIndicator.setVisibility(View.GONE);
        } else {

            // The offer block is made visible on the first non-empty call; later calls bind a new
            // adapter holding the current offers.
            if (offerAdapter == null) {
                offerAdapter = new OfferOfTheWeekAdapter(this, validOffers);
                eAdvantageOfferPager.setAdapter(offerAdapter);
                pageIndicator.setViewPager(eAdvantageOfferPager);
                eAdvantageBlock.setVisibility(View.VISIBLE);
            } else {
                offerAdapter = new OfferOfTheWeekAdapter(this, validOffers);
                eAdvantageOfferPager.setAdapter(offerAdapter);
                pageIndicator.setViewPager(eAdvantageOfferPager);
                // The fresh adapter resolves its offer mode and is notified before display.
                offerAdapter.resolveOfferMode();
                offerAdapter.notifyDataSetChanged();
            }
            // The banner frame is hidden whenever offers are shown.
            iFrameLayout.setVisibility(View.GONE);
            // The indicator and the page listener apply only to more than one offer. With 3 offers
            // the description starts as showing 1 of 3, and selecting position 2 announces 3 of 3.
            // A new listener replaces the earlier one on each call.
            if (validOffers.size() > 1) {
                eAdvantageOfferPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i2) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        pageIndicator.setContentDescription(AccessibilityUtils.formatShowingItems(position + 1, validOffers.size()));
                        AccessibilityUtils.announce(pageIndicator, pageIndicator.getContentDescription()
                                .toString());
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                });

                pageIndicator.setContentDescription(AccessibilityUtils.formatShowingItems(1, validOffers.size()));
                pageIndicator.setVisibility(View.VISIBLE);
            } else {
                pageIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Branches on the id of the clicked view. After the switch, any tag on the view is sent to
     * tracking, which covers the tags set in bindHomeItems and the banner tag set below.
     */
    public void onHomeClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.layout_home_child:
                // Guests go to sign-in under request code 2006, and signed-in users without a card
                // go to card linking under 500. Signed-in users with a linked card get no action
                // from this row.
                if (!GEApplication.getKeepSignedIn()) {
                    Intent signInRegisterIntent = new Intent(getActivity(), SignInActivity.class);
                    signInRegisterIntent.putExtra("HomeSignInRegister", true);
                    activity.startActivityForResult(signInRegisterIntent, 2006);
                    AppTagging.trackAction("home", "home:home", GEApplication.getInstance().getString(R.string.home_sign_in_track_tag));
                } else {
                    if (!GEApplication.isCardLinked()) {
                        Intent signInRegisterIntent = new Intent(getActivity(), LinkCardActivity.class);
                        signInRegisterIntent.putExtra("linkCardDR", true);
                        activity.startActivityForResult(signInRegisterIntent, 500);
                        AppTagging.trackAction("home", "home:home", GEApplication.getInstance().getString(R.string.home_link_card_track_tag));
                    }
                }
                break;
            case R.id.perks_balance_layout:
            // Both perks layouts post the same event, 1017.
            case R.id.fuel_plus_perks_layout:
                GEApplication.getBus().post(new GEFragmentEvents(1017));
                break;
            case R.id.home_item_find_gas_station:
                GEApplication.getBus().post(new GEFragmentEvents(1015));
                break;
            case R.id.home_item_locate_me:
                // Opens a fixed web address in Utils.openUrl.
                Utils.openUrl(getActivity(), "https://www.grocer.example/curbside?utm_source=grocer_app&utm_medium=referral");
                break;
            case R.id.home_item_refill_prescription:
                // Hands a fixed package name to Utils.openExternalApp with mode 1.
                Utils.openExternalApp(1, "com.gepharmacy.android", activity, null);
                break;
            case R.id.home_item_find_recipe:
                GEApplication.getBus().post(new GEFragmentEvents(1024));
                break;
            case R.id.home_item_find_store:
                // Signed in without a favourite store: the store picker opens with the sale
                // pending. With a favourite and a cached sale, event 1018 is posted only when
                // connected, and nothing happens offline. With a favourite and no sale,
                // openWeeklySaleOrStore decides.
                if (GEApplication.getKeepSignedIn()) {
                    if (!GeConstants.geFavouriteSet) {
                        weeklySalePending = true;
                        openWeeklySaleStore();
                    } else {
                        if (DatasetWeeklySales.getWeeklySale() != null) {
                            if (NetworkUtils.isConnected(getActivity())) {
                                GEApplication.getBus().post(new GEFragmentEvents(1018));
                            }
                        } else {
                            openWeeklySaleOrStore();
                        }
                    }
                } else {
                    // Guests post event 1018 when a sale is cached and the app is connected, and
                    // otherwise pick a store with the sale pending.
                    if (DatasetWeeklySales.getWeeklySale() != null) {
                        if (NetworkUtils.isConnected(getActivity())) {
                            GEApplication.getBus().post(new GEFragmentEvents(1018));
                        }
                    } else {
                        weeklySalePending = true;
                        openWeeklySaleStore();
                    }
                }
                break;
            case R.id.home_item_home_delivery:
                Utils.openUrl(activity, "https://grocer.ordering.example/?utm_source=grocer&utm_medium=mobile_app&utm_campaign=homebanner");
                break;
            case R.id.home_item_home_banner:
                // Opens the configured banner link only while offersLoaded is true. The tag is the
                // tracking prefix plus the lowercased banner title, and it is reported below.
                if (offersLoaded) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DatasetConfiguration.getInstance().iFrame.getIFrameLink())));
                    clickedView.setTag(GEApplication.getInstance().getString(R.string.iFabricbannerTrackcurrenttag)
                            + DatasetConfiguration.getInstance().iFrame.getIFrameTitle().toLowerCase());
                }
                break;
            default:

        }
        if (clickedView.getTag() != null) {
            AppTagging.trackAction("home", "home:home", (String) clickedView.getTag());
        }
    }

    /**
     * on Success of the web service
     */
    @Override
    public void onSuccess(Object object, String requestString) {
        GeLog.logInfo("Success Callback", requestString);
        // Unlike weeklySaleHandler, this branch does not update DatasetWeeklySales; it saves only
        // the field and the DB copy.
        if (requestString.equals("successFromWeeklySale") && object != null) {
            weeklySale = (WeeklySale) object;
            UtilsDB.saveObject(weeklySale, "weekly_sale_object");
            GeConstants.networkAvailable = false;
            if (weeklySalePending) {
                weeklySalePending = false;
                GEApplication.getBus().post(new GEFragmentEvents(1018));
            }
        } else if (requestString.equals("successFromLatLong") && object != null) {
            StoreLocator storeLocator = (StoreLocator) object;
            // Sorts the stores by ascending distance so that index 0 is the nearest. For example,
            // distances 0.3 and 0.05 put the 0.05 store first.
            Collections.sort(storeLocator.getStores(), new Comparator<StoreAndDistance>() {
                public int compareStores(final StoreAndDistance lhs,
                                         final StoreAndDistance rhs) {
                    return Double.compare(lhs.getDistance(), rhs.getDistance());
                }

                @Override
                public int compare(StoreAndDistance storeAndDistance, StoreAndDistance storeAndDistance2) {
                    return compareStores(storeAndDistance,storeAndDistance2 );
                }
            });

            /*
                If the nearest store is within 500 feet of the user, load its weekly sale;
                otherwise let the user pick a store.
            */

            if (Utils.milesToFeet(storeLocator.getStores().get(0).getDistance()) <= 500.0
                    && NetworkUtils.isConnected(getActivity())) {
                GeLog.logInfo("Grocer", "Success...Store found within 500 feet distance.. ");
                // The store id is the string form of the nearest store's number value.
                String storeId = "" + storeLocator.getStores().get(0).getStore().getNumber().getValue();
                if (NetworkUtils.isConnected(getActivity())) {
                    loadWeeklySale(storeId);
                }
            } else {
                // A nearest store beyond 500 feet, or no connection, leads to the store choice.
                checkPrimaryStore();
            }
        }
    }

    private void loadWeeklySale(String storeId) {
        // The circular URL is followed by the store id, and the result goes to weeklySaleHandler.
        // Plain execute() uses the default serial executor, unlike the thread-pool calls
        // elsewhere.
        AsyncParams params = new AsyncParams(UrlConstants.circularUrl + storeId, getActivity());
        params.setClazz(WeeklySale.class);
        new RequestFromWebService<>(weeklySaleHandler, params).execute();
    }

    /**
     * on failure of the web service
     */
    @Override
    public void onFailure(String requestString, int errorCode) {
        if (requestString.equalsIgnoreCase("failureFromSetPrimaryStore")) {
            GeConstants.geFavouriteSet = false;
        } else if (requestString.equalsIgnoreCase("failureFromStoreByLatLong")) {
            // No store found near the user's location, so let the user pick one.
            checkPrimaryStore();
        }

        // isAdded guards the view work. For any request string other than "102", the cached offers
        // are shown and the onResume logic runs again.
        if (isAdded()) {
            if (!requestString.equalsIgnoreCase("102")) {
                loadCachedEAdvantage();
                onResume();
            }
        }
    }

    /**
     * Fills clippedOffers with the value 20. When currentlyEnrolled, it also replaces and caches
     * eAdvantageOffers from the same response with 30. The count updates in both cases.
     */
    private final WebServiceHandler<EAdvantage> eAdvantageSyncHandler = new WebServiceHandler<EAdvantage>() {
        @Override
        public void onResult(AsyncResult<EAdvantage> result) {
            clippedOffers.clear();
            EoffersUtility.appendFilteredOffers(clippedOffers, result.getResponseData().getOffers(),
                    20);
            // Only an enrolled user's eAdvantageOffers is replaced and cached; a user who is not
            // enrolled keeps the previous list.
            if (GeConstants.currentlyEnrolled) {
                eAdvantageOffers.clear();
                EoffersUtility.appendFilteredOffers(eAdvantageOffers, result.getResponseData().getOffers(),
                        30);
                UtilsDB.saveObject(eAdvantageOffers, "eadvantage");
                showEOffers();
            }
            // The count updates even when the offer list was left alone.
            updateEOffersCount();
        }

        @Override
        public void onFailure(AsyncResult<EAdvantage> result) {
            loadCachedEAdvantage();
        }
    };

    private final WebServiceHandler<EnrollmentUpdate> enrollmentHandler = new WebServiceHandler<EnrollmentUpdate>() {
        @Override
        public void onResult(AsyncResult<EnrollmentUpdate> result) {
            EnrollmentUpdate enrollment = result.getResponseData();
            // The static flag is read later by updateEOffersCount, onActivityResult and the sync
            // handler. Enrolled users load both lists through loadClippedOffers, and others call
            // the eAdvantage endpoint.
            GeConstants.currentlyEnrolled = enrollment.isCurrentlyEnrolled();
            GeConstants.dataLoaded = false;
            if (GeConstants.currentlyEnrolled) {
                loadClippedOffers();
            } else {
                loadEOffersFromWeb();
            }
        }

        @Override
        public void onFailure(AsyncResult<EnrollmentUpdate> result) {
            // On failure the user is treated as not enrolled, and whatever list is already held is
            // shown.
            GeConstants.currentlyEnrolled = false;
            showEOffers();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers dataHandler so that DataSetEngine task messages reach this fragment.
        DataSetEngine.setUiHandler(dataHandler);
        // firstRunState is read in onCreateView, which runs before onActivityCreated, so it is
        // already set here.
        if (firstRunState.equalsIgnoreCase("first")) {
            Utils.saveSharedPref("isFirst", "notFirst");
        }
        // When GEApplication.loggingEnabled is set, the password reset screen opens with the
        // stored user name and the user is logged out, and the pop-up messages are skipped.
        if (GEApplication.loggingEnabled) {
            String username = Utils.getSharedPref("user_name", "");
            startActivity(new Intent(getActivity(), PasswordResetActivity.class).putExtra("validEmail", username));
            Utils.logout();
        } else {
            PopUpMessageHandler.showPopUpMessage(activity);
            NewAppPopUpMessageHandler.handleNewAppMessage(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 300 reloads clipped offers from the DB when "datachanged" is set, and a
        // missing DB object leaves everything unchanged.
        if (requestCode == 300) {
            if (data != null) {
                boolean dataChanged = data.getBooleanExtra("datachanged", false);
                if (dataChanged) {
                    if (UtilsDB.getObject("clipped_offers_web_api_object") != null) {
                        eOffers = (ArrayList<Eoffers>) UtilsDB
                                .getObject("clipped_offers_web_api_object");
                        DatasetEOffers.getInstance().setAllClippedEOffers(eOffers);
                        updateEOffersCount();
                    }
                }
            }
        } else if (requestCode == 111) {
            if (data != null) {
                // The store id sits two bundles deep, under "store_bundle" and then
                // "storeAddress"; a missing level ends the handling silently.
                Bundle bundle = data.getBundleExtra("store_bundle");
                if (bundle != null) {
                    Bundle addressBundle = bundle.getBundle("storeAddress");
                    if (addressBundle != null) {
                        String storeId = addressBundle.getString("storeId");
                        if (NetworkUtils.isConnected(getActivity()) && storeId != null) {
                            // The store name is saved, and the sale loaded, only when connected
                            // and the id is present.
                            Utils.saveSharedPref("primary_store_guest_user", addressBundle.getString("name"));
                            loadWeeklySale(storeId);
                        }
                    }

                }
            }
        } else if (requestCode == 2006 || requestCode == 900) {
            // After sign-in (2006) or code 900, the enrollment chain runs again.
            fetchEnrollment();
        } else if (requestCode == 2010) {
            // Code 2010 redraws the pager only for enrolled users.
            if (GeConstants.currentlyEnrolled) {
                showEOffers();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Android calls onAttach before onCreateView, so activity is already set when the view
        // code and BannerTask use it.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ge_fragment_home_screen, container, false);

        // Injection must happen before the banner lookups below, which read bannerIFrame.
        ButterKnife.inject(this, view);
        Utils.setupActionBar(getActivity(), R.drawable.giant_eagle_home, R.layout.home_actionbar,
                R.drawable.ic_drawer);
        firstRunState = Utils.getSharedPref("isFirst", "first");
        bannerImageView = (ImageView) bannerIFrame.findViewById(R.id.banner_image);
        offerCountLabel = (CustomTextView) bannerIFrame.findViewById(R.id.offer_count_label);
        offerPlaceholder = (ImageView) bannerIFrame.findViewById(R.id.placeholder_imageview);
        setHasOptionsMenu(true);
        // Boolean.parseBoolean returns true only for "true" in any letter case; null or any other
        // text gives false, which means offers load instead of the banner.
        iFrameEnabled = Boolean.parseBoolean(DatasetConfiguration.getInstance().iFrame.getShowiFrame());

        // The order matters. bindHomeItems sets eOffersCountText before refreshHomeState counts
        // into it, and updateGreeting sets flags that refreshHomeState leaves alone for unlinked
        // users.
        bindHomeItems(view);
        updateGreeting();
        refreshHomeState();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        weeklySale = null;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Expects the menu to hold at least two items; getItem throws for a missing index.
        menu.getItem(0).setIcon(R.drawable.ic_money_menu);
        menu.getItem(1).setIcon(R.drawable.ic_account_menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts event 1016 once the user has signed in, or linked a card, since the greeting set
        // these flags.
        if ((showPopUpOnResume && GEApplication.getKeepSignedIn())
                || (showSignInOnResume && GEApplication.isCardLinked())) {
            showPopUpOnResume = false;
            // After posting, showSignInOnResume stays true only while the card is still unlinked.
            // For example, a user who signed in but has no card keeps it true.
            showSignInOnResume = showSignInOnResume && !GEApplication.isCardLinked();
            GEApplication.getBus().post(new GEFragmentEvents(1016));
        }

        // While any loader task runs, a single waiter thread shows the progress bar and refreshes
        // the screen when the tasks end.
        if (PerksTask.isRunning() || WeeklySalesTask.isRunning() || ClippedEOffersTask.isRunning()) {
            if (pendingTasksThread == null || !pendingTasksThread.isAlive()) {
                pendingTasksThread = new Thread(new PendingTasks());
                progressBar.setVisibility(View.VISIBLE);
                pendingTasksThread.start();
            }
        } else if (GeConstants.offlineMode && (DatasetPerks.getInstance().getPerks() == null
                || DatasetEOffers.getInstance().getAllClippedEOffers() == null
                || DatasetWeeklySales.getWeeklySale() == null || DatasetConfiguration.getInstance().iFrame.getImgurlIFrameImage() == null)) {
            DataSetEngine.restart();
        } else {
            refreshHomeState();
        }
    }

    @Override
    public void setInitialSavedState(Fragment.SavedState state) {
        super.setInitialSavedState(state);
    }

    /**
     * Runs on a background thread and blocks on each task in turn, so the refresh comes only after
     * all three are done. The UI work is then posted back to the main thread.
     */
    private class PendingTasks implements Runnable {

        @Override
        public void run() {
            PerksTask.awaitThread();
            ClippedEOffersTask.waitForCompletion();
            WeeklySalesTask.awaitThread();
            if (isAdded()) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        updateGreeting();
                        refreshHomeState();
                        // The host activity must be a GEActivity for this cast.
                        if (getActivity() != null) {
                            ((GEActivity) getActivity()).onDataLoaded();
                        }
                        // Hides the bar that onResume showed before starting this thread.
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }

    }

    /**
     * Messages with what equal to TaskExecutor.taskId drive the progress bar. STATRTED shows it,
     * and any other state refreshes the screen when attached and hides the bar with INVISIBLE, so
     * it keeps its space. Other messages pass on to the superclass unchanged.
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TaskExecutor.taskId) {
                if (msg.obj == TaskExecutor.STATE.STATRTED) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    if (isAdded()) {
                        updateGreeting();
                        refreshHomeState();
                    }
                    progressBar.setVisibility(View.INVISIBLE);

                }
            }
            super.handleMessage(msg);
        }

        ;
    };

    /**
     * The constructor shows the progress dialog, so the task has to be built on the UI thread.
     * doInBackground downloads the URL into the FileCache file for that URL and reloads the banner
     * drawables. onPostExecute shows the drawable and closes the dialog, even after an IOException
     * that was only logged.
     */
    class BannerTask extends AsyncTask<Void, Void, Void> {

        private final ProgressDialog progressDialog;
        private String bannerUrl;

        public BannerTask(String url) {
            bannerUrl = url;
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(GEApplication.getInstance().getResources().getString(R.string.loading));
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            InputStream in = null;
            OutputStream out = null;
            try {
                URL url = new URL(bannerUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                in = new BufferedInputStream(urlConnection.getInputStream());
                FileCache fileCache = new FileCache(GEApplication.getInstance());
                File file = fileCache.getCacheFile(bannerUrl);
                out = new FileOutputStream(file);
                Utils.copyStream(in, out);
                // The streams are closed before the drawables reload so the file is fully written;
                // the finally block closes them again quietly when an exception skipped this.
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                DatasetHomeBanner.getInstance().loadHomeBannerDrawables();

            } catch (IOException e) {
                GeLog.logException(e);
            } finally {
                Utils.closeQuietly(in);
                Utils.closeQuietly(out);
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Reads the same drawable index as loadBanner; a failed download can make it null.
            Drawable drawble = DatasetHomeBanner.getInstance()
                    .getDrawable(DatasetHomeBanner.HOMEPAGE_IMAGE_ID.iFrame.ordinal());
            showBannerDrawable(drawble);
            progressDialog.dismiss();
        }

    }

}
