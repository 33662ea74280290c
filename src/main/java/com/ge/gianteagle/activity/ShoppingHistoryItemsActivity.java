/*
 * Shows the items of one past purchase and adds the selected items to shopping lists. onCreate
 * decodes the purchase from the "ShoppingHistory" JSON extra and fills the header and the item
 * list. The add button opens ShoppingHistoryDetailsActivity, whose result 109 tells
 * onActivityResult which list ids to use. addItemsToLists then sends one request covering every
 * item-and-list pair and records analytics. onSuccess and onFailure compare the returned counts
 * with totalCount to choose a full-success toast, a partial-success toast or a single error
 * dialog. totalCount, processedCount, addedCount and errorShown are shared between these callbacks
 * and reset after a batch is reported.
 */
package com.ge.gianteagle.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;
import com.ge.gianteagle.pojos.ShoppingHistory;
import com.ge.gianteagle.pojos.ShoppingHistoryItemDetails;
import com.ge.gianteagle.pojos.ShoppingList;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.tagging.TaggingConstants;
import com.ge.gianteagle.uicomponents.ShoppingHistoryitemsAdapter;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.AddShoppingListHelper;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.webservices.GenericResponseHandler;
import com.ge.gianteagle.webservices.SecuredRequestAsyncTask;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

@TaggingAnnotation(pageName = ShoppingHistoryItemsActivity.TAG_API_NAME, section = ShoppingHistoryItemsActivity.TAG_SECTION_NAME)
public class ShoppingHistoryItemsActivity extends GEActivity implements GenericResponseHandler {

	protected static final String TAG_API_NAME = "shopping history:transaction details";
	protected static final String TAG_SECTION_NAME = "shopping history";

	ListView itemsListView;

	private ArrayList<ShoppingHistoryItemDetails> historyItemDetails = new ArrayList<ShoppingHistoryItemDetails>();
	private ShoppingHistoryitemsAdapter itemsAdapter;
	/**
	 * The number of item-and-list pairs in the current batch. It is set in addItemsToLists and
	 * zeroed when a batch result is reported.
	 */
	private int totalCount;
	private int processedCount = 0;
	private int addedCount;
	private ShoppingHistory shoppingHistory;
	/**
	 * Limits each batch to one error dialog; cleared when a new list choice comes back in
	 * onActivityResult.
	 */
	private boolean errorShown = false;

	private Map<String,Object> addTagData = new HashMap<String,Object>();
	private Map<String,Object> listTagData = new HashMap<String,Object>();
	/**
	 * Starts as the lowercase DEFAULT name and is overwritten in onActivityResult before each
	 * batch, so trackListAdd reports the latest choice.
	 */
	private String shoppingListType = TaggingConstants.TYPE.DEFAULT.name().toLowerCase(Locale.getDefault());

	/**
	 * Sends the list-add events with the current shoppingListType. addTagData is a field, so its
	 * keys persist between calls and are overwritten each time.
	 */
	private void trackListAdd() {

		StringBuilder products = new StringBuilder();
		for(ShoppingHistoryItemDetails detail : historyItemDetails) {
			if(detail.isChecked()) {
				products.append(TAG_SECTION_NAME);
				products.append(';');
				products.append(detail.getProductCode());
				//TODO what's the quantity here?
				products.append(';');
				products.append("1");
				//TODO Which price is this?  Sale, everyday, or regular?
				products.append(';');
				products.append(detail.getPrice());
				products.append(',');
			}
		}
		addTagData.put("shopping_list_type", shoppingListType);
		addTagData.put("event.list_add", "y");
		addTagData.put("event.list_add_history", "y");
		AppTagging.trackEventMap(TAG_API_NAME, addTagData);
	}

