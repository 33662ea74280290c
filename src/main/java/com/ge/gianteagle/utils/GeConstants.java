/*
 * Holds mutable static values shared across the app: session and login flags, favourite-store
 * details, offline and network state, preference key names and the AES key used by EncoderDecoder.
 * Every field except defaultTitle is non-final, so any class can change it, and values last only
 * as long as the process. defaultTitle is read from string resources when the class first loads,
 * so GEApplication.getInstance() must already return a ready instance by then.
 */
package com.ge.gianteagle.utils;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;

public class GeConstants {

	public static boolean startedOffline = false;
	public enum LOCATION {ENABLED,DISABLED,FIRST_TIME};
	public static int volleyCacheMaxBytes = 6;
	/**
	 * This is null until assigned, and EncoderDecoder.encrypt and decrypt depend on it.
	 */
	public static byte[] aesKey;
	public static String selectedFuel = "";
	public static String lastSearchCategory = "";
	public static boolean fuelPreferenceSet = false;
	public static boolean offlineMode = false;

	public static String currentStoreId = "";
	public static String currentStoreName = "";
	public static String currentUserName = "";
	public static String lastRequestTimeKey = "lastRequestTime";
	public static String webApiLastRequestTimeKey = "webAPILastRequestTime";
	public static String geDirectionsUrl;
	public static int retryCount;
	public static String loggedInKey = "loggedInKey";
	public static String CONFIG_LOADED = "configLoaded";

	public static String advantageCardLinkedKey = "advantageCardLinkedKey";
	public static boolean cardLinked = false;
	public static boolean isCardEdited = false;
	public static boolean offersLoaded = false;
	public static boolean userSessionActive = false;
	public static boolean cartSyncing = false;
	/**
	 * These two mode codes are compared as ints, so they must stay distinct.
	 */
	public static int listModeSingle = 1;
	public static int listModeMulti = 2;

	public static String defaultListName = "My Shopping List";
	public static boolean dialogShowing = false;
	public static String geFavouriteStoreName = "";
	public static String ggFavouriteStoreName = "";
	public static String geFavouriteStoreNumber = "";
	public static String geFavouriteStoreId = "";

	public static String mdFavouriteStoreName = "";
	public static String mdFavouriteStoreNumber = "";

	public static boolean currentlyEnrolled = false;

	public static boolean dataLoaded = false;

	public static String ggFavouriteStoreNumber = "";

	public static boolean geFavouriteSet = false;
	public static boolean isStoreSearchFlow = false;
	public static boolean storeSelected = false;
	public static String directionsUrl;
	public static String searchCurrentLocationKey = "SEARCHCURRENTLOCATION";

	public static boolean mdFavouriteSet = false;
	public static boolean ggFavouriteSet = false;

	public static boolean pushRegistered = false;
	public static final String defaultTitle = GEApplication.getInstance().getString(R.string.default_title);
	public static String noDataMessage ="No Data Available";
	public static boolean networkAvailable = false;
	public static boolean debugLogging = false;
	/**
	 * Starts at FIRST_TIME until other code records ENABLED or DISABLED.
	 */
	public static LOCATION locationState = LOCATION.FIRST_TIME;

}
