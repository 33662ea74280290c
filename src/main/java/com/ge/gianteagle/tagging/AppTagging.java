/*
 * Builds one analytics hit per call and hands it to the tracker that GEApplication holds. Each
 * public method either calls send directly or forwards to trackAction or trackLink, choosing the
 * hit type (screen view or event), an optional page name and key/value pairs; event flags always
 * carry the value "y". send merges these into a new map in a fixed order, so a later pair replaces
 * an earlier one with the same key. Nothing is kept between calls.
 */
package com.ge.gianteagle.tagging;

import android.content.pm.PackageManager;
import android.os.Build;

import com.ge.gianteagle.GEApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics facade. Every call builds one map of what is sent (hit type "&t", page "&cd", then the
 * call's own data, events as "event.x" = "y") and hands it to the application's tracker.
 */
public class AppTagging {

    /**
     * Values of the "&t" key: screen views for the state, page and not-logged-in calls, events for
     * all the others.
     */
    private static final String SCREEN = "screenview";
    private static final String EVENT = "event";

    /**
     * keyValues alternate key and value; a null value is sent as "".
     */
    private static void send(String hitType, CharSequence page, Map<String, ?> data, Object... keyValues) {
        // A new HashMap per hit, so no key order is kept and a repeated key keeps its last value;
        // the page, then the data map, then keyValues are written, and each may overwrite "&t" or
        // an earlier key.
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", hitType);
        // A null page leaves "&cd" out instead of sending an empty page.
        if (page != null) {
            hit.put("&cd", page.toString());
        }
        if (data != null) {
            for (Map.Entry<String, ?> entry : data.entrySet()) {
                // String.valueOf turns a null map value into the text "null", unlike keyValues,
                // whose null values become "".
                hit.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // Steps by pairs and stops when no value follows a key: with five arguments the pairs at
        // 0-1 and 2-3 are sent and the fifth is dropped.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Keys go through String.valueOf, so a CharSequence event name or a null key becomes
            // text; values go through toString, so the boolean of trackShoppingListAdd is sent as
            // "true" or "false".
            hit.put(String.valueOf(keyValues[i]), keyValues[i + 1] == null ? "" : keyValues[i + 1].toString());
        }
        GEApplication.getInstance().getTracker().send(hit);
    }

    public static void trackAppInfo() {
        // Stays empty when the package lookup throws, so the hit is still sent, with an empty
        // app_version.
        String version = "";
        try {
            GEApplication app = GEApplication.getInstance();
            version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the running package always has its own info
        }
        send(EVENT, null, null, "app_version", version, "os_version", Build.VERSION.RELEASE);
    }

    public static void trackState(String pageName) {
        send(SCREEN, pageName, null);
    }

    public static void trackPage(CharSequence pageName) {
        send(SCREEN, pageName, null);
    }

    public static void trackScreenView(CharSequence pageName) {
        send(SCREEN, pageName, null);
    }

    public static void trackScreenView(String pageName) {
        send(SCREEN, pageName, null);
    }

    public static void trackStateWithEvents(String pageName, String[] events) {
        Map<String, String> data = new HashMap<String, String>();
        // Each event name becomes a key with "y"; a name given twice is sent once.
        for (String event : events) {
            data.put(event, "y");
        }
        // Sent as a screen view, with the event flags carried on it.
        send(SCREEN, pageName, data);
    }

    public static void trackNotLoggedIn(String pageName) {
        send(SCREEN, pageName, null, "login_status", "not logged in");
    }

    /**
     * A link or button of a page, named by linkName, in the site section.
     */
    public static void trackAction(String section, String pageName, String linkName) {
        send(EVENT, pageName, null, "section", section, "link_name", linkName);
    }

    /**
     * trackLinkClick, trackClick and trackMenuNavigation send exactly what trackAction(section,
     * pageName, linkName) sends.
     */
    public static void trackLinkClick(String section, String pageName, String linkName) {
        trackAction(section, pageName, linkName);
    }

    public static void trackClick(String section, String pageName, String linkName) {
        trackAction(section, pageName, linkName);
    }

    public static void trackMenuNavigation(String section, String pageName, String linkName) {
        trackAction(section, pageName, linkName);
    }

    public static void trackLink(String pageName, String linkName) {
        send(EVENT, pageName, null, "link_name", linkName);
    }

    public static void trackLinkName(String pageName, String linkName) {
        trackLink(pageName, linkName);
    }

    /**
     * One event ("event.x") on a page.
     */
    public static void trackAction(String pageName, CharSequence event) {
        // The event name is the key and "y" the value, e.g. trackAction("home", "event.login")
        // sends event.login = y with page home.
        send(EVENT, pageName, null, event, "y");
    }

    /**
     * Called with two arguments both declared String, trackEvent resolves to trackEvent(String
     * event, String value) below, since String is more specific than CharSequence; only a second
     * argument declared as some other CharSequence reaches this form.
     */
    public static void trackEvent(String pageName, CharSequence event) {
        trackAction(pageName, event);
    }

    public static void trackEventDetail(String pageName, CharSequence event) {
        trackAction(pageName, event);
    }

    public static void trackEventDetail(String pageName, String event) {
        trackAction(pageName, event);
    }

    /**
     * An event with its value, e.g. the store id of "event.store_view".
     */
    public static void trackEvent(String event, String value) {
        // No page is sent, and the value goes under the event's own name instead of "y".
        send(EVENT, null, null, event, value);
    }

    public static void trackEvent(String category, String label, String action) {
        // Category, label and action go to "&ec", "&el" and "&ea", with no page.
        send(EVENT, null, null, "&ec", category, "&el", label, "&ea", action);
    }

    public static void trackEvent(String pageName, Map<String, String> data) {
        send(EVENT, pageName, data);
    }

    /**
     * The map forms differ only in the declared map type; each passes the entries on unchanged
     * through send.
     */
    public static void trackActionData(String pageName, Map<String, Object> data) {
        send(EVENT, pageName, data);
    }

    public static void trackEventMap(String pageName, Map<String, Object> data) {
        send(EVENT, pageName, data);
    }

    public static void trackEventMap(String pageName, HashMap<String, Object> data) {
        send(EVENT, pageName, data);
    }

    public static void trackError(String pageName, String userId, String error) {
        send(EVENT, pageName, null, "user_id", userId, "error", error);
    }

    public static void trackUserEvent(CharSequence pageName, CharSequence userId, CharSequence event) {
        send(EVENT, pageName, null, "user_id", userId, event, "y");
    }

    public static void trackOfferEvent(CharSequence pageName, String event, String offerId, String offerName) {
        // The event flag plus the offer's id and name, on the given page.
        send(EVENT, pageName, null, event, "y", "offer_id", offerId, "offer_name", offerName);
    }

    public static void trackSimpleEvent(String pageName, String event, String custom) {
        send(EVENT, pageName, null, event, "y", "custom", custom);
    }

    public static void trackShoppingListAdd(boolean manualAdd, String item, String listType) {
        // The page is fixed to the shopping list screen; the item text goes under "custom".
        send(EVENT, "shopping list:my shopping list", null, "event.list_add", "y", "manual_add", manualAdd,
                "custom", item, "shopping_list_type", listType);
    }

    public static void trackSmsPreference(String event, String preference) {
        send(EVENT, null, null, event, "y", "sms_preference", preference);
    }

    public static void trackStoreSearch(String event, String termKey, String term, String section) {
        // termKey chooses which key the search term is sent under.
        send(EVENT, null, null, event, "y", termKey, term, "section", section);
    }

    public static void trackStoreView(String event, String storeId) {
        send(EVENT, null, null, event, "y", "store_id", storeId);
    }

    public static void trackFavoriteStore(String storeId) {
        send(EVENT, null, null, "event.favorite_store", "y", "store_id", storeId);
    }

    public static void trackWeeklySaleSearch(String term) {
        // The page is fixed to the weekly sale screen and the term is sent with the search flag.
        send(EVENT, "weekly sale:weekly sale", null, "event.weekly_sale_search", "y", "weekly_sale_search_term", term);
    }

    public static void trackWidgetLaunch() {
        // Only the flag, with no page.
        send(EVENT, null, null, "event.widget_launch", "y");
    }
}