	@Override
	public void onSuccess(final Object response, String feature) {
		if(feature.equals("successFromAddToShoppingList")){

			//process the responses: a failure code, or the processed and added counts
			if(response != null && response instanceof String) {
				// A String response signals failure; only text containing "failure" is acted on.
				String code = (String) response;
				if(code.contains("failure")) {
					// The error number follows the first underscore: "failure_7" splits to "7",
					// which parses to 7. A non-numeric part would throw NumberFormatException.
					String stringCode = code.split("_")[1];
					int error = Integer.parseInt(stringCode);
					if(!errorShown) {
						UtilsDialog.showStatusDialog(ShoppingHistoryItemsActivity.this, feature, error);
						errorShown = true;
					}

				}
			} else {
				// Any non-String response is taken as an int array of counts.
				int[] counts = (int[]) response;
				// counts[0] goes to processedCount and counts[1] to addedCount. Each reply
				// replaces the earlier values rather than adding to them.
				processedCount = counts[0];
				addedCount = counts[1];

				// Example: 3 items sent to 2 lists gives totalCount 6. Counts of 6 and 0 show the
				// green tick toast, while 4 and 2 skip this branch and show "4/6 Added
				// Successfully".
				if (processedCount == totalCount) {
					Utils.showImageToast(R.drawable.shoppinglist_added_toast_green_tick, this);
					// Zeroing the counters ends the batch, so a later reply cannot match
					// totalCount again.
					processedCount = 0;
					addedCount = 0;
					totalCount = 0;
				}
				else if (processedCount + addedCount == totalCount) {
					Toast.makeText(
							this,
							processedCount + "/" + totalCount
									+ " Added Successfully",
									Toast.LENGTH_SHORT).show();
					processedCount = 0;
					addedCount = 0;
					totalCount = 0;
				}
			}
		}
	}

	@Override
	public void onFailure(String errorMessage, int feature) {
		// For "Add Item" failures, a batch whose counts already reach totalCount is reported as a
		// partial-success toast instead of an error dialog.
		if(errorMessage.equals("Add Item")){
			if(processedCount + addedCount == totalCount){
				Toast.makeText(this, processedCount + "/" + totalCount + " Added Successfully", Toast.LENGTH_SHORT).show();
				processedCount = 0;
				addedCount = 0;
				totalCount = 0;
			} else {
				//maintain a flag so we only show the first error for multiple failures
				if(!errorShown) {
					UtilsDialog.showStatusDialog(this, errorMessage, feature);
					errorShown = true;
				}
			}
		} else {
			//maintain a flag so we only show the first error for multiple failures
			if(!errorShown) {
				UtilsDialog.showStatusDialog(this, errorMessage, feature);
				errorShown = true;
			}
		}
	}

