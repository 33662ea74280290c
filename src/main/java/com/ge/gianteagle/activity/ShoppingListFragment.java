/*
 * Shows one shopping list at a time under an All, Completed or Needed filter. The user can add
 * items through the scan pop-up, edit, strike or delete them, and switch lists, and a footer sums
 * up saved offers. List requests go out through SecuredRequestAsyncTask with this fragment as the
 * GenericResponseHandler. onSuccess applies each result, keyed by an identifier string, to
 * shoppingLists, allItems and visibleItems, then re-runs filterItems. The list names, sort, item
 * details and clipped offers screens are started for a result and routed back through
 * onActivityResult by request code. Offer data flows separately: onResume starts loadEOffers and
 * loadEnrollment, enrollmentHandler chains into loadEAdvantage, and the offer handlers end in
 * updateSavingsSummary.
 */
package com.ge.gianteagle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.eOffer.ClippedeOffersActivity;
import com.ge.gianteagle.eOffer.EOffersManager;
import com.ge.gianteagle.eOffer.EoffersUtility;
import com.ge.gianteagle.modal.DatasetEOffers;
import com.ge.gianteagle.pojos.EOfferItem;
import com.ge.gianteagle.pojos.JsonAddShoppingListRequest;
import com.ge.gianteagle.pojos.Quantity;
import com.ge.gianteagle.pojos.ShoppingList;
import com.ge.gianteagle.pojos.ShoppingListItem;
import com.ge.gianteagle.pojos.webapi.EnrollmentUpdate;
import com.ge.gianteagle.pojos.webapi.EofferResults;
import com.ge.gianteagle.pojos.webapi.Eoffers;
import com.ge.gianteagle.pojos.webapi.eadvantage.EAdvantage;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.tagging.TaggingConstants;
import com.ge.gianteagle.uicomponents.ShoppingListAdapter;
import com.ge.gianteagle.uicomponents.ShoppingListScanPopUp;
import com.ge.gianteagle.utils.AddShoppingListHelper;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDB;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.webservices.GenericResponseHandler;
import com.ge.gianteagle.webservices.SecuredRequestAsyncTask;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation value is the same page name passed to the AppTagging calls below.
 */
@TaggingAnnotation(key = "shopping list", value = "shopping list:my shopping list")
public class ShoppingListFragment extends GEFragment implements View.OnClickListener, GenericResponseHandler {

	/**
	 * These views are package-private so the view injector in the same package can assign them.
	 * They are null until ButterKnife.inject runs in onCreateView.
	 */
	TextView sortTextView;
	TextView listTitle;
	ListView shoppingListView;
	FrameLayout dimLayout;
	RelativeLayout clippedOfferFooterLayout;
	TextView clippedeOffersCountSavings;
	EditText itemNameEditText;
	TextView listtext;

	private ShoppingListAdapter adapter;

	private ShoppingListScanPopUp scanPopUp;

	/**
	 * visibleItems is the list handed to the adapter and holds the filtered, ordinal-sorted view
	 * of allItems. Positions from the list view index into it.
	 */
	private final List<ShoppingListItem> visibleItems = new ArrayList<>();
	/**
	 * allItems holds every item of the current list. filterItems reassigns it to the result of
	 * sortItems, which is the same list sorted in place.
	 */
	private List<ShoppingListItem> allItems = new ArrayList<>();
	private final List<ShoppingList> shoppingLists = new ArrayList<>();
	/**
	 * manualAdd is set by the pop-up's add button before addItem, and only while it is set does an
	 * add response append pendingItem. It is reset once the item is appended.
	 */
	private boolean manualAdd = false;
	/**
	 * pendingItem carries the item being added from addItem to its response; addShoppingList also
	 * reads its notes.
	 */
	private ShoppingListItem pendingItem = new ShoppingListItem();
	/**
	 * visibleIndices.get(i) is the index in allItems of visibleItems.get(i), and the delete,
	 * in-cart and edit results use it to reach the allItems entry. Example: allItems [A in cart,
	 * B, C] under "Needed" gives visibleItems [B, C] and visibleIndices [1, 2].
	 */
	private final List<Integer> visibleIndices = new ArrayList<>();
	/**
	 * sortType starts at "All", one of the three values filterItems understands, and is sent to
	 * the sort screen.
	 */
	private String sortType = "All";
	private String lastItemName = "";
	private boolean needsRefresh = false;
	/**
	 * Both lists are filled by eAdvantageHandler, and only their sizes feed the offer count in
	 * updateSavingsSummary.
	 */
	ArrayList<Eoffers> clippedEoffers = new ArrayList<>();
	ArrayList<Eoffers> eAdvantageOffers = new ArrayList<>();

