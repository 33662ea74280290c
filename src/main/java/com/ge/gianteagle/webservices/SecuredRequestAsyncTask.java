/*
 * Runs one authenticated web request off the main thread and passes its outcome to a
 * GenericResponseHandler. onPreExecute records whether the network is available and shows a
 * loading dialog. runRequest first renews the session through maintainUserSession, then dispatches
 * on requestType to one loader or shopping-list writer. handleResult dismisses the dialog and
 * calls the handler on the main thread. All request helpers share the responseCode and
 * responseBody fields, so the last HTTP exchange decides the outcome, and per-type results are
 * kept in fields between the background and result phases.
 */
package com.ge.gianteagle.webservices;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableString;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.loader.AdvantageCardTask;
import com.ge.gianteagle.loader.ClippedEOffersTask;
import com.ge.gianteagle.loader.ConfigurationTask;
import com.ge.gianteagle.loader.PerksTask;
import com.ge.gianteagle.loader.StoresTask;
import com.ge.gianteagle.loader.WeeklySalesTask;
import com.ge.gianteagle.modal.DatasetWeeklySales;
import com.ge.gianteagle.pojos.Item;
import com.ge.gianteagle.pojos.ShoppingHistory;
import com.ge.gianteagle.pojos.ShoppingHistoryDetails;
import com.ge.gianteagle.pojos.ShoppingHistoryItemDetails;
import com.ge.gianteagle.pojos.ShoppingList;
import com.ge.gianteagle.pojos.ShoppingListDetails;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.pojos.WeeklySale;
import com.ge.gianteagle.sslfactory.SSLFactoryUtils;
import com.ge.gianteagle.utils.CustomParser;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.webapi.users.Token;
import com.ge.gianteagle.webapi.users.Users;
import com.ge.webservices.pojo.AsyncParams;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask used to call authenticated resources.
 *
 */
@SuppressWarnings("unchecked")
public class SecuredRequestAsyncTask extends AsyncTask<String, Void, Object>
{
	/**
	 * Used for the progress dialog and the session-expired dialog; a null context skips the dialog
	 * and the responseCode reset in onPreExecute.
	 */
	private final Context context;
	/**
	 * Set on the UI thread in onPreExecute and read in runRequest; when false no request is sent
	 * and responseCode keeps its previous value, normally 0.
	 */
	private boolean networkAvailable = false;
	private final GenericResponseHandler handler;

	/**
	 * Selects both the background work in runRequest and the handler call in handleResult; both
	 * switches use the same codes, so a new type needs a case in each.
	 */
	private final int requestType;

	private ProgressDialog progressDialog;
	/**
	 * Holds the body of the most recent exchange, or a session marker written by
	 * maintainUserSession that handleResult matches to choose the session-expired dialog.
	 */
	private String responseBody = "";
	private User user = new User();
	private WeeklySale weeklySale;
	/**
	 * Filled by loadShoppingLists for type 101; stays null if that load fails.
	 */
	private ArrayList<ShoppingList> shoppingList;
	/**
	 * Filled in place by loadShoppingList for type 124 and handed to the handler as the same
	 * instance.
	 */
	private final ArrayList<ShoppingList> shoppingLists;
	/**
	 * Id parsed from the create-list response; null when parsing fails.
	 */
	private String newListId;
	private final ShoppingHistoryDetails shoppingHistory = new ShoppingHistoryDetails();
	/**
	 * Status of the latest HTTP call made by any helper; 0 means no status was read. Helpers turn
	 * other non-zero failures into 403, and handleResult treats only 200 as success.
	 */
	private int responseCode = 0;
	private List<String> productNames = new ArrayList<String>();
	private List<Item> items = new ArrayList<Item>();
	private List<String> listIds = new ArrayList<String>();
	/**
	 * Stays -1 unless an add constructor sets it. For type 131, the values 11130, 11131 and 11132
	 * choose named, single-list or multi-list adds; any other value posts params[0] unchanged.
	 */
	private int addMode = -1;
	private String notes;
	private String shoppingListId;



	/**
	 * Base constructor for requests whose input, if any, comes through the execute parameters.
	 */
	public SecuredRequestAsyncTask(final GenericResponseHandler handler, final Context context,
			final int serviceType) {
		this.handler = handler;
		this.requestType = serviceType;
		this.context = context;
		shoppingLists = new ArrayList<ShoppingList>();
	}