	protected void addItemsToLists(List<String> names, List<String> listIds) {
		JSONObject jsonToSend = new JSONObject();

		if(listIds != null && !listIds.isEmpty()) {
			// One request covers every pair; for example, 3 item names and 2 list ids set
			// totalCount to 6.
			totalCount = names.size() * listIds.size();
			new SecuredRequestAsyncTask(this, this, 131, names, listIds, 11130, "")
			.execute(jsonToSend.toString());
			// Tracking runs as soon as the request starts, not after its reply, so it fires even
			// if the additions later fail.
			trackListAdd();
		} else {
			// A null or empty id list sends nothing. This is also where a default choice ends up
			// when no list carries the default name.
			Toast.makeText(this, R.string.Must_Select_Shopping_List, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the shopping list picker; the choice comes back in onActivityResult.
	 */
	protected void chooseShoppingLists() {
		startActivityForResult(new Intent(this, ShoppingHistoryDetailsActivity.class), 444);
	}

	@Override
	public CharSequence getScreenName() {
		return getClass().getSimpleName();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code rather than on request code 444, so any result of 109
		// reaching this activity starts an add.
		switch (resultCode) {
			case 109:
				errorShown = false;
				if(data != null){
					try{
						List<String> shoppingListIds = new ArrayList<String>();
						// With the default choice, every list whose label equals the default name
						// is included, so two such lists would both receive the items.
						if(data.getBooleanExtra("isDefault", false)) {
							//Add all the default lists
							ArrayList<ShoppingList> allLists = AddShoppingListHelper.getInstance().getShoppingLists();
							if (allLists != null && !allLists.isEmpty()) {
								for (ShoppingList list : allLists) {
									if (list.getLabel().equals(GeConstants.defaultListName)) {
										shoppingListIds.add(list.getId());
									}
								}
							}

							//Only the default list was chosen
							listTagData.put("shopping_list_type", TaggingConstants.TYPE.DEFAULT.name().toLowerCase(Locale.getDefault()).toString());
							shoppingListType = TaggingConstants.TYPE.DEFAULT.name().toLowerCase(Locale.getDefault());

						}else {
							// The helper's chosen list ids are passed.
							shoppingListIds = AddShoppingListHelper.getInstance().getChosenListIds();
							//Multiple means they're going to at least two lists
							if(shoppingListIds.size() > 1) {
								listTagData.put("shopping_list_type", TaggingConstants.TYPE.MULTIPLE.name().toLowerCase(Locale.getDefault()).toString());
								shoppingListType = TaggingConstants.TYPE.MULTIPLE.name().toLowerCase(Locale.getDefault());
								//Alternate is if they're only going to one list other than default
							} else {

								// A size of one or less is tagged ALTERNATE. That includes an
								// empty set, which addItemsToLists then turns into the must-select
								// toast.
								listTagData.put("shopping_list_type", TaggingConstants.TYPE.ALTERNATE.name().toLowerCase(Locale.getDefault()).toString());
								shoppingListType = TaggingConstants.TYPE.ALTERNATE.name().toLowerCase(Locale.getDefault());
							}
						}
						// shoppingListType is set above this call because addItemsToLists calls
						// trackListAdd, which reads it.
						addItemsToLists(itemsAdapter.getSelectedItems(), shoppingListIds);
					} catch (Exception e) {
						// Exceptions are logged and the add is dropped without a message to the
						// user.
						GeLog.logError("Exception", e.getMessage());
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnAddToShoppingList:
				// The list picker opens only when at least one item is selected.
				if (itemsAdapter.getSelectedItems() == null || itemsAdapter.getSelectedItems().isEmpty()) {
					Toast.makeText(this, R.string.add_to_list_alert, Toast.LENGTH_SHORT).show();
				}else {
					chooseShoppingLists();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Theme_Sherlock_Light_DarkActionBar);
		setTaggedContentView(R.layout.shopping_history_items_list_layout, getClass());
		ButterKnife.inject(this);
		ActionBar ab = getActionBar();

		if(ab != null) {
			ab.setHomeButtonEnabled(true);
			ab.setIcon(R.drawable.shopping_history_back_button);
			// The home content description is set only when accessibility is on and the API level
			// is 18 or later, where setHomeActionContentDescription exists.
			if(AccessibilityUtils.isAccessibilityEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				ab.setHomeActionContentDescription(R.string.Globals_Back);
			}
			ab.setCustomView(R.layout.title_shopping_history);
			ab.setDisplayShowTitleEnabled(false);
			ab.setDisplayShowCustomEnabled(true);
		}

		String selectedShoppingList = getIntent().getStringExtra("ShoppingHistory");
		TextView txtTitle = (TextView) findViewById(R.id.txt_title);
		TextView txtDate = (TextView) findViewById(R.id.txt_date);
		TextView txtCount = (TextView) findViewById(R.id.txt_itemscount);
		TextView txtStoreName = (TextView) findViewById(R.id.txt_storename);
		TextView txtSavingsTotal = (TextView) findViewById(R.id.txt_total);
		TextView txtValue = (TextView) findViewById(R.id.txt_amount);
		if(selectedShoppingList != null) {
			Gson gson = new Gson();
			shoppingHistory = gson.fromJson(selectedShoppingList, ShoppingHistory.class);

			// A store name containing a colon shows only the trimmed part after the first colon.
			// For example, "Store: Downtown" shows "Downtown", and any text after a second colon
			// is dropped.
			if (shoppingHistory.getStoreName().indexOf(":") != -1) {
				String[] str = shoppingHistory.getStoreName().split(":");
				txtTitle.setText(str[1].trim());
				txtStoreName.setText(str[1].trim());
			} else {
				txtTitle.setText(shoppingHistory.getStoreName().trim());
				txtStoreName.setText(shoppingHistory.getStoreName().trim());
			}

			txtDate.setText(shoppingHistory.getFormattedTransactionDate());
			// The count shown is the number of detail entries, not a sum of quantities.
			txtCount.setText(shoppingHistory.getDetails().size() + " items");
			txtSavingsTotal.setText("$" + shoppingHistory.getTransactionTotal());
			txtValue.setText("$" + shoppingHistory.getTransactionSavings());

		}

		// The adapter receives the purchase's own detail list, which trackListAdd also walks to
		// find checked items.
		historyItemDetails = (ArrayList<ShoppingHistoryItemDetails>) shoppingHistory.getDetails();

		itemsAdapter = new ShoppingHistoryitemsAdapter(this.getApplicationContext(), R.layout.shopping_history_items_list_row,  historyItemDetails);
		itemsListView.setAdapter(itemsAdapter);

		AppTagging.trackEventDetail(TAG_API_NAME, "event.view_history_details");

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.action_bar_shopping_history, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				// Finishing with the reverse slide animation returns the user to the history list.
				finish();
				overridePendingTransition(R.anim.pull_in_left, R.anim.slide_out_right);
				break;
			case R.id.action_my_card:
				Utils.openCardOrSignIn(this);
				break;
			default:
				break;
		}
		// The superclass result is always returned, even for items handled above.
		return super.onOptionsItemSelected(item);
	}
}
