package com.ge.gianteagle.constants;

/**
 * The Class UrlConstants.
 */
public class UrlConstants {

	/**
	 * Every URL below appends a suffix with no leading slash, so this base must keep its trailing
	 * slash. Read from the setting ge.api.baseUrl, so runs and tests can point the app at a
	 * stand-in server.
	 */
	private static final String baseUrl = System.getProperty("ge.api.baseUrl", "https://api.grocer.example/");

	/**
	 * The geocoder the store searches call; the caller appends the URL-encoded address. Read from
	 * the setting ge.geocoder.url.
	 */
	public static final String geocoderUrl = System.getProperty("ge.geocoder.url",
			"https://maps.google.com/maps/api/geocode/json?sensor=false&components=country:US&address=");

    /**
     * These fields are set once, from the settings, when this class is loaded, so a setting
     * changed later has no effect. Values ending in "/" expect a path segment appended by the
     * caller.
     */
    public static final String validateEmailUrl = baseUrl + "api/V1/ValidateEmailExist/";

	public static final String registerUserUrl = baseUrl + "api/V1/RegisterUser/register/";

    public static final String loginTokenUrl = baseUrl + "auth/oauth/v2/token?grant_type=password";

    /**
     * The caller appends the refresh token value directly after "refresh_token=".
     */
    public static final String refreshTokenUrl = baseUrl + "auth/oauth/v2/token?grant_type=refresh_token&refresh_token=";

	public static final String mobileUserUrl = baseUrl + "api/V1/mobile/user/";

	public static final String locationUrl = baseUrl + "api/V1/location";

	//Geac validation
	public static final String geacValidationUrl = baseUrl + "api/V1/GEACValidation/";

	//e-Advantage API
	public static final String eAdvantageUrl = baseUrl + "api/V1/offerapi/EAdvantage";

	public static final String perksUrl = baseUrl + "api/V1/mobile/user/perks";

	//e-offers API
	public static final String userOffersUrl = baseUrl + "api/V1/offerapi/useroffers?";
	public static final String allEOffersUrl = baseUrl + "api/V1/eofferapi/AllEOffers?apptype=mobile";
	public static final String clippedEOffersUrl = baseUrl + "api/V1/eofferapi/ClippedEOffers?apptype=mobile";
	public static final String clipEOffersUrl = baseUrl + "api/V1/eofferapi/ClipEOffers?apptype=mobile";
	public static final String unclipEOffersUrl = baseUrl + "api/V1/eofferapi/UnclipEOffers?apptype=mobile";
	public static final String productDescriptionUrl = baseUrl + "api/V1/eofferapi/ProductDescription";

    public static final String eOfferRegisterUrl = baseUrl + "api/V1/eofferapi/register?apptype=mobile";

	public static final String accessTokenUrl = baseUrl + "api/V1/eofferapi/AccessToken?";

	public static final String customerServiceUrl = baseUrl+"api/V1/ContactUs/customerService";

	public static final String appFeedbackUrl = baseUrl+"api/V1/ContactUs/appFeedback";

	public static final String forgotPasswordUrl = baseUrl + "api/V1/ForgotPassword";

    public static final String evantageStatusUrl = baseUrl + "systems/ecommerce/User/Preferences/v11/PreferenceService.svc/json/getevantagestatus";

	/**
	 * The fixed path segments after "card" are part of the endpoint, and the caller appends more
	 * after the trailing slash.
	 */
	public static final String perkCardUrl = baseUrl + "systems/ecommerce/perks/perk/v11/PerkService.svc/json/get/card/150/250/";

    public static final String circularUrl = baseUrl + "systems/ecommerce/circular/v11/circularservice.svc/json/get/";

    public static final String saveShoppingListUrl = baseUrl+"systems/ecommerce/tools/shoppinglist/v11/shoppinglistservice.svc/json/save/list";

    public static final String getAllShoppingListUrl = baseUrl+"systems/ecommerce/tools/shoppinglist/v11/shoppinglistservice.svc/json/get/all";

    public static final String getAllShoppingListWithItemsUrl = baseUrl+"systems/ecommerce/tools/shoppinglist/v11/shoppinglistservice.svc/json/get/all?withItems=true";

	public static final String transactionsUrl = baseUrl + "systems/ecommerce/transactions/v11/transactions.svc/json/get";

	public static final String saveShoppingListItemUrl = baseUrl+"systems/ecommerce/tools/shoppinglist/v11/shoppinglistservice.svc/json/save/item";

	public static final String deleteShoppingListItemUrl = baseUrl+"systems/ecommerce/tools/shoppinglist/v11/shoppinglistservice.svc/json/delete/item/byid/";

	public static final String versionConfigUrl = baseUrl + "systems/ecommerce/application/version/v11/versionservice.svc/json/configuration/GE/android/1";
}