	/**
	 * The product code is preferred over the name when present. Example: a manual add with no
	 * product code, name "milk" and numerator 2 gives "manual add;milk;2;". Without manual add the
	 * same item gives ";milk;2;".
	 */
	private String buildTaggingString(final ShoppingListItem item, final boolean manualAdd) {
		StringBuilder tagging = new StringBuilder();
		if(manualAdd){
			tagging.append("manual add");
		}
		tagging.append(";").append(item.getProductCode() != null?item.getProductCode():item.getName())
				.append(';').append(item.getQuantity().getNumerator()).append(";");
		return tagging.toString();
	}


	/**
	 * Sorts the given list in place by ordinal, highest first, and returns that same list, so
	 * ordinals 1, 3, 2 come out as 3, 2, 1. Equal ordinals compare as 0, and Collections.sort is
	 * stable, so such items keep their order.
	 */
	private List<ShoppingListItem> sortItems(List<ShoppingListItem> shoppingListItems) {
		Comparator comparator = new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return compareOrdinal((ShoppingListItem) lhs, (ShoppingListItem) rhs);
			}

			private int compareOrdinal(final ShoppingListItem lhs, final ShoppingListItem rhs) {
				return lhs.getOrdinal() > rhs.getOrdinal() ? -1 : (lhs.getOrdinal() == rhs.getOrdinal() ? 0 : 1);
			}
		};
		Collections.sort(shoppingListItems, comparator);
		return shoppingListItems;
	}

	/**
	 * Handles the item details result. The position extra indexes visibleItems, and visibleIndices
	 * maps it to the same item in allItems. Notes, id and count (1 when the extra is absent) are
	 * written before filterItems re-sorts and rebuilds both views. A null Intent changes nothing.
	 */
	private void onItemEdited(Intent data) {
		if (data != null) {
			GeLog.logInfo("Position in Activity Result", data.getStringExtra("position"));
			int position = Integer.parseInt(data.getStringExtra("position"));
			ShoppingListItem item = visibleItems.get(position);
			item.setNotes(data.getStringExtra("notes"));
			item.setId(data.getStringExtra("id"));
			GeLog.logInfo("Numerator in Activity Result", "" + data.getIntExtra("itemcount", -1));
			item.getQuantity().setNumerator(data.getIntExtra("itemcount", 1));
			visibleItems.set(position, item);
			allItems.set(visibleIndices.get(position), item);
			filterItems(sortTextView.getText().toString());
		}
	}

	/**
	 * Labels and the given name are compared after trimming and with case, so " Home " matches
	 * "Home" but "home" does not. The first match ends the search.
	 */
	private boolean listExists(String listName) {
		for (Iterator<ShoppingList> iterator = shoppingLists.iterator(); iterator.hasNext(); ) {
			ShoppingList shoppingList = iterator.next();
			if (shoppingList.getLabel().trim().equals(listName.trim())) {
				GeLog.logInfo("The Shopping List Added is :", listName);
				return true;
			}
		}
		return false;
	}

	/**
	 * The listName extra is an index into shoppingLists; -1, returned when it is missing, falls
	 * back to the default list. A valid index copies that list's items into both views, points the
	 * adapter at its id, and stores its label in GeConstants.defaultListName, which makes later
	 * getDefaultListIndex calls resolve to the chosen list. An index past the end changes nothing.
	 */
	private void onListSelected(Intent data) {
		if (data != null) {
			int currentListIndex = data.getIntExtra("listName", -1);

			if (currentListIndex == -1) {
				currentListIndex = getDefaultListIndex();
			}
			if (visibleItems != null && shoppingLists != null && currentListIndex != -1 && shoppingLists.size() > currentListIndex) {
				visibleItems.clear();
				visibleItems.addAll(shoppingLists.get(currentListIndex).getShoppingListItems());
				allItems.clear();
				allItems.addAll(visibleItems);
				filterItems(sortTextView.getText().toString());
				adapter.setShoppingListId(shoppingLists.get(currentListIndex).getId());
				listTitle.setText(shoppingLists.get(currentListIndex).getLabel());
				listtext.setText(shoppingLists.get(currentListIndex).getLabel());
				GeConstants.defaultListName = shoppingLists.get(currentListIndex).getLabel();
			}
		}
	}

	/**
	 * A new non-empty name is sent as a create request, an existing name shows a toast, and an
	 * empty name shows the empty-name toast. The request goes out only with a network and while
	 * the user stays signed in; otherwise nothing happens and no message is shown. The new list's
	 * notes come from pendingItem.
	 */
	private void addShoppingList(final String listName) {
		if (!listExists(listName) && listName != null && listName.length() > 0) {
			JSONObject jsonString = new JSONObject();
			try {
				JsonAddShoppingListRequest addShoppingListRequest = new JsonAddShoppingListRequest();
				addShoppingListRequest.setLabel(listName);
				addShoppingListRequest.setNotes(pendingItem.getNotes());
				jsonString.put("shoppingList", addShoppingListRequest.toJson());
				if (NetworkUtils.isNetworkAvailable(getActivity()) && GEApplication.getKeepSignedIn()) {
					new SecuredRequestAsyncTask(this, getActivity(), 119).execute(jsonString.toString());
				}
			} catch (JSONException e) {
				GeLog.logError("Exception", e.getMessage());
			}
		} else if (listExists(listName)) {
			Toast.makeText(getActivity(), R.string.shoppinglist_name_already_exists, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), R.string.shoppinglist_name_should_not_be_empty, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Without a network the request is skipped and the current lists stay as they are.
	 */
	private void refreshShoppingLists() {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			new SecuredRequestAsyncTask(this, getActivity(), 124).execute("");
		}
	}

	/**
	 * The sort screen returns its choice in "sortby". It becomes the label text, which later calls
	 * read back through sortTextView, and also the filter applied now.
	 */
	private void onSortChanged(Intent data) {
		if (data != null) {
			sortType = data.getStringExtra("sortby");
			sortTextView.setText(sortType);
			filterItems(sortType);
		}
	}

	/**
	 * Only a non-empty result is acted on. It is stored in the DatasetEOffers singleton,
	 * dataLoaded is cleared so that flag alone no longer triggers a load in onResume, and the
	 * footer is recomputed. Empty results and failures leave the footer unchanged.
	 */
	private final WebServiceHandler<EofferResults> eOffersHandler = new WebServiceHandler<EofferResults>() {
		@Override
		public void onResult(AsyncResult<EofferResults> result) {
			if(!result.getResponseData().getResults().isEmpty()) {
				GeConstants.dataLoaded = false;
				DatasetEOffers.getInstance().setAllClippedEOffers(result.getResponseData().getResults());
				updateSavingsSummary();
			}
		}

		@Override
		public void onFailure(AsyncResult<EofferResults> result) {

		}
	};

	/**
	 * Both lists are cleared first, so repeated loads replace the lists rather than add to them.
	 * clippedEoffers is filled only while GeConstants.currentlyEnrolled is set, which
	 * enrollmentHandler writes before it starts this load. eAdvantageOffers is filled either way,
	 * and failures leave both lists as they were.
	 */
	private final WebServiceHandler<EAdvantage> eAdvantageHandler = new WebServiceHandler<EAdvantage>() {
		@Override
		public void onResult(AsyncResult<EAdvantage> result) {
			clippedEoffers.clear();
			eAdvantageOffers.clear();

			if(GeConstants.currentlyEnrolled) {
				EoffersUtility.appendFilteredOffers(clippedEoffers, result.getResponseData().getOffers(), 30);
			}
			EoffersUtility.appendFilteredOffers(eAdvantageOffers, result.getResponseData().getOffers(), 20);
			updateSavingsSummary();
		}

		@Override
		public void onFailure(AsyncResult<EAdvantage> result) {

		}
	};

	/**
	 * Success and failure both continue into loadEAdvantage, with a failure counting as not
	 * enrolled, so an eAdvantage load is attempted after every enrollment check.
	 */
	private final WebServiceHandler<EnrollmentUpdate> enrollmentHandler = new WebServiceHandler<EnrollmentUpdate>() {
		@Override
		public void onResult(AsyncResult<EnrollmentUpdate> result) {
			GeConstants.currentlyEnrolled = result.getResponseData().isCurrentlyEnrolled();
			GeConstants.dataLoaded = false;
			loadEAdvantage();
		}

		@Override
		public void onFailure(AsyncResult<EnrollmentUpdate> result) {
			GeConstants.currentlyEnrolled = false;
			GeConstants.dataLoaded = false;
			loadEAdvantage();
		}
	};

	/**
	 * Builds an add-item request for the current default list and keeps a matching
	 * ShoppingListItem in pendingItem for onSuccess to append once the add response supplies its
	 * id. Nothing is built when there are no lists or the default index is out of range. Without a
	 * network the request is skipped, though pendingItem is still replaced.
	 */
	private void addItem(String item) {
		try {
			int currentList = getDefaultListIndex();
			if (shoppingLists != null && currentList != -1 && shoppingLists.size() > currentList) {
				JSONObject jsonObjectParent = new JSONObject();
				JSONObject jsonObjectChild = new JSONObject();
				JSONObject jsonObjectGrandChild = new JSONObject();
				// A null or empty name is sent as an empty string. Otherwise only the tags are
				// removed, so characters that Html.toHtml escapes, such as an ampersand, stay
				// escaped in the sent name, while pendingItem later gets the raw text.
				if (item != null && !item.equalsIgnoreCase("")) {
					// Strip the markup that Html.toHtml wraps around the text
					jsonObjectChild.put("name", Html.toHtml(new SpannableString(item)).replaceAll("\\<.*?>", ""));

				} else {
					jsonObjectChild.put("name", "");
				}
				jsonObjectChild.put("inCart", false);
				jsonObjectChild.put("notes", "");
				// New items are sent with ordinal 1, a quantity of 1/1, not in the cart, and with
				// blank notes and product code.
				jsonObjectChild.put("ordinal", 1);
				jsonObjectChild.put("productcode", "");

				jsonObjectGrandChild.put("numerator", 1);
				jsonObjectGrandChild.put("denominator", 1);
				jsonObjectGrandChild.put("unit", "3");
				jsonObjectChild.put("quantity", jsonObjectGrandChild);
				jsonObjectParent.put("shoppingListItem", jsonObjectChild);
				jsonObjectParent.put("shoppingListId", shoppingLists.get(currentList).getId());
				GeLog.logInfo("Add Items Json String", jsonObjectParent.toString());

				Gson gson = new Gson();
				String jO = jsonObjectChild.toString();

				// pendingItem is parsed from the child object, so it starts with the same fields
				// as the request, and then gets the unescaped name the user typed.
				pendingItem = gson.fromJson(jO, ShoppingListItem.class);
				pendingItem.setName(item);
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					new SecuredRequestAsyncTask(this, getActivity(), 131).execute(jsonObjectParent.toString());
				}

			}
		} catch (JSONException exception) {
			GeLog.logError("Exception", "Exception :" + exception.getMessage());
		}
	}

	private void loadEOffers() {
		EoffersUtility.fetchClippedOffers(new AsyncParams(UrlConstants.clippedEOffersUrl, getActivity()), eOffersHandler);
	}

	/**
	 * Re-sorts allItems by ordinal, then rebuilds visibleItems and visibleIndices from it. "All"
	 * keeps every item, "Completed" only items in the cart, and "Needed" only those not in the
	 * cart, matched without regard to case. Any other value leaves both lists empty. Each branch
	 * sets the adapter on the list view again so it shows the rebuilt visibleItems.
	 */
	private void filterItems(String filterType) {
		int availIndex = 0;
		visibleIndices.clear();
		visibleItems.clear();
		allItems = sortItems(allItems);
		if ("All".equalsIgnoreCase(filterType)) {
			for (availIndex = 0; availIndex < allItems.size(); availIndex++) {
				visibleIndices.add(availIndex);
				visibleItems.add(allItems.get(availIndex));
			}
			shoppingListView.setAdapter(adapter);
		} else if ("Completed".equalsIgnoreCase(filterType)) {
			for (availIndex = 0; availIndex < allItems.size(); availIndex++) {
				if (allItems.get(availIndex).isInCart()) {
					visibleIndices.add(availIndex);
					visibleItems.add(allItems.get(availIndex));
				}
			}
			shoppingListView.setAdapter(adapter);
		} else if ("Needed".equalsIgnoreCase(filterType)) {
			for (availIndex = 0; availIndex < allItems.size(); availIndex++) {
				if (!allItems.get(availIndex).isInCart()) {
					visibleIndices.add(availIndex);
					visibleItems.add(allItems.get(availIndex));
				}
			}
			shoppingListView.setAdapter(adapter);
		}
	}

	/**
	 * Runs on AsyncTask.THREAD_POOL_EXECUTOR so it can proceed alongside other tasks instead of
	 * queuing on the default serial executor. The user's geac value is appended to the offers URL
	 * and the request is authenticated. Without a network nothing is requested.
	 */
	private void loadEAdvantage() {
		if(NetworkUtils.isNetworkAvailable(getActivity())) {
			AsyncParams params = new AsyncParams(UrlConstants.userOffersUrl + "geac=" + GEApplication.getGeac(), getActivity());
			params.setClazz(EAdvantage.class);
			params.setServiceType(3);
			params.authenticate();
			new RequestFromWebService<EAdvantage>(eAdvantageHandler, params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private void loadEnrollment() {
		EoffersUtility.fetchEnrollmentUpdate(getActivity(), enrollmentHandler);
	}

	/**
	 * Count and savings come from different sources: savings come only from the clipped offers in
	 * DatasetEOffers, and the count comes from those plus both eAdvantage lists. Example:
	 * countClipped 3, two clippedEoffers and one eAdvantage offer give a count of 6, shown as "6",
	 * the offers_saved text and the formatted savings in parentheses. Every call also makes the
	 * footer visible.
	 */
	private void updateSavingsSummary(){

		List<Eoffers> allClippedEOffers = DatasetEOffers.getInstance().getAllClippedEOffers();
		double clippedOfferSavings = EOffersManager.sumPrices(allClippedEOffers);
		int countOffers = EOffersManager.countClipped(allClippedEOffers) + clippedEoffers.size() + eAdvantageOffers.size();

		StringBuilder summaryOffers = new StringBuilder();
		summaryOffers.append(String.valueOf(countOffers)).append(String.format(" %s (%s)", GEApplication.getInstance().getResources().getString(R.string.offers_saved), Utils.formatDollarHtml(clippedOfferSavings)));
		clippedeOffersCountSavings.setText(summaryOffers);

        clippedOfferFooterLayout.setVisibility(View.VISIBLE);
	}

	// Returns -1 when there are no lists, and the list count when no list has the default name.
	private int getDefaultListIndex() {
		// Example: labels ["Home", "Party"] with default "party" give 1, since matching ignores
		// case; with default "Work" they give 2.
		int defaultListIndex = -1;
		GeLog.logInfo("Default List Name before is ", GeConstants.defaultListName);
		if (shoppingLists != null && !shoppingLists.isEmpty()) {
			Iterator<ShoppingList> iterator = shoppingLists.iterator();
			defaultListIndex = 0;
			// The iterator advances before the comparison, so the count stops on the matching list
			// without counting it.
			while (iterator.hasNext() && !iterator.next().getLabel().equalsIgnoreCase(GeConstants.defaultListName)) {
				defaultListIndex++;
			}
		}

		return defaultListIndex;
	}

	/**
	 * The current index goes to the list names screen, and its answer comes back under request
	 * code 444 to onListSelected.
	 */
	private void openListNames() {
		Intent i = new Intent(getActivity(), ShoppingListNamesActivity.class);
		i.putExtra("listName", getDefaultListIndex());
		startActivityForResult(i, 444);
		getActivity().overridePendingTransition(R.anim.scale2x_down, R.anim.scale2x_up);
	}

	/**
	 * The sort screen receives the current sortType and answers under request code 700, which
	 * onSortChanged handles.
	 */
	private void openSortOptions() {
		Intent intent = new Intent(getActivity(), ShoppingListSortActivity.class);
		intent.putExtra("SortType", sortType);
		startActivityForResult(intent, 700);
		getActivity().overridePendingTransition(R.anim.scale2x_down, R.anim.scale2x_up);
	}

	/**
	 * Removes a duplicate first, so each value appears once. While five or fewer are stored, the
	 * value is appended. With six, the oldest entry at index 0 is dropped and the value is
	 * appended.
	 */
	protected void saveRecentItem() {
		// The text is read from the pop-up's static input field and trimmed, so blank input is
		// never stored.
		String value = ShoppingListScanPopUp.scanInput.getText().toString().trim();
		if (!"".equals(value)) {
			List<String> recentFiveItems = new ArrayList<String>();
			if(UtilsDB.getObject("shoppinglist_additem_stack")!=null){
				recentFiveItems = (ArrayList<String>) UtilsDB.getObject("shoppinglist_additem_stack");
			}
			if (recentFiveItems != null) {
				// Removing an existing copy first moves a repeated value to the end, the most
				// recent position.
				if (recentFiveItems.contains(value)) {
					recentFiveItems.remove(value);
				}
				if (recentFiveItems.size() <= 5) {
					recentFiveItems.add(value);
					UtilsDB.saveObject(recentFiveItems, "shoppinglist_additem_stack");
				} else {
					recentFiveItems.remove(0);
					recentFiveItems.add(value);
				}

				UtilsDB.saveObject(recentFiveItems, "shoppinglist_additem_stack");
			}
		}
	}

	/**
	 * Sends the tapped item's fields to the details screen; position indexes visibleItems and
	 * comes back under request code 666 for onItemEdited. A null numerator is sent as a count of 1
	 * and a null quantity sends no count. Null or empty notes are sent as an empty string.
	 */
	public void openItemDetails(AdapterView<?> parent, View view, int position, long id) {
		Intent itemDetails = new Intent(getActivity(), ShoppingListEditDetailsActivity.class);
		itemDetails.putExtra("itemName", visibleItems.get(position).getName());
		if (visibleItems.get(position).getQuantity() != null) {
			if (visibleItems.get(position).getQuantity().getNumerator() == null) {
				itemDetails.putExtra("itemcount", 1);
			} else {
				itemDetails.putExtra("itemcount", visibleItems.get(position).getQuantity().getNumerator());
			}
		}
		if (!"".equals(visibleItems.get(position).getNotes()) && visibleItems.get(position).getNotes() != null) {
			itemDetails.putExtra("itemDescription", visibleItems.get(position).getNotes());
		} else {
			itemDetails.putExtra("itemDescription", "");
		}
		itemDetails.putExtra("itemid", visibleItems.get(position).getId());

		itemDetails.putExtra("productcode", visibleItems.get(position).getProductCode());
		itemDetails.putExtra("position", position);
		itemDetails.putExtra("Shoppinglistid", shoppingLists.get(getDefaultListIndex()).getId());
		startActivityForResult(itemDetails, 666);
	}

	/**
	 * Results are told apart first by type and then by identifierValue. ArrayList results either
	 * reload shoppingLists or fill the item name from an eOffer lookup. Other results are handled
	 * per identifier, after which filterItems rebuilds the views with the current filter. A null
	 * response does nothing.
	 */
	@Override
	public void onSuccess(Object responseData, String identifierValue) {
		if (responseData != null) {
			if (responseData instanceof ArrayList) {
				if (shoppingLists != null && identifierValue.equals("successFromShoppingList")) {
					shoppingLists.clear();
					shoppingLists.addAll((ArrayList<ShoppingList>) responseData);
					if (!shoppingLists.isEmpty()) {
						int defaultListIndex = getDefaultListIndex();
						// Share the loaded lists with the helper used by the other shopping list screens
						AddShoppingListHelper.getInstance().setShoppingLists((ArrayList) shoppingLists);

						// The default list's items replace both views. When no list carries the
						// default name, the index equals the list count and no items load.
						if (shoppingLists != null && defaultListIndex != -1 && shoppingLists.size() > defaultListIndex) {
							visibleItems.clear();
							visibleItems.addAll(shoppingLists.get(defaultListIndex).getShoppingListItems());
							allItems.clear();
							allItems.addAll(visibleItems);
							GeLog.logInfo("Items in list " + shoppingLists.get(defaultListIndex).getLabel(), "" + shoppingLists.get(defaultListIndex).getShoppingListItems().size());
							adapter.notifyDataSetChanged();
							adapter.setShoppingListId(shoppingLists.get(defaultListIndex).getId());
							filterItems(sortTextView.getText().toString());
						}
					} else {
						// An account with no lists gets a list created under the current default
						// name.
						addShoppingList(GeConstants.defaultListName);
					}
				} else if (identifierValue.equals("successFromEOfferItem")) {
					List<EOfferItem> eOfferItems = ((List<EOfferItem>) responseData);
					// Only the first returned item's name is used.
					itemNameEditText.setText(eOfferItems.get(0).getName());
				}
			} else {

				// The default index is computed once up front, so every case below updates the
				// same list.
				int defaultListIndex = getDefaultListIndex();

				switch (identifierValue) {
					case "successFromAddToShoppingList":
						// An add response is applied only while manualAdd is set. The item id is
						// read from the response JSON, and if that fails the id stays empty. A
						// missing name is filled from the pop-up input and a missing quantity with
						// 1/1, before the item is appended to both views and written back into the
						// default list.
						if (manualAdd) {
							String itemId = "";
							GeLog.logInfo("Shopping List Manual Addition On Success", identifierValue + manualAdd);
							try {
								JSONObject jO = new JSONObject((String) responseData);
								itemId = jO.getString("id");
							} catch (JSONException e) {
								GeLog.logError("Exception", e.getMessage());
							}
							if (pendingItem.getName() == null) {
								pendingItem.setName(ShoppingListScanPopUp.scanInput.getText().toString());
							}
							if (pendingItem.getQuantity() == null) {
								Quantity quantity = new Quantity();
								quantity.setDenominator(1);
								quantity.setNumerator(1);
								quantity.setUnit("");
								pendingItem.setQuantity(quantity);
							}
							pendingItem.setId(itemId);
							if (shoppingLists.size() > defaultListIndex) {
								visibleItems.add(pendingItem);
								allItems.add(pendingItem);
								AppTagging.trackShoppingListAdd(manualAdd, buildTaggingString(pendingItem, true), TaggingConstants.TYPE.DEFAULT.name().toLowerCase(Locale.getDefault()));
								manualAdd = false;
								shoppingLists.get(defaultListIndex).replaceShoppingListItems((ArrayList<ShoppingListItem>) allItems);
							}
							itemNameEditText.setText("");
							ShoppingListScanPopUp.scanInput.setText("");
						}
						break;
					case "119":
						// The response is taken as the new list's id. The list is labeled with
						// GeConstants.defaultListName, the name onSuccess uses when it creates a
						// list for an account with none. The helper is given the updated lists.
						String newListId = (String) responseData;
						ShoppingList list = new ShoppingList();
						list.setId(newListId);
						list.setLabel(GeConstants.defaultListName);
						shoppingLists.add(list);
						AddShoppingListHelper.getInstance().setShoppingLists((ArrayList) shoppingLists);
						AppTagging.trackEventDetail("shopping list:my shopping list", "event.list_create");
						break;
					case "successfromdeleteitem":
						try {
							// The response carries the visible position of the deleted item.
							// visibleIndices.get(position) is read here, before filterItems at the
							// end rebuilds the indices, to find the same item in allItems.
							// Example: visibleIndices [1, 2] with position 0 removes allItems
							// index 1.
							final int position = Integer.parseInt(responseData.toString());
							GeLog.logInfo("shoppinglistitemdetails.size", visibleItems.size() + "");
							if (visibleItems.size() > position) {
								ShoppingListItem item = visibleItems.remove(position);
								final int allListPosition = visibleIndices.get(position);
								if (allItems.size()>allListPosition){
									allItems.remove(allListPosition);
									shoppingLists.get(defaultListIndex).replaceShoppingListItems((ArrayList<ShoppingListItem>) allItems);
									Toast.makeText(getActivity(), R.string.item_deleted_success_msg, Toast.LENGTH_SHORT).show();
								}
								AppTagging.trackSimpleEvent("shopping list:my shopping list", "event.list_item_delete", buildTaggingString(item, false));
							}

						} catch (Exception exception) {
							GeLog.logError("Exception", "Exception :" + exception.getMessage());
						}
						break;

					case "InCart Updated":
						try {
							// The in-cart flag flips on both the visible item and its allItems
							// entry, and only setting it to true is tracked. Writing allItems back
							// into the default list keeps the stored list in step; any exception
							// is only logged.
							int position = Integer.parseInt(responseData.toString());
							GeLog.logInfo("shoppinglist", "shoppinglistitemdetails.size InCart ------ " + visibleItems.size());
							if (visibleItems.get(position).isInCart()) {
								if (visibleItems.size() > position && visibleIndices.size() > position) {
									visibleItems.get(position).setInCart(false);
									allItems.get(visibleIndices.get(position)).setInCart(false);

								}
							} else {
								if (visibleItems.size() > position && visibleIndices.size() > position) {
									visibleItems.get(position).setInCart(true);
									allItems.get(visibleIndices.get(position)).setInCart(true);
									AppTagging.trackSimpleEvent("shopping list:my shopping list", "event.list_strike", buildTaggingString(visibleItems.get(position), false));
								}
							}
							shoppingLists.get(defaultListIndex).replaceShoppingListItems((ArrayList<ShoppingListItem>) allItems);
						} catch (Exception exception) {
							GeLog.logError("Exception", "Exception :" + exception.getMessage());
						}
						break;
				}
				filterItems(sortTextView.getText().toString());
			}
		}
	}

	@Override
	public void onFailure(String errorMessage, int errorCode) {
		// Every request failure shows a status dialog with the message and code.
		UtilsDialog.showStatusDialog(getActivity(), errorMessage, errorCode);
	}

	/**
	 * The pop-up is anchored to the item name field and a dim layer is shown at half alpha. On
	 * dismiss the keyboard is hidden and the layer is removed.
	 */
	public void showScanPopUp() {
		scanPopUp.showAtAnchor(itemNameEditText);
		dimLayout.setVisibility(View.VISIBLE);
		dimLayout.setAlpha(0.5f);
		scanPopUp.setOnDismissListener(new ShoppingListScanPopUp.OnDismissListener() {
			@Override
			public void onPopUpDismissed() {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(ShoppingListScanPopUp.scanInput.getWindowToken(), 0);
				dimLayout.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 444:
				onListSelected(data);
				break;
			case 700:
				onSortChanged(data);
				break;
			case 666:
				onItemEdited(data);
				break;
			case 400:
				updateSavingsSummary();
				refreshShoppingLists();

				break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.listname_button:
				openListNames();
				break;
			case R.id.shoppinglist_filter_layout:
				openSortOptions();
				break;
			case R.id.shoppinglist_offer_footer:
				EoffersUtility.resetSortPersistence();
				Intent i = new Intent(getActivity(), ClippedeOffersActivity.class);
				i.putExtra("clippedOffersList", true);
				startActivityForResult(i, 400);
				getActivity().overridePendingTransition(2130968581, 2130968586);
				AppTagging.trackLinkClick("shopping list:my shopping list", "shopping list:my shopping list", (String) v.getTag());
				break;
			case R.id.shop_edit_text:
			case R.id.shoppinglist_addnew:
				showScanPopUp();
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ShoppingListScanPopUp.scanImage.setOnClickListener(null);
		ShoppingListScanPopUp.scanList.setOnItemClickListener(null);
		ShoppingListScanPopUp.scanInput.setOnEditorActionListener(null);
		Utils.setupActionBar(getActivity(), R.drawable.bg_navigation, R.layout.titlebar_main, R.drawable.bg_navigation_long_press);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_shoppinglist, null);
		ButterKnife.inject(this, rootView);
		Utils.setupActionBar(getActivity(), R.drawable.shoppinglist_actionbar_bg,
				R.layout.titlebar_shoppinglist,
				R.drawable.title_bg_shoppinglist_longpress);
		refreshShoppingLists();
		scanPopUp = new ShoppingListScanPopUp(getActivity());
		adapter = new ShoppingListAdapter(getActivity(),
				R.layout.shoppinglist_listitem, R.id.listitem_name,
				visibleItems, "", this);
		shoppingListView.setAdapter(adapter);
		shoppingListView.setEmptyView(rootView.findViewById(R.id.emptylayout));
		sortTextView.setText(R.string.all);
		listtext.setText(GeConstants.defaultListName);
		listTitle.setText(GeConstants.defaultListName);
		// needsRefresh records that no card was linked when the view was built. onResume clears it once
		// an offer load starts.
		needsRefresh = !GEApplication.isCardLinked();
		if(!needsRefresh) {
			updateSavingsSummary();
		}
		itemNameEditText.setOnClickListener(this);
		// Adds an item from the pop-up. The typed text is saved as a recent entry and the recent
		// list reloaded; then a non-blank name sets manualAdd before addItem, so onSuccess will
		// append the item when its response arrives. Blank input only shows a toast and leaves the
		// pop-up open.
		ShoppingListScanPopUp.scanImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(ShoppingListScanPopUp.scanInput.getWindowToken(), 0);
				saveRecentItem();
				scanPopUp.reloadScanItems();
				if (!"".equals(ShoppingListScanPopUp.scanInput.getText().toString().trim())) {
					manualAdd = true;
					lastItemName = ShoppingListScanPopUp.scanInput.getText().toString();
					addItem(lastItemName);
					scanPopUp.dismiss();
				} else {
					Toast.makeText(getActivity(), R.string.shoppinglist_item_name_should_not_be_empty, Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Tapping a recent entry copies its text into the input and moves it to the end of the
		// recent list. It is not added to the shopping list until the add button is pressed.
		ShoppingListScanPopUp.scanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				TextView textView = (TextView) view.findViewById(R.id.itemText);
				ShoppingListScanPopUp.scanInput.setText(textView.getText().toString());
				saveRecentItem();
				ShoppingListScanPopUp.scanInput.setText(ShoppingListScanPopUp.scanInput.getText().toString());
			}
		});

		ShoppingListScanPopUp.scanInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						boolean handled = false;
						// Masking with 0xFF keeps only the action bits, the same as
						// EditorInfo.IME_MASK_ACTION. Done hides the keyboard and returns true so
						// no default action runs; other actions return false.
						switch (actionId & 0x000000FF) {
							case EditorInfo.IME_ACTION_DONE:
								InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(ShoppingListScanPopUp.scanInput.getWindowToken(), 0);
								handled = true;
								break;
						}
						return handled;
					}
				}
		);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Offers load whenever a card is linked or GeConstants.dataLoaded is set. The offer
		// handlers reset that flag after a result.
		if((needsRefresh && GEApplication.isCardLinked()) || GeConstants.dataLoaded || GEApplication.isCardLinked()) {
			// The network check comes before needsRefresh is cleared, so an offline resume leaves
			// that flag set.
			if(NetworkUtils.isNetworkAvailable()) {
				needsRefresh = false;
				loadEOffers();
			}
		}
		// Enrollment is requested whenever a card is linked, with no network check here;
		// loadEAdvantage checks the network itself afterwards.
		if(GEApplication.isCardLinked()) {
			loadEnrollment();
		}
	}
}