	/**
	 * Adds the given items to every list in listIds; runRequest uses this with mode 11132.
	 */
	public SecuredRequestAsyncTask(final GenericResponseHandler handler, final int serviceType,
			final Activity activity, final List<Item> items,
			final List<String> listIds, final int addMode, final String notes) {
		this(handler, activity, serviceType);
		this.items = items;
		this.listIds = listIds;
		this.addMode = addMode;
		this.notes = notes;

	}


	/**
	 * Adds the given items to the single list listId; runRequest uses this with mode 11131.
	 */
	public SecuredRequestAsyncTask(final GenericResponseHandler handler, final Activity activity,
			final int serviceType, final List<Item> items,
			final String listId, final int addMode, final String notes) {
		this(handler, activity, serviceType);
		this.items = items;
		this.shoppingListId = listId;
		this.addMode = addMode;
		this.notes = notes;
	}


	/**
	 * Adds products by name only to every list in listIds; runRequest uses this with mode 11130.
	 */
	public SecuredRequestAsyncTask(final GenericResponseHandler handler, final Activity activity,
			final int serviceType, final List<String> productNames,
			final List<String> listIds, final int addMode, final String notes) {
		this(handler, activity, serviceType);
		this.productNames = productNames;
		this.listIds = listIds;
		this.addMode = addMode;
		this.notes = notes;
	}



	/**
	 * Posts one save-item request per item to shoppingListId. It adds to successcounter or
	 * failurecounter without resetting them, so callers clear the counters first. A post counts as
	 * a success only when the code is 200 and the body lacks the blocked-page marker; a
	 * JSONException skips that item without counting it.
	 */
	private void addItems(final List<Item> items, final String shoppingListId,
			String notes) {

		GeLog.logInfo("Add  to Shopping List", shoppingListId);
		final int  size= items.size();
		for (int i=0; i<size; i++) {
			try {

				final JSONObject listitems = new JSONObject();
				final JSONObject shoppingListItem = new JSONObject();
				if (items.get(i).getName()!=null &&  !items.get(i).getName().equalsIgnoreCase("")) {
					// Html.toHtml escapes special characters and wraps the text in tags, which the
					// regex then strips. A name like "A&B" is sent as "A&amp;B".
					shoppingListItem.put("name", Html.toHtml(new SpannableString(items.get(i).getName())).replaceAll("\\<.*?>", ""));
				} else {
					shoppingListItem.put("name","");
				}
				shoppingListItem.put("inCart", false);
				if (notes!=null && !notes.equalsIgnoreCase("")) {
					// notes are limited to 250 characters
					if(notes.length()<=250){
						shoppingListItem.put("notes",Html.toHtml(new SpannableString(notes)).replaceAll("\\<.*?>", ""));
					}else{	
						// This reassigns the parameter, so later items in the loop reuse the
						// shortened text. A 300-character note keeps its first 250 characters.
						notes = notes.substring(0, 250);
						shoppingListItem.put("notes",Html.toHtml(new SpannableString(notes)).replaceAll("\\<.*?>", ""));
					}
				} else {
					shoppingListItem.put("notes","");
				}


				shoppingListItem.put("ordinal", 1);

				shoppingListItem.put("productCode", items.get(i).getProductCode());

				final JSONObject quantity = new JSONObject();
				// Quantity is sent as a fraction with denominator 1, so an item count of 3 becomes
				// 3/1.
				quantity.put("numerator", items.get(i).getItemCount());
				quantity.put("denominator", 1);
				quantity.put("unit", "");
				shoppingListItem.put("quantity", quantity);


				final JSONObject promotion = new JSONObject();
				promotion.put("PromotionType",items.get(i).getPromotion().getPromotionType() );
				promotion.put("promotionValue", items.get(i).getPromotion().getPromotionValue());
				promotion.put("promotionEndDate", items.get(i).getPromotion().getEndDate());
				promotion.put("promotionStartDate", items.get(i).getPromotion().getStartDate());
				shoppingListItem.put("promotion", promotion);

				listitems.put("shoppingListItem", shoppingListItem);
				listitems.put("shoppingListId", shoppingListId);
				GeLog.logInfo("Add Items Json String", listitems.toString());


				GeLog.logInfo("CurrentRequests size" + size ,"processiong request no-->" + 0);
				// postJson overwrites responseCode, so after the loop the code reflects only the
				// last item's request.
				responseBody = postJson(UrlConstants.saveShoppingListItemUrl, listitems.toString());
				if (responseCode == 200 && !responseBody.contains("Blocked by Websense")) {
					successcounter += 1;
					GeLog.logInfo("ADD Item Response ",  responseBody);
				} else {
					// A non-zero failure is recorded as 403; 0 means no status was read and is
					// left as is.
					if (responseCode!=0) {
						responseCode=403;
						failurecounter+=1;
					} else {
						failurecounter += 1;
					}
				}
			} catch (final JSONException e) {
				final String exception = e.getMessage();
				GeLog.logError("Exception", exception);
			}
		}
	}


