/*
 * Holds the app-wide state of the signed-in user in static fields and mirrors it to shared
 * preferences and a local object DB, so it survives restarts. Sign-in flows call saveWebApiUser,
 * which converts the web API user into a User and passes it through saveUser and loadUserFromJson
 * into the userJson buffer. It also records the token, the keep-signed-in flag and the GUID. On
 * the first activity created while no AES key is loaded, init2 loads the key and then restores the
 * user, token, card flag and clipped offers from storage. It calls Utils.logout instead when
 * keep-signed-in is set without remember. Activity lifecycle callbacks pass resume, stop and
 * destroy states to DataSetEngine.
 */
package com.ge.gianteagle;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;

import com.android.volley.VolleyLog;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ge.gianteagle.loader.DataSetEngine;
import com.ge.gianteagle.pojos.EOffers;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.utility.ServiceUtility;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.PRNGFixes;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDB;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.utils.UtilsStore;
import com.ge.gianteagle.webapi.users.Users;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application registers itself in onCreate as its own activity lifecycle listener and sets
 * instance and bus there, so static methods that use getInstance or getBus need onCreate to have
 * run first.
 */
public class GEApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static final Gson gson = new Gson();
    private static RequestQueue requestQueue;
    /**
     * Serialized form of the current user. It is cleared and refilled in place, and getCurrentUser
     * reparses it whenever the cached user is null.
     */
    private static final StringBuilder userJson = new StringBuilder();
    private static final Gson userGson = new Gson();
    public static boolean loggingEnabled;
    public static Users webApiUser;
    private static Bus bus;
    private static String token;
    private static boolean keepSignedIn = false;
    private static boolean cardLinked = false;
    private static boolean rememberChecked = false;
    public static boolean perksLoaded = false;
    private static ArrayList<EOffers> clippedOffers;
    /**
     * Set only in onActivityCreated after init2 returns; init2 skips its setup while this is true.
     */
    private static boolean initialized = false;
    private static GEApplication instance;
    /**
     * 0 means no user, 1 a user without a loyalty card, 2 a user with one.
     */
    private int currentState = 0;
    private User user;
    private Tracker tracker;

    public static void saveUser(User user) {
        String json;

        // A null user is rejected before serializing, so no null reaches loadUserFromJson from
        // here.
        if (user == null)
            throw new IllegalArgumentException("User in null");

        //store user profile
        json = userGson.toJson(user);

        // Round-trips through JSON, so the cached user is a fresh object parsed from the buffer,
        // and the stores, state, DB and card flag are updated from it.
        loadUserFromJson(json);
    }

    /**
     * The argument must be non-null because its methods are called unconditionally. The cached
     * user is cleared before saveUser so that the new profile replaces it.
     */
    public static void saveWebApiUser(Users user) {
        GEApplication.webApiUser = user;
        // The stored web API user is deleted and not rewritten; only the static field holds the
        // new one.
        UtilsDB.deleteObject("web_api_user_object");
        //invalidate my old Pojo_User model
        getInstance().user = null;

        User pojoUser = new User();
        user.fillPojoUser(pojoUser);

        saveUser(pojoUser);
        saveToken(user.getCompatabilityToken());
        setKeepSignedIn(true);
        Utils.saveSharedPref("guid", user.getUserGUID());
    }

    /**
     * The token is kept both in the field and in the pref; getToken rereads the pref on every
     * call.
     */
    public static void saveToken(String token) {
        GEApplication.token = token;
        Utils.saveSharedPref("token", token);
    }

    /**
     * The list is held by reference and also written to the DB under the key that initUserDetails
     * reads back at startup.
     */
    public static void saveClippedOffers(ArrayList<EOffers> clippedOffers) {
        GEApplication.clippedOffers = clippedOffers;
        //save to database
        UtilsDB.saveObject(clippedOffers, "clipped_offers_web_api_object");
    }


    public static void setCardLinked(boolean linked) {
        GEApplication.cardLinked = linked;
        // Stored as a string and read back through Utils.parseBoolean in isCardLinked.
        Utils.saveSharedPref(GeConstants.advantageCardLinkedKey, Utils.booleanToString(linked));
    }


    /**
     * The buffer's contents are replaced because the userJson field itself is final. If the JSON
     * parses to null, the cached user becomes null and the stores, DB and card-linked pref are left
     * untouched.
     */
    public static void loadUserFromJson(String userJson) {
        String json = userJson;
        GEApplication.userJson.delete(0, GEApplication.userJson.length());
        GEApplication.userJson.append(json);

        //load me an invalidated object from the json
        User user = userGson.fromJson(json, User.class);
        //update my old Pojo_User model temp instance
        GEApplication.getInstance().user = user;

        // A non-null user must have a profile. State 2 means a card is linked and state 1 means it
        // is not; only getCurrentUser sets state 0.
        if (user != null) {
            //save stores in user
            UtilsStore.saveStoresFromUser(user);
            //set state from the card-linked flag
            if (user.getProfile().hasLoyaltyCard())
                GEApplication.getInstance().setCurrentState(2);
            else
                GEApplication.getInstance().setCurrentState(1);

            //save user json into db
            UtilsDB.saveObject(user, "user_object");
            //set card linked
            setCardLinked(user.getProfile().hasLoyaltyCard());
        }
    }

    /**
     * keepSignedIn is written only here. getKeepSignedIn returns the field without reading the
     * pref, so a value changed only in storage is seen after initUserDetails runs.
     */
    public static void setKeepSignedIn(boolean keepSignedInChecked) {
        keepSignedIn = keepSignedInChecked;
        Utils.saveSharedPref(GeConstants.loggedInKey, Utils.booleanToString(keepSignedInChecked));
    }


    /**
     * Leaves the token, the keep-signed-in flag and the card-linked pref unchanged; only the user
     * buffer, the cache and the DB entry are removed.
     */
    public static void clearUser() {
        userJson.delete(0, userJson.length());
        //update my old Pojo_User model temp instance
        GEApplication.getInstance().user = null;

        //remove user json from db
        UtilsDB.deleteObject("user_object");
    }

    public static void setRememberChecked(boolean remember) {
        rememberChecked = remember;
        Utils.saveSharedPref("is_remember_checked", Utils.booleanToString(remember));
    }

    public static Bus getBus() {
        return bus;
    }

    public static String getToken() {
        // The pref is the source of truth and the field is refreshed from it. When no token was
        // saved, the result is an empty string.
        token = Utils.getSharedPref("token", "");
        return token;
    }

    /**
     * A session exists while a token is stored; it outlives sign-out, which keeps the token.
     */
    public static boolean hasSession() {
        return !getToken().equals("");
    }

    /**
     * Fuel perks apply to a signed-in user with a linked card.
     */
    public static boolean hasFuelPerks() {
        return getKeepSignedIn() && isCardLinked();
    }

    /**
     * True for a signed-in user whose saved stores include a GetGo store.
     */
    public static boolean hasPreferredStore() {
        return getKeepSignedIn() && GeConstants.ggFavouriteSet;
    }

    /**
     * Body of the fallback quotient token request: the user's card number under "geac".
     */
    public static JSONObject getQuotientTokenRequest() {
        JSONObject request = new JSONObject();
        try {
            // On a JSONException the error is logged and the object is returned as it stands,
            // possibly without the key.
            request.put("geac", getGeac());
        } catch (JSONException e) {
            GeLog.logException(e);
        }
        return request;
    }

    /**
     * Null until onCreate runs.
     */
    public static GEApplication getInstance() {
        return instance;
    }

    /**
     * @return the User, can be null
     */
    public static User getCurrentUser() {
        //TODO can be null, need work here
        // Parses on this thread when nothing is cached, so the state and the return value reflect
        // userJson.
        if (getInstance().user == null)
            getInstance().user = userGson.fromJson(userJson.toString(), User.class);

        // The profile is dereferenced here, so a non-null user must have one. Example: a user with
        // a loyalty card gives state 2, a user without one gives 1, and no parsed user gives 0.
        if (getInstance().user != null
                && getInstance().user.getProfile().hasLoyaltyCard())
            getInstance().setCurrentState(2);
        else if (getInstance().user != null
                && !getInstance().user.getProfile().hasLoyaltyCard())
            getInstance().setCurrentState(1);
        else
            getInstance().setCurrentState(0);

        return getInstance().user;
    }

    public static boolean isCardLinked() {
        // Rereads the pref on each call, with "false" as the default when it is absent.
        cardLinked = Utils.parseBoolean(Utils.getSharedPref(GeConstants.advantageCardLinkedKey, "false"));
        return cardLinked;
    }

    public static boolean getKeepSignedIn() {
        return keepSignedIn;
    }

    public static boolean getRememberChecked() {
        rememberChecked = Utils.parseBoolean(Utils.getSharedPref("is_remember_checked", "false"));
        return rememberChecked;
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * One Volley request queue for the app's image adapters, so rebuilding a list does not start
     * new dispatchers.
     */
    public static synchronized RequestQueue getRequestQueue() {
        // Created lazily on the first call. The method is synchronized so that concurrent callers
        // share one queue. It uses the context from getInstance, so onCreate must have run.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getInstance(), GeConstants.volleyCacheMaxBytes);
        }
        return requestQueue;
    }

    public static String getGeac() {
        // Goes through getCurrentUser, so this may parse userJson and also updates currentState.
        User user = getCurrentUser();

        // Every level is null-checked, so a missing profile, loyalty information or number gives
        // an empty string.
        if (user != null
                && user.getProfile() != null
                && user.getProfile().getLoyaltyInformation() != null
                && user.getProfile().getLoyaltyInformation().getNumber() != null)
            return user.getProfile().getLoyaltyInformation().getNumber();
        else
            return "";
    }

    /**
     * Rebuilds the session from storage. The remember and keep-signed-in prefs are read back
     * through their setters, which write the same values again. init2 calls this after
     * initEncryption.
     */
    private void initUserDetails() {
        //RememberCheck
        setRememberChecked(Utils.parseBoolean(Utils.getSharedPref("is_remember_checked", "false")));
        //keepSignedIn
        setKeepSignedIn(Utils.parseBoolean(Utils.getSharedPref(GeConstants.loggedInKey, "false")));

        // With both flags set, the token, user, web API user, stores and clipped offers are
        // restored. With keep-signed-in set but remember off, logout is called. With
        // keep-signed-in off, nothing is restored.
        if (getRememberChecked() && getKeepSignedIn()) {
            //keepSignedIn
            setKeepSignedIn(Utils.parseBoolean(Utils.getSharedPref(GeConstants.loggedInKey, "false")));
            //Card linked
            setCardLinked(Utils.parseBoolean(Utils.getSharedPref(GeConstants.advantageCardLinkedKey, "false")));
            //token
            token = Utils.getSharedPref("token", null);
            //User json
            userJson.delete(0, userJson.length());
            // With Gson, a missing DB object serializes to "null", which parses back to a null
            // user in getCurrentUser.
            userJson.append(GEApplication.userGson.toJson(UtilsDB.getObject("user_object")));

            //User Pojo_User
            user = GEApplication.getCurrentUser();

            //load web api user
            String jsonWebApiUser = GEApplication.userGson.toJson(UtilsDB.getObject("web_api_user_object"));
            // A missing DB object serializes to "null" and parses back to a null webApiUser.
            webApiUser = GEApplication.userGson.fromJson(jsonWebApiUser, Users.class);

            //update user stores
            UtilsStore.saveStoresFromUser(user);
            //Clipped Offers
            Object dbClippedOffers = UtilsDB.getObject("clipped_offers_web_api_object");
            // The instanceof check rejects a missing entry and any non-list object. The element
            // type is not checked, so the cast is unchecked.
            if (dbClippedOffers instanceof ArrayList) {
                saveClippedOffers((ArrayList<EOffers>) dbClippedOffers);
            }
        } else if (!getRememberChecked() && getKeepSignedIn()) {
            GeLog.logInfo("isremember", "isremember");
            Utils.appendLogFile("GEApplication#initUserDetails#!isRememberChecked");
            //logout
            Utils.logout();
        }
        // These calls run whichever branch above was taken.
        AppTagging.trackAppInfo();
        DataSetEngine.ensureStarted();
    }


    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int state) {
        currentState = state;
    }


    public synchronized Tracker getTracker() {
        if (tracker == null) {
            // Created once on the first call. The shared GoogleAnalytics instance is put into dry
            // run, in which hits are not sent.
            tracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
            tracker.enableExceptionReporting(true);
            GoogleAnalytics.getInstance(this).setDryRun(true);
        }
        return tracker;
    }


    public String getAndroidId() {
        // Reads Settings.Secure.ANDROID_ID through the app's content resolver.
        return android.provider.Settings.Secure.getString(this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    public void init2() {
        GeLog.logDebug("AppTimer", "GEApplication#init()+++");
        // initEncryption runs before initUserDetails. The guard only takes effect after
        // onActivityCreated has set initialized.
        if (!initialized) {
            GeLog.logDebug("AppTimer", "GEApplication#notInitAlready()+++");
            initEncryption();
            initUserDetails();
            GeLog.logDebug("AppTimer", "GEApplication#notInitAlready()---");
        }
        GeLog.logDebug("AppTimer", "GEApplication#init()---");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Applied before any other setup in onCreate.
        PRNGFixes.apply();

        VolleyLog.DEBUG = false;
        UtilsDialog.exitConfirmed = false;
        //init vars
        instance = this;
        // ThreadEnforcer.ANY lets events be posted and handlers registered from any thread.
        bus = new Bus(ThreadEnforcer.ANY);
        // These callbacks drive init2 and the activity state that DataSetEngine receives.
        registerActivityLifecycleCallbacks(this);
    }

    public void initEncryption() {
        // Loads the key at most once while it stays set. If neither the keystore file nor
        // encryption.txt exists, getEncryptionKey is used; if either exists, loadKeyBytes is used.
        if (GeConstants.aesKey == null) {
            File keyStoreFile = getFileStreamPath("gekeystore.keystore");
            File file = getFileStreamPath("encryption.txt");
            GeLog.logDebug("keyFile", keyStoreFile.getAbsolutePath());
            GeLog.logDebug("encryptionFile", file.getAbsolutePath());
            if (!keyStoreFile.exists() && !file.exists()) {
                GeConstants.aesKey = Utils.getEncryptionKey("encryption.txt");
            } else {
                GeConstants.aesKey = Utils.loadKeyBytes("encryption.txt");
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        GeLog.logDebug("GEApp", "GEAPPlication#onActivityCreated()");
        // A null key marks that setup has not run, so init2 runs for the first activity created.
        // Once initEncryption has set the key, later activities skip this block.
        if (GeConstants.aesKey == null) {
            init2();
            initialized = true;
        }
        // Sent on every activity creation, not only the first.
        ServiceUtility.sendPerksWidgetUpdate(true);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        GeLog.logDebug("GEApp", "GEAPPlication#onActivityDestroyed()");
        // Only DESTROYED, RESUME and STOP are forwarded; the START and PAUSE values are not set
        // from these callbacks.
        DataSetEngine.setActivityState(ACTIVITY_STATE.DESTROYED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        GeLog.logDebug("GEApp", "GEAPPlication#onActivityPaused()");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        GeLog.logDebug("GEApp", "GEAPPlication#onActivityResumed()");
        DataSetEngine.setActivityState(ACTIVITY_STATE.RESUME);
        // Called after the state is set to RESUME.
        DataSetEngine.notifyExecutor();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        GeLog.logDebug("GEApp", "GEAPPlication#onActivitySaveInstanceState()");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        GeLog.logDebug("GEApp", "GEAPPlication#onActivityStarted()");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        GeLog.logDebug("GEApp", "GEAPPlication#onActivityStopped()");
        DataSetEngine.setActivityState(ACTIVITY_STATE.STOP);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        GeLog.logDebug("GEApp", "GEAPPlication#onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
    }

    public enum ACTIVITY_STATE {START, RESUME, PAUSE, STOP, DESTROYED}
}
