/*
 * Drives a home-screen app widget that shows a rewards balance, a link-card prompt or a sign-in
 * prompt, chosen from saved sign-in and card-link flags. onUpdate reads those flags and, for a
 * signed-in user with a linked card, either starts a web request whose handler fills the balance
 * views or, offline, fills them from the DatasetPerks singleton or from saved preference values.
 * On success the handler stores the response in DatasetPerks before binding, and both handler
 * paths push their views to every instance of this provider at once. The context field written in
 * onUpdate is read later by the handler, so onUpdate has to run before a response arrives.
 */
package com.ge.gianteagle.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RemoteViews;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEHomeScreenActivity;
import com.ge.gianteagle.activity.LinkCardActivity;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.modal.DatasetPerks;
import com.ge.gianteagle.pojos.Perks;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

/**
 * Implementation of App Widget functionality.
 */
public class PerksBalanceWidgets extends AppWidgetProvider {

    /**
     * Assigned only in onUpdate, which also starts the only request that calls back into
     * perksHandler, so the callbacks use the context of the latest onUpdate.
     */
    private Context context;

    /**
     * Receives the outcome of the request started in onUpdate: a success stores and shows the
     * fresh data, and a failure falls back to whatever data is already at hand.
     */
    private final WebServiceHandler<Perks> perksHandler = new WebServiceHandler<Perks>() {

        @Override
        public void onResult(AsyncResult<Perks> asyncResult) {

            // Built from the layout alone, so visibility settings made in onUpdate are not
            // repeated here and only what this callback sets differs from the layout defaults.
            RemoteViews views = new RemoteViews(GEApplication.getInstance().getPackageName(), R.layout.perks_balance_widgets);

            // Parse the result of the perks webservice
            Perks perks = asyncResult.getResult();

            // Update the dataset with the perks values.
            DatasetPerks.getInstance().setPerks(perks);

            // Runs after setPerks so bindDatasetPerks reads the values that just arrived, not the
            // previous ones.
            bindDatasetPerks(views);

            Intent home = new Intent(GEApplication.getInstance(), GEHomeScreenActivity.class);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.putExtra("ge_widget_to_home", true);

            // Request code 0 with FLAG_UPDATE_CURRENT lets a matching existing PendingIntent keep
            // its identity while its extras are replaced with these.
            views.setOnClickPendingIntent(R.id.ge_widget_fuelperks,
                    PendingIntent.getActivity(GEApplication.getInstance(), 0, home, PendingIntent.FLAG_UPDATE_CURRENT));

            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // Updating by ComponentName applies these views to all instances of this provider,
            // unlike onUpdate, which updates one id at a time.
            manager.updateAppWidget(new ComponentName(GEApplication.getInstance(), PerksBalanceWidgets.class), views);
        }

        @Override
        public void onFailure(AsyncResult<Perks> asyncResult) {
            RemoteViews views = new RemoteViews(GEApplication.getInstance().getPackageName(), R.layout.perks_balance_widgets);

            // A default of "-1" marks a value that was never saved; after parsing it fails the
            // non-negative check below, so neither branch runs and the layout's default text
            // stays.
            String discountszzzs = Utils.getSharedPref("fuel_preference_disc", "-1");
            String pointsLeftss = Utils.getSharedPref("fuel_preference_expiry", "-1");

            // An empty string is treated as 0, so "" passes the check below and is shown; any
            // other non-numeric text makes Float.parseFloat throw NumberFormatException.
            float discounts = discountszzzs.equals("") ? 0 : Float.parseFloat(discountszzzs);
            float pointsLeft = pointsLeftss.equals("") ? 0 : Float.parseFloat(pointsLeftss);

            // Fallback order: in-memory data wins, and the saved values are used only when both
            // are non-negative, e.g. "2.5" and "0" are shown but "2.5" and "-1" are not.
            if (DatasetPerks.getInstance().getPerks() != null) {
                bindDatasetPerks(views);
            } else if (discounts >= 0 && pointsLeft >= 0) {
                showBalances(views, discounts, pointsLeft);
            }
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            manager.updateAppWidget(new ComponentName(GEApplication.getInstance(), PerksBalanceWidgets.class), views);
        }
    };