	/**
	 * Decides before every request whether the session needs renewing, using two stored
	 * millisecond timestamps. A timestamp that is unparseable, 0 or in the future is replaced with
	 * now, which gives an age of 0. If either age reaches 3,540,000 ms (59 minutes), the refresh
	 * token is exchanged and the user is reloaded. Otherwise, if the last successful request is at
	 * least 1,020,000 ms (17 minutes) old, only the user is reloaded. Returns false, with a marker
	 * in responseBody, when the session cannot be kept.
	 */
	private boolean maintainUserSession()
	{
		final String lastRequestTime = Utils.getSharedPref(GeConstants.lastRequestTimeKey, "0");
		final String webApiRequestTime = Utils.getSharedPref(GeConstants.webApiLastRequestTimeKey, "0");
		long lastRequestTimeDiff = 0;
		long webApiRequestTimeDiff = 0;
		// An empty stored value leaves this age at 0.
		if (!lastRequestTime.equals(""))
		{
			long _lastRequestTime = 0;
			try
			{
				_lastRequestTime = Long.parseLong(lastRequestTime);
			}
			catch (final NumberFormatException ignore)
			{
			}
			if (_lastRequestTime == 0)
			{
				_lastRequestTime = System.currentTimeMillis();
			}
			// A timestamp ahead of the clock would give a negative age; resetting it to now yields
			// 0 instead.
			if (System.currentTimeMillis() - _lastRequestTime < 0)
			{
				_lastRequestTime = System.currentTimeMillis();
			}
			lastRequestTimeDiff = System.currentTimeMillis() - _lastRequestTime;
		}
		if (!webApiRequestTime.equals(""))
		{
			long _webApiRequestTime = 0;
			try
			{
				_webApiRequestTime = Long.parseLong(webApiRequestTime);
			}
			catch (final NumberFormatException ignore)
			{
			}
			if (_webApiRequestTime == 0)
			{
				_webApiRequestTime = System.currentTimeMillis();
			}
			if (System.currentTimeMillis() - _webApiRequestTime < 0)
			{
				_webApiRequestTime = System.currentTimeMillis();
			}
			webApiRequestTimeDiff = System.currentTimeMillis() - _webApiRequestTime;
		}
		// Example: a last request 20 minutes ago and a token refresh 30 minutes ago give ages of
		// 1,200,000 and 1,800,000 ms. Neither reaches 3,540,000, but 1,200,000 reaches 1,020,000,
		// so only the user information is fetched.
		if ((webApiRequestTimeDiff >= 3540 * 1000) || (lastRequestTimeDiff >= 3540 * 1000))
		{
			Utils.appendLogFile("SecuredRequestAsyncTask#maintainUserSession#refreshToken");
			// The stored refresh token is appended directly to the refresh URL.
			final AsyncParams refreshTokenRequest = new AsyncParams(UrlConstants.refreshTokenUrl + Utils.getSharedPref("refresh_token", ""));
			refreshTokenRequest.setMethod(2);
			refreshTokenRequest.setServiceType(3);
			refreshTokenRequest.setResponseType(3);
			refreshTokenRequest.setClazz(Token.class);
			refreshTokenRequest.setRequest("");


			final String auth = executeRequest(refreshTokenRequest);
			if (responseCode == 200)
			{
				final Gson gson = GEApplication.getGson();
				final Token _token = gson.fromJson(auth, Token.class);
				// A 200 response with no token, or with an error in it, saves nothing and still
				// lets the request go on.
				if (_token != null && _token.getError() == null)
				{
					// Saving the refresh time restarts the 59-minute window measured above.
					Utils.saveSharedPref(GeConstants.webApiLastRequestTimeKey, System.currentTimeMillis() + "");
					Utils.saveSharedPref("access_token", _token.getAccessToken());
					Utils.saveSharedPref("refresh_token", _token.getRefreshToken());
					// fetch the new user guid
					responseCode = fetchUserInformation();
					if (responseCode == 401)
					{
						responseBody = "Given token id was not found or expired";
						return false;
					}
				}
			}
			else
			{
				// A 400 from the refresh call maps to the expired marker, which handleResult turns
				// into session-expired dialog mode 4; any other code maps to the generic failure
				// marker.
				if (responseCode == 400)
				{
					responseBody = "REFRESH_TOKEN_EXPIRED";
					return false;
				}
				else
				{
					responseBody = "REFRESH_TOKEN_FAILURE";
					return false;
				}
			}
		}
		else if (lastRequestTimeDiff >= 17 * 60 * 1000)
		{
			Utils.appendLogFile("SecuredRequestAsyncTask#maintainUserSession#getUserInformation");
			responseCode = fetchUserInformation();
			if (responseCode == 401)
			{
				responseBody = "Given token id was not found or expired";
				return false;
			}

		}
		return true;
	}