    /**
     * Builds the plain-text form of a balance for content descriptions: formatted points, the
     * point extension string, " or ", the formatted price, then the savings ending string.
     */
    private String formatBalance(float pointBalance, float discountBalance) {

        return Utils.formatPoints(pointBalance) + GEApplication.getInstance().getResources().getString(R.string.point_balance_extension)
                + " or " + Utils.formatPriceHtml(discountBalance) + GEApplication.getInstance().getResources().getString(R.string.savings_end);
    }

    /**
     * Shows current and upcoming balances: styled Spanned text for display and plain strings, made
     * by formatBalance, for accessibility.
     */
    private void showSpannedBalances(float pointBalance, float discountBalance, float upcomingPointBalance,
            float upcomingDiscountBalance, RemoteViews views) {

        Spanned currentBalance = Utils.getBalanceText(pointBalance, discountBalance);
        Spanned upcomingBalance = Utils.getBalanceText(upcomingPointBalance, upcomingDiscountBalance);

        String currentContentDescription = formatBalance(pointBalance, discountBalance);
        String upcomingContentDescription = formatBalance(upcomingPointBalance, upcomingDiscountBalance);

        // Update the text fields

        views.setTextViewText(R.id.ge_widget_currentbalance, currentBalance);

        views.setTextViewText(R.id.ge_widget_upcomingbalance, upcomingBalance);

        // RemoteViews.setContentDescription needs API 15, so older devices get the text without
        // descriptions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            views.setContentDescription(R.id.ge_widget_currentbalance,
                    AccessibilityUtils.replaceCentSign(currentContentDescription));
            views.setContentDescription(R.id.ge_widget_upcomingbalance,
                    AccessibilityUtils.replaceCentSign(upcomingContentDescription));
        }

        setPrimaryIcon(views);
    }

    /**
     * Icon and description for the four-value layout chosen when Utils.hasPerkMatch() is true.
     */
    private void setPrimaryIcon(RemoteViews views) {

        views.setImageViewResource(R.id.gefuelperks, R.drawable.qr_code_arrow);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            views.setContentDescription(R.id.gefuelperks,
                    GEApplication.getInstance().getString(R.string.text_expand_and_view_mobile_card));
        }
    }

    /**
     * Both values are formatted as prices; the first always goes to the current-balance view and
     * the second to the upcoming-balance view, whatever the parameter names say.
     */
    private void showBalances(RemoteViews views, float pointBalance, float discountBalance) {
        views.setTextViewText(R.id.ge_widget_currentbalance, Utils.formatPriceHtml(pointBalance));
        views.setTextViewText(R.id.ge_widget_upcomingbalance, Utils.formatPriceHtml(discountBalance));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            views.setContentDescription(R.id.ge_widget_currentbalance,
                    AccessibilityUtils.replaceCentSign(Utils.formatPriceHtml(pointBalance).toString()));
            views.setContentDescription(R.id.ge_widget_upcomingbalance,
                    AccessibilityUtils.replaceCentSign(Utils.formatPriceHtml(discountBalance).toString()));
        }
        // Pairs the two-value layout with the secondary icon, so the icon shows which of the two
        // layouts is on screen.
        setSecondaryIcon(views);
    }

    private void setSecondaryIcon(RemoteViews views) {

        views.setImageViewResource(R.id.gefuelperks, R.drawable.ic_logo_vector);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            views.setContentDescription(R.id.gefuelperks, GEApplication.getInstance().getString(R.string.text_ge_perks));
        }
    }

    /**
     * Picks the layout from Utils.hasPerkMatch(): with a match, total perks and balance fill the
     * current line and the two expiry values fill the upcoming line; otherwise only the balance
     * (current) and the month expiry (upcoming) are shown.
     */
    private void bindDatasetPerks(RemoteViews views) {

        if (Utils.hasPerkMatch()) {
            showSpannedBalances(DatasetPerks.getInstance().getTotalPerks(), DatasetPerks.getInstance().getPerksBalance(),
                    DatasetPerks.getInstance().getPerksExpiry(), DatasetPerks.getInstance()
                    .getPerksMonthExpiry(), views);
        } else {
            showBalances(views, DatasetPerks.getInstance().getPerksBalance(),
                    DatasetPerks.getInstance().getPerksMonthExpiry());
        }
    }

    /**
     * onDeleted, onDisabled and onEnabled only log around the framework's default behaviour.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        GeLog.logDebug("PerksWidget", "#onDeleted()--");
        super.onDeleted(context, appWidgetIds);
        GeLog.logDebug("PerksWidget", "#onDeleted()--");
    }

    @Override
    public void onDisabled(Context context) {

        GeLog.logDebug("PerksWidget", "#onDisabled()--");
        super.onDisabled(context);
        GeLog.logDebug("PerksWidget", "#onDisabled()--");
    }

    @Override
    public void onEnabled(Context context) {

        GeLog.logDebug("PerksWidget", "#onEnabled()--");
        super.onEnabled(context);
        GeLog.logDebug("PerksWidget", "#onEnabled()--");
    }

    /**
     * Logs the whole intent only when it carries the perks-update extra; super.onReceive then
     * dispatches the broadcast to onUpdate and the other callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        GeLog.logDebug("PerksWidget", "#onReceive()++");
        if (intent.hasExtra("GE_IS_APP_PERKS_UPDATE")) {
            GeLog.logDebug("PerksWidget", "#onReceive()" + intent.toString());
        }
        super.onReceive(context, intent);
        GeLog.logDebug("PerksWidget", "#onReceive()--");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Kept for perksHandler, whose callbacks run later and have no context parameter of their
        // own.
        this.context = context;
        GeLog.logDebug("PerksWidget", "#onUpdate()++");

        final int N = appWidgetIds.length;

        // Perform this loop procedure for each App Widget that belongs to this provider
        String isSignedIn = Utils.getSharedPref(GeConstants.loggedInKey, "false");
        // Both flags default to "false" when never saved, which sends a fresh install to the
        // signed-out branch if Utils.parseBoolean reads it as false.
        String isUserLinked = Utils.getSharedPref(GeConstants.advantageCardLinkedKey, "false");
        boolean loggedIn = Utils.parseBoolean(isSignedIn);
        boolean geacLinked = Utils.parseBoolean(isUserLinked);

        // The three launch intents are built once and shared by every widget id in the loop.
        Intent geHome = new Intent(context, GEHomeScreenActivity.class);
        geHome.putExtra("ge_widget_to_home", true);
        geHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Intent linkCardActivity = new Intent(context, LinkCardActivity.class);
        linkCardActivity.putExtra("ge_widget_to_link_card", true);
        linkCardActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Intent signInWidgetHome = new Intent(context, GEHomeScreenActivity.class);
        signInWidgetHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        signInWidgetHome.putExtra("ge_widget_to_signin", true);
        // Each id gets its own RemoteViews and update; which of three mutually exclusive views is
        // visible depends only on the two flags.
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];

            // Get the layout for the App Widget and attach an on-click
            // listener
            // to the button
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.perks_balance_widgets);

            // Signed in with a linked card shows balances, signed in without one shows the
            // link-card prompt, and signed out shows only the sign-in view.
            if (loggedIn) {
                if (geacLinked) {
                    GeLog.logDebug("PerksWidget", "#LoggedIn()++");

                    views.setViewVisibility(R.id.gefuelperks, View.VISIBLE);
                    views.setViewVisibility(R.id.ge_widget_linkcard, View.GONE);
                    views.setViewVisibility(R.id.ge_widget_loginwidget, View.GONE);

                    // get the previously saved pref values
                    String discountszzzs = Utils.getSharedPref("fuel_preference_disc", "-1");
                    String pointsLeftss = Utils.getSharedPref("fuel_preference_expiry", "-1");

                    // The same parsing rules apply as in onFailure: "" becomes 0, and "-1" means
                    // nothing was saved.
                    float discounts = discountszzzs.equals("") ? 0 : Float.parseFloat(discountszzzs);
                    float pointsLeft = pointsLeftss.equals("") ? 0 : Float.parseFloat(pointsLeftss);

                    // Online, the request runs asynchronously, so the update below first shows the
                    // layout without balance text and the handler replaces it when the response or
                    // failure comes in.
                    if (NetworkUtils.isNetworkAvailable()) {
                        AsyncParams asyncParams = new AsyncParams(UrlConstants.perksUrl);
                        asyncParams.setResponseClass(Perks.class);
                        asyncParams.setRequestMethod(1);
                        asyncParams.setServiceType(3);
                        asyncParams.authenticate();
                        RequestFromWebService<Perks> perksCall = new RequestFromWebService<Perks>(perksHandler,
                                asyncParams, false);
                        // THREAD_POOL_EXECUTOR runs the task in parallel rather than on the serial
                        // default; being inside the loop, one request starts per widget id, and
                        // each one updates all instances.
                        perksCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {

                        // The offline path is the same fallback order as onFailure: in-memory data
                        // first, then non-negative saved preferences.
                        if (DatasetPerks.getInstance().getPerks() != null) {
                            // Offline path, using the same fallback order as onFailure but writing
                            // into this id's views before they are pushed below.
                            bindDatasetPerks(views);
                        } else if (discounts >= 0 && pointsLeft >= 0) {
                            showBalances(views, discounts, pointsLeft);
                        }
                    }

                    views.setOnClickPendingIntent(R.id.gefuelperks,
                            PendingIntent.getActivity(context, 0, geHome, PendingIntent.FLAG_UPDATE_CURRENT));

                    // Pushed per id here, while handler callbacks push to the whole provider.
                    appWidgetManager.updateAppWidget(appWidgetId, views);
                    GeLog.logDebug("PerksWidget", "#LoggedIn()--");
                } else {
                    GeLog.logDebug("PerksWidget", "#NoGEAC()++");

                    // Only the link-card view stays visible; the text and click intent below
                    // belong to it.
                    views.setViewVisibility(R.id.ge_widget_linkcard, View.VISIBLE);
                    views.setViewVisibility(R.id.gefuelperks, View.GONE);
                    views.setViewVisibility(R.id.ge_widget_loginwidget, View.GONE);

                    // Html.fromHtml renders the registered sign as a small superscript inside the
                    // text view.
                    views.setTextViewText(R.id.ge_widget_notlinked,
                            Html.fromHtml("Your Example Market Rewards Card<sup><small>\u00ae</small></sup> is not linked"));
                    views.setTextViewText(R.id.ge_widget_notliketolink,
                            Html.fromHtml("Please link your Example Market Rewards Card<sup><small>\u00ae</small></sup> to check your fuelperks!<sup><small>\u00ae</small></sup> balance"));
                    views.setOnClickPendingIntent(R.id.ge_widget_linkcard,
                            PendingIntent.getActivity(context, 0, linkCardActivity, PendingIntent.FLAG_UPDATE_CURRENT));

                    appWidgetManager.updateAppWidget(appWidgetId, views);
                    GeLog.logDebug("PerksWidget", "#NoGEAC()--");
                }
            } else {
                GeLog.logDebug("PerksWidget", "#NotLoggedIn()++");

                // hide all except signin
                views.setViewVisibility(R.id.gefuelperks, View.GONE);
                views.setViewVisibility(R.id.ge_widget_linkcard, View.GONE);
                // The sign-in view's click opens the home screen with the sign-in extra.
                views.setViewVisibility(R.id.ge_widget_loginwidget, View.VISIBLE);

                views.setOnClickPendingIntent(R.id.ge_widget_loginwidget,
                        PendingIntent.getActivity(context, 0, signInWidgetHome, PendingIntent.FLAG_UPDATE_CURRENT));

                appWidgetManager.updateAppWidget(appWidgetId, views);
                GeLog.logDebug("PerksWidget", "#NotLoggedIn()--");
            }
        }

        GeLog.logDebug("PerksWidget", "#onUpdate()--");
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