	/**
	 * Loads the current user with the stored credentials and returns the resulting status code. On
	 * a 200 with a parsable results object, it saves the user and guid, clears the guest store
	 * preference, then runs the follow-up loader tasks. It calls run() directly on this background
	 * thread, so they finish before the main request starts. A missing results key is logged and
	 * saves nothing, yet 200 is still returned.
	 */
	private int fetchUserInformation()
	{
		final AsyncParams currentUserRequest = new AsyncParams(UrlConstants.mobileUserUrl);
		currentUserRequest.authenticate();
		currentUserRequest.setServiceType(3);
		currentUserRequest.setResponseType(3);
		currentUserRequest.setClazz(Users.class);
		final String response = executeRequest(currentUserRequest);
		if (responseCode == 200 && !response.equals(""))
		{
			JSONObject jsonObject;
			Users webApiUser = null;
			try
			{
				jsonObject = new JSONObject(response);
				final String result = jsonObject.getJSONObject("results").toString();
				final Gson gson = GEApplication.getGson();
				webApiUser = gson.fromJson(result, Users.class);

			}
			catch (final JSONException ignore)
			{
				GeLog.logException(ignore);
			}
			if (webApiUser != null)
			{
				Utils.appendLogFile("SecuredRequestAsyncTask#doInBackground#onNewLogin");
				Utils.saveSharedPref("primary_store_guest_user", "");
				GeLog.logError("existingToken", "existingToken " + (GEApplication.getToken() != null));
				GEApplication.saveWebApiUser(webApiUser);
				GEApplication.setRememberChecked(GEApplication.getRememberChecked());
				GeLog.logError("newToken", "newToken " + (GEApplication.getToken() != null));
				Utils.saveSharedPref("guid", webApiUser.getUserGUID());
				new ConfigurationTask().run();
				// The card, e-offer and perks loaders run only in application state 2; the store
				// and weekly sales loaders run only when GeConstants.geFavouriteSet is true.
				if (GEApplication.getInstance().getCurrentState() == 2)
				{
					new AdvantageCardTask().run();
					new ClippedEOffersTask().run();
					new PerksTask().run();
				}
				if (GeConstants.geFavouriteSet)
				{
					new StoresTask().run();
					new WeeklySalesTask().run();
				}
			}
		}
		return responseCode;
	}

	/**
	 * Posts one request for every pair of name and list id, so 3 names and 2 lists make 6 posts.
	 * The counters are reset here, and a result of 5 successes and 1 failure reaches the handler
	 * as {5, 1}. Each item gets a fixed product code, a quantity of 1/1 and empty notes.
	 */
	private void addNamedItemsToLists(){
		successcounter = 0;
		failurecounter = 0;
		final int requestSize=productNames.size()*listIds.size();
		int fromRequest=0;
		for (int j=0;j<productNames.size();j++) {
			for (final String shoppingListId  : listIds){

				try {

					final JSONObject listitems = new JSONObject();
					final JSONObject shoppingListItem = new JSONObject();
					if (productNames.get(j)!=null &&  !productNames.get(j).equalsIgnoreCase("")) {
						shoppingListItem.put("name", Html.toHtml(new SpannableString(productNames.get(j))).replaceAll("\\<.*?>", ""));
					} else {
						shoppingListItem.put("name","");
					}
					shoppingListItem.put("inCart", false);

					shoppingListItem.put("notes","");

					shoppingListItem.put("ordinal", 1);
					shoppingListItem.put("productCode", "111");

					final JSONObject quantity = new JSONObject();
					quantity.put("numerator", 1);
					quantity.put("denominator", 1);
					quantity.put("unit", "");
					shoppingListItem.put("quantity", quantity);

					listitems.put("shoppingListItem", shoppingListItem);
					listitems.put("shoppingListId", shoppingListId);
					GeLog.logInfo("Add Items Json String" + requestSize, listitems.toString());

					GeLog.logInfo("TotalRequests" + requestSize , "processiong request no-->" + fromRequest);
					responseBody= postJson(UrlConstants.saveShoppingListItemUrl,listitems.toString());
					if (responseCode==200&&responseBody!=null&&!responseBody.contains("Blocked by Websense")) {
						successcounter+=1;
						GeLog.logInfo("ADD Item Response ",  responseBody);
					}else {
						if (responseCode!=0) {
							responseCode=403;
							failurecounter+=1;
						} else {
							failurecounter+=1;
						}
					}
				} catch (final JSONException e) {
					final String exception = e.getMessage();
					GeLog.logError("Exception", exception);

				}

				// Counts attempted posts for the log only, including ones that threw.
				fromRequest++;
			}



		}

	}



	/**
	 * The argument is posted unchanged as the whole request body; used for type 131 when addMode
	 * matches no multi-add value. Only responseCode and responseBody change.
	 */
	private void addItemJson(final String shoppingListId) {
		responseBody= postJson(UrlConstants.saveShoppingListItemUrl,shoppingListId);
		if (responseCode==200&&responseBody!=null&&!responseBody.contains("Blocked by Websense")) {
			GeLog.logInfo("ADD Item Response ",  responseBody);
		}else {
			if (responseCode!=0) {
				responseCode=403;
			}
		}
	}


	/**
	 * Resets the counters once, then lets addItems accumulate across lists, so 2 items and 3 lists
	 * give 6 posts with totals covering all of them. An exception thrown while handling one list
	 * stops the remaining lists.
	 */
	private void addItemsToLists() {
		successcounter = 0;
		failurecounter = 0;
		final int requestSize=items.size()*listIds.size();
		GeLog.logInfo("Total requests", "" + requestSize);
		try {
			for (final String listId : listIds){
				addItems(items, listId , notes);
			}
		} catch (final Exception e) {
			final String exception= e.getMessage(); 
			GeLog.logError("Exception", exception);
		}
	}

	/**
	 * The argument is appended to the delete URL; on success the raw responseBody goes to the
	 * handler.
	 */
	private void deleteItem(final String shoppingListId) {
		responseBody=fetchUrlWithSuffix(UrlConstants.deleteShoppingListItemUrl, shoppingListId);
		GeLog.logInfo("Response Code", "Response Code unclip" + responseCode);
		if (responseCode==200&&responseBody!=null&&!responseBody.contains("Blocked by Websense")) {

			GeLog.logInfo("Delete Item Response","Delete Item Response" + responseBody);

		} else  {
			if (responseCode!=0) {
				responseCode=403;
			}
		}
	}








	/**
	 * Replaces the contents of the shared shoppingLists list only on success, so a failed load
	 * keeps what the list held before.
	 */
	private void loadShoppingList() {
		responseBody = fetchUrl(UrlConstants.getAllShoppingListWithItemsUrl);
		GeLog.logInfo("Shopping Card Response code ", "" + responseCode);
		if (responseCode==200&&responseBody!=null&&!responseBody.contains("Blocked by Websense")) {
			GeLog.logInfo("Shopping List Response ", "Shopping List Response"+responseBody);
			final CustomParser customParser = new CustomParser();
			shoppingLists.clear();
			shoppingLists.addAll(customParser.parseShoppingLists(responseBody));
		} else {
			if (responseCode!=0) {
				responseCode=403;
			}
		}
	}



	/**
	 * Posts params[0] as the body and reads the new list's id from the response. If the body
	 * cannot be parsed or lacks an id, a 200 becomes 403, so the handler gets a failure instead of
	 * a null id.
	 */
	private void createList(final String deviceToken) {


		responseBody = postJson(UrlConstants.saveShoppingListUrl, deviceToken);
		GeLog.logInfo("Create List Response ", "Create List Response " + responseBody);


		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(responseBody);
			newListId = jsonObject.getString("id");
		} catch (final JSONException e) {
			e.getMessage();
			if (responseCode == 200) {
				responseCode = 403;
			}
		}
	}



	/**
	 * Fills the shoppingHistory field; the loop variable of the same name is a separate object. A
	 * missing key throws into the catch, which sets responseCode to 403 so the history is reported
	 * as a failure.
	 */
	private void loadShoppingHistory() {
		responseBody = fetchUrl(UrlConstants.transactionsUrl);
		GeLog.logInfo("Shopping Card Response ", "Shopping Card Response " + responseBody);
		try {
			if (responseCode==200&&responseBody!=null&&!responseBody.contains("Blocked by Websense")) {
				final JSONObject parent = new JSONObject(responseBody);
				final JSONArray mapGetTransactionsForUserResult = parent.getJSONArray("MapGetTransactionsForUserResult");


				GeLog.logInfo("Shopping Card Response ", "" + mapGetTransactionsForUserResult.length());

				final ArrayList<ShoppingHistory> shoppingList = new ArrayList<ShoppingHistory>();

				for (int i = 0; i < mapGetTransactionsForUserResult.length(); i++) {
					final JSONObject shoppingObject = mapGetTransactionsForUserResult.getJSONObject(i);
					final ShoppingHistory shoppingHistory = new ShoppingHistory();
					shoppingHistory.setStoreName(shoppingObject.getString("StoreName"));
					shoppingHistory.setTransactionDate(shoppingObject.getString("TransactionDate"));
					shoppingHistory.setTransactionSavings(shoppingObject.getString("TransactionSavings"));
					shoppingHistory.setTransactionTotal(shoppingObject.getString("TransactionTotal"));

					final ArrayList<ShoppingHistoryItemDetails> list = new ArrayList<ShoppingHistoryItemDetails>();
					final JSONArray detailsArray = shoppingObject.getJSONArray("Details");
					for (int j = 0; j < detailsArray.length(); j++) {
						final JSONObject detailsObject = detailsArray.getJSONObject(j);
						final ShoppingHistoryItemDetails shoppingDetails = new ShoppingHistoryItemDetails();
						shoppingDetails.setDescription(detailsObject.getString("Description"));
						shoppingDetails.setPrice(detailsObject.getString("Price"));
						shoppingDetails.setProductCode(detailsObject.getString("ProductCode"));
						list.add(shoppingDetails);
					}
					shoppingHistory.setDetails(list);
					shoppingList.add(shoppingHistory);
				}
				// The history list is set only after every transaction has parsed, so a parse that
				// throws partway leaves the field unset.
				shoppingHistory.setShoppingHistoryList(shoppingList);
			}else {
				if (responseCode!=0) {
					responseCode=403;
				}
			}
		}catch (final Exception e) {
			GeLog.logError("Exception","Exception: " + e.getMessage());
			responseCode = 403;
		}

	}



	/**
	 * Maps the whole response onto ShoppingListDetails with Gson, which builds List fields as
	 * ArrayList, the type the cast below relies on.
	 */
	private void loadShoppingLists() {
		responseBody = fetchUrl(UrlConstants.getAllShoppingListUrl);
		GeLog.logInfo("Shopping Card Response code ", "Shopping Card Response code " + responseCode);
		if (responseCode==200&&responseBody!=null&&!responseBody.contains("Blocked by Websense")) {
			GeLog.logInfo("Shopping Card Response ", "Shopping Card Response " + responseBody);
			final Gson gson = new Gson();
			final ShoppingListDetails shoppingListDetails = gson.fromJson(responseBody, ShoppingListDetails.class);
			shoppingList = (ArrayList<ShoppingList>) shoppingListDetails.getShoppingLists();
		} else {
			if (responseCode!=0) {
				responseCode=403;
			}
		}
	}


	/**
	 * Appends region to the circular URL. On failure it returns whatever weeklySale already held,
	 * which is null for a new task; handleResult publishes the sale to DatasetWeeklySales only on
	 * 200.
	 */
	public WeeklySale fetchWeeklySale(final String region) {
		responseBody = fetchUrl(UrlConstants.circularUrl + region);
		GeLog.logInfo("Response Code", "Response Code Weekly sales" + responseCode);
		if (responseCode==200&&responseBody!=null&&!responseBody.contains("Blocked by Websense")) {
		final Gson gson = new Gson();
		weeklySale = gson.fromJson(this.responseBody, WeeklySale.class);
		} else {
			if (responseCode!=0) {
				responseCode=403;
			}
		}
		return weeklySale;
	}


	/**
	 * Executes the specified web service request and stores its response code.
	 * 
	 * @param request
	 *            The web service request to execute.
	 * @return The string response from the server, or an empty string.
	 */
	public String executeRequest(final AsyncParams request)
	{
		// Resets responseCode only when a connection was created; with a null connection the
		// previous code stays and an empty string is returned. If reading the body throws, the
		// status already read is kept and the body is empty.
		final HttpsURLConnection conn = SSLFactoryUtils.createConnection(request);
		String line = "";
		if (conn != null)
		{
			String responseStr = "";
			responseCode = 0;
			try
			{
				responseCode = conn.getResponseCode();
				responseStr = Utils.readStream(conn.getInputStream());
			}
			catch (final Exception ignore)
			{
				GeLog.logError("Error", "Exception" + ignore.getMessage());
			}
			finally
			{
				// Disconnect runs whether or not reading succeeded.
				conn.disconnect();
			}
			line = responseStr;
		}
		return line;
	}

	/**
	 * Reads the error stream for any status other than 200, so a failure body can still be matched
	 * for token markers. Returns null when opening or reading throws, which is why callers check
	 * responseBody for null.
	 */
	public String fetchUrlWithSuffix(final String urlStr, final String suffix) {
		String line = null;

		try {
			final HttpURLConnection conn = SSLFactoryUtils.createConnection(urlStr + suffix, true);
			String responseStr = "";
			responseCode = conn.getResponseCode();
			responseStr = Utils.readStream(responseCode == 200 ? conn
					.getInputStream() : conn.getErrorStream());
			line = responseStr;
		} catch (final Exception e) {
			GeLog.logError("Error", "Exception" + e.getMessage());
		}


		return line;

	}




	/**
	 * Runs on the main thread. It dismisses the dialog, then on 200 stores the current time as the
	 * last request time read by maintainUserSession, and passes the field for requestType to the
	 * handler with a type label. Otherwise, session markers in responseBody open the
	 * session-expired dialog and nothing reaches the handler; other failures go to onFailure with
	 * the status code.
	 */
	protected void handleResult(final Boolean result) {
		super.onPostExecute(result);

		if (progressDialog != null && progressDialog.isShowing()) {
			// A failed dismiss is only logged, so the handler is still called.
			try {
				progressDialog.dismiss();
			} catch (final Exception e) {
				GeLog.logError("Exception", "Exception :" + e.getMessage());

			}
		}

		if (responseCode == 200)
		{

			Utils.saveSharedPref(GeConstants.lastRequestTimeKey, "" + System.currentTimeMillis());
			switch (requestType) {

			case 101: // user shopping lists
				handler.onSuccess(shoppingList, "successFromShoppingList");
				break;

			case 124: // shopping lists with items
				handler.onSuccess(shoppingLists, "successFromShoppingList");
				break;


			case 119: // create list
				handler.onSuccess(newListId, "119");
				break;

			case 131: // add to shopping list

				// Multi-add modes report an int array of success and failure counts instead of a
				// body.
				if(addMode==11131
						|| addMode==11132
						|| addMode==11130){
					final int result1[]={successcounter,failurecounter};
					handler.onSuccess(result1, "successFromAddToShoppingList");
				} else {
					handler.onSuccess(responseBody, "successFromAddToShoppingList");
				}
				break;

			case 132: // delete item
				handler.onSuccess(responseBody, "successfromdeleteitem");							
				break;


			case 117: // weekly sale
				DatasetWeeklySales.setWeeklySale(weeklySale);
				handler.onSuccess(weeklySale, "successFromWeeklySale");
				break;

			case 109: // shopping history
				handler.onSuccess(shoppingHistory, "successFromShoppingHistory");
				break;

			default:
				break;
			}
		}else{

			// Markers set by maintainUserSession, and an InvalidToken body from the server, are
			// checked before any handler call.
			if(responseBody!=null && (responseBody.contains("InvalidToken")|| responseBody.contains("REFRESH_TOKEN_FAILURE")||responseBody.contains("REFRESH_TOKEN_EXPIRED")||responseBody.contains("Given token id was not found or expired"))){
				if(responseBody.contains("REFRESH_TOKEN_EXPIRED"))
				{
					UtilsDialog.startSessionExpired(context,true,4);

				}
				else if(responseBody.contains("Given token id was not found or expired") || responseBody.contains("InvalidToken")){
					UtilsDialog.startSessionExpired(context,true,1);
				}
				else{
					UtilsDialog.startSessionExpired(context,false,2);
				}
			} else {
				// Multi-add modes report their counts through onSuccess even on failure, so the
				// caller sees partial results. For example, if the last post fails, the code is
				// 403 but counts such as {4, 2} still go to onSuccess.
				if (131 == requestType) {
					if(addMode==11131
							|| addMode==11132
							|| addMode==11130){
						final int result1[]={successcounter,failurecounter};
						handler.onSuccess(result1, "successFromAddToShoppingList");
					} else {
						handler.onFailure("Add Item", responseCode);
					}
				} else if (117 == requestType) {
					handler.onFailure("failureFromWeeklySale", responseCode);
				}
				else{
					handler.onFailure("failure", responseCode);
				}
			}

		}

	}


	/**
	 * Follows the same reading rules as fetchUrlWithSuffix for a URL without a suffix: the error
	 * stream on non-200, and null on an exception.
	 */
	public String fetchUrl(final String urlStr) {
		String line = null;
		try {
			final HttpsURLConnection conn = SSLFactoryUtils.createConnection(urlStr, true);
			String responseStr = "";
			responseCode = conn.getResponseCode();
			responseStr = Utils.readStream(responseCode == 200 ? conn
					.getInputStream() : conn.getErrorStream());
			line = responseStr;
		} catch (final Exception e) {
			GeLog.logError("Exception", "Exception :" + e.getMessage());
		}

		return line;
	}




	/**
	 * Sends json as the body of an authenticated request built through AsyncParams. It follows
	 * executeRequest's rules: responseCode resets to 0 when a connection exists, and the result is
	 * empty, never null, when no connection or body is available.
	 */
	public String postJson(final String url, final String json) {
		final AsyncParams request = new AsyncParams(url);
		request.authenticate();
		request.setMethod(2);
		String line = "";
		request.setRequest(json);
		final HttpsURLConnection conn = SSLFactoryUtils.createConnection(request);
		if (conn != null)
		{
			String responseStr = "";
			responseCode = 0;
			try
			{
				responseCode = conn.getResponseCode();
				responseStr = Utils.readStream(conn.getInputStream());
			}
			catch (final Exception ignore)
			{
				GeLog.logError("Error", "Exception" + ignore.getMessage());
			}
			finally
			{
				conn.disconnect();
			}
			line = responseStr;
		}
		return line;
	}








	@Override
	protected Object doInBackground(final String... params)
	{
		// Background-thread entry point; all network work, including session renewal, happens
		// here.
		return runRequest(params);
	}

	@Override
	protected void onPostExecute(final Object result)
	{
		// runRequest always yields a Boolean, so the cast holds; the outcome is decided from
		// responseCode and responseBody, not from this value.
		handleResult((Boolean)result);
	}

	@Override
	protected void onPreExecute()
	{

		super.onPreExecute();
		// Checked on the UI thread before the background work starts.
		networkAvailable = NetworkUtils.isNetworkAvailable();
		if (context != null)
		{
			// reset the last response code
			responseCode = 0;

			// The dialog is created once per task and made non-cancelable, so the user waits until
			// handleResult dismisses it.
			if (progressDialog == null)
			{
				progressDialog = new ProgressDialog(context);
			}
			progressDialog.setMessage(GEApplication.getInstance().getResources().getString(
					R.string.dialog_loading));
			progressDialog.setCancelable(false);
			if (!progressDialog.isShowing())
			{
				progressDialog.show();
			}
		}
	}

	/**
	 * Tallies for the multi-add modes, written by the add helpers and read by handleResult.
	 */
	private int successcounter = 0;
	private int failurecounter = 0;

	/**
	 * Runs the request.
	 * 
	 * @param params
	 *            The set of input parameters.
	 * @return Always true.
	 */
	protected Boolean runRequest(final String... params)
	{
		// Without a network nothing runs, and handleResult sees the unchanged responseCode,
		// normally 0, and reports a failure.
		if (networkAvailable)
		{
			// refresh the security token
			if (!maintainUserSession())
			{
				// Returning early skips the request; handleResult reads the marker left in
				// responseBody.
				return true;
			}

			switch (requestType) {

			case 101: // user shopping lists
				loadShoppingLists();
				break;
			case 124: // shopping lists with items
				loadShoppingList();
				break;

			case 119: // create list

				// params[0] is required here and in the 132, 117 and plain add cases; executing
				// with no parameters throws ArrayIndexOutOfBoundsException.
				createList(params[0]);							
				break;

			case 131: // add to shopping list
				GeLog.logError("Tag","addToItemServiceType is  " + addMode + " notes " + notes);

				if (addMode==11130){
					addNamedItemsToLists();
				}
				else if (addMode==11131){
					// addItems does not reset the counters itself, so they are cleared here.
					successcounter=0;
					failurecounter=0;
					addItems(items, shoppingListId, notes);
				}
				else if (addMode==11132){
					addItemsToLists();
				}
				else {
					addItemJson(params[0]);							
				}
				break;


			case 132: // delete item
				deleteItem(params[0]);							
				break;   

			case 117: // weekly sale
				fetchWeeklySale(params[0]);
				break;

			case 109: // shopping history
				loadShoppingHistory();
				break;

			default:
				break;
			}

		}
		return true;
	}
}
