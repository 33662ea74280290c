/*
 * Lets the user choose which shopping lists will receive items: either the default-named list, or
 * lists picked from a list that a toggle opens. It also creates new lists by name. onCreate binds
 * views, wires up the toggle and the adapter, then fetches the user's lists. onSuccess either
 * fills shoppingLists or, when the user has none, creates the default-named list. shoppingLists is
 * the same instance the adapter displays, so each change to it is followed by
 * notifyDataSetChanged. The header right button returns result code 109 to the caller, while the
 * chosen list ids are read from AddShoppingListHelper.
 */
package com.ge.gianteagle.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.pojos.JsonAddShoppingListRequest;
import com.ge.gianteagle.pojos.ShoppingList;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.uicomponents.AddToShoppingListAdapter;
import com.ge.gianteagle.utils.AddShoppingListHelper;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.webservices.GenericResponseHandler;
import com.ge.gianteagle.webservices.SecuredRequestAsyncTask;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@TaggingAnnotation(pageName = ShoppingHistoryDetailsActivity.TAG_API_NAME, section = ShoppingHistoryDetailsActivity.TAG_SECTION_NAME)
public class ShoppingHistoryDetailsActivity extends GEActivity implements GenericResponseHandler {
	protected static final String TAG_API_NAME = "shopping list:add to list";
	protected static final String TAG_SECTION_NAME = "shopping list";

	/**
	 * Bound by the view injector in onCreate; these are null until ButterKnife.inject runs.
	 */
	ListView addtoShoppingListView;
	ToggleButton showHideShoppingList;
	EditText nameEditText;
	Button createListButton;
	RelativeLayout listLayout;

	private final boolean listSelectionDisabled = false;

	private final ArrayList<ShoppingList> shoppingLists = new ArrayList<ShoppingList>();
	/**
	 * True while the toggle is off. onClick returns it as the "isDefault" extra; when it is false,
	 * at least one chosen list id is required.
	 */
	private boolean isDefaultList = true;
	/**
	 * Set just before the default-named list is created, so the later creation reply labels the
	 * list with the default name instead of the edit text. It is cleared on that reply, on failure
	 * and on a JSON error.
	 */
	private boolean usingDefaultName = false;

	private AddToShoppingListAdapter listAdapter;
	private View headerView;

	/**
	 * The adapter was built on this very list instance, so the contents are replaced in place
	 * before notifyDataSetChanged redraws the rows.
	 */
	private void refreshLists(ArrayList<ShoppingList> list) {
		// Add list to shopping list helper so we can use it to determine if a list exists or not
		AddShoppingListHelper.getInstance().setShoppingLists(list);
		// Refresh list
		shoppingLists.clear();
		shoppingLists.addAll(list);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Compares each trimmed label to name exactly and case-sensitively. For example, a stored
	 * label " Weekly " matches "Weekly", but "weekly" does not. With no lists loaded it returns
	 * false.
	 */
	private boolean containsList(String name) {
		for (ShoppingList json : shoppingLists) {
			if(json.getLabel().trim().equals(name)) {
				GeLog.logInfo("The Shopping List Added is :", ""+nameEditText.getText().toString());
				return true;
			}
		}
		return false;
	}

	/**
	 * Requests the user's shopping lists when online and signed in.
	 */
	private void fetchShoppingLists() {

		// When offline, the error dialog is shown; when not signed in, a toast is shown. Only when
		// both checks pass is the request sent, with an empty body.
		if (NetworkUtils.isNetworkAvailable(ShoppingHistoryDetailsActivity.this)) {
			if (GEApplication.getKeepSignedIn()) {

				new SecuredRequestAsyncTask(ShoppingHistoryDetailsActivity.this, this,
						101).execute("");

			} else {

				Toast.makeText(ShoppingHistoryDetailsActivity.this, R.string.invalid_shopping_id, Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			UtilsDialog.showErrorDialog(ShoppingHistoryDetailsActivity.this);
		}
	}

	@Override
	public void onSuccess(Object response, String feature) {
		if (response != null) {
			// Array responses carry the user's lists. Any other non-null response is handled only
			// when feature is "119", the code used for the list-creation request in
			// createShoppingList.
			if (response instanceof ArrayList<?>) {
				if (feature.equals("successFromShoppingList")) {
					ArrayList<ShoppingList> shoppingListNames = (ArrayList<ShoppingList>) response;
					// When the user has no lists yet, the default-named list is created
					// automatically instead of leaving the picker empty.
					if (shoppingListNames.isEmpty()) {
						usingDefaultName = true;
						GeLog.logInfo("Creating list with default name", GeConstants.defaultListName);
						createShoppingList(GeConstants.defaultListName);
					} else {
						refreshLists(shoppingListNames);
					}
				}
			} else if (feature.equals("119")) {
				// Shopping List Name Added Sucessfully
				String id = (String) response;
				GeLog.logInfo("Added Sucessfully", id);
				// The response here is the new list's id, so the ShoppingList is built locally
				// instead of fetching all lists again.
				ShoppingList list = new ShoppingList();
				list.setId(id);
				// A list created automatically gets the default name
				if (!usingDefaultName) {
					list.setLabel(nameEditText.getText().toString());
				} else {
					list.setLabel(GeConstants.defaultListName);
					usingDefaultName = false;
				}
				// Inserting at index 0 puts the new list at the top of the displayed rows.
				shoppingLists.add(0, list);
				GeLog.logInfo("The Shopping List Added is :", "" + list.getLabel());
				// The field is cleared only after the label has been read, so the typed name ends
				// up on the new list.
				nameEditText.setText("");
				listAdapter.notifyDataSetChanged();
				AppTagging.trackEventDetail(TAG_API_NAME, "event.list_create");
			}
		}
	}
	

	@Override
	public void onFailure(String message, int feature) {
		// Resetting the flag keeps a failed default-list creation from relabelling a later list
		// the user names.
		usingDefaultName = false;

		UtilsDialog.showStatusDialog(ShoppingHistoryDetailsActivity.this,
				message, feature);
	}

	/**
	 * Sends the creation request only when no existing list has the same name and the user is both
	 * signed in and online. When signed out or offline, nothing is sent and no message is shown. A
	 * duplicate name clears the field and shows a toast.
	 */
	protected void createShoppingList(String name) {
		if (!containsList(name)) {

			JSONObject shpJsonObj = new JSONObject();
			try {

				JsonAddShoppingListRequest addShopListRequest = new JsonAddShoppingListRequest();
				addShopListRequest.setLabel(name);
				// Every creation request carries the literal notes value "notes".
				String status = "notes";
				addShopListRequest.setNotes(status);

				shpJsonObj.put("shoppingList", addShopListRequest.toJson());
				if (GEApplication.getKeepSignedIn()) {

					if (NetworkUtils.isNetworkAvailable(this)) {

						new SecuredRequestAsyncTask(this, this, 119).execute(shpJsonObj
								.toString());

					}

				}

			} catch (JSONException ex) {
				usingDefaultName = false;
				GeLog.logException(ex);
			}

		} else {
			nameEditText.setText("");
			Toast.makeText(ShoppingHistoryDetailsActivity.this, getResources().getString(R.string.Shopping_List_Already_Exists),
					Toast.LENGTH_SHORT).show();
		}
	}

	

	@Override
	public CharSequence getScreenName() {
		return getClass().getSimpleName();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	public void onClick(View v) {
		// One handler serves the header back button, the header done button and the create-list
		// button, told apart by view id.
		switch (v.getId()) {
			case R.id.btnHeaderLeft:
				onBackPressed();
				break;
			case R.id.btnHeaderRight:
				// Done is refused only when the toggle is on and the helper holds no chosen ids.
				// With the toggle off, the default list is used and no choice is needed.
				if (!isDefaultList && AddShoppingListHelper.getInstance().getChosenListIds().isEmpty()) {
					Toast.makeText(ShoppingHistoryDetailsActivity.this, R.string.Must_Select_Shopping_List, Toast.LENGTH_SHORT).show();
				} else {
					Intent returnIntent = new Intent();
					returnIntent.putExtra("isDefault", isDefaultList);
					// 109 is the result code ShoppingHistoryItemsActivity switches on. "isDefault"
					// tells it to use default-named lists instead of the helper's chosen list ids.
					setResult(109, returnIntent);
					finish();
					overridePendingTransition(R.anim.pull_in_left, R.anim.slide_out_right);
				}
				break;
			case R.id.createListNameButton:
				// Blank or whitespace-only names are rejected. The trimmed text is passed on, so
				// containsList compares it against trimmed labels.
				if (!nameEditText.getText().toString().trim().equals("")) {
					createShoppingList(nameEditText.getText().toString().trim());
				} else {
					Toast.makeText(ShoppingHistoryDetailsActivity.this,
							R.string.Please_Enter_List_Name,
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().setBackgroundColor(Color.WHITE);
		setTaggedContentView(R.layout.shopping_history_list_item, getClass());
		// Must follow setTaggedContentView so the injector can find the bound views in the
		// inflated layout.
		ButterKnife.inject(this);
		
		ActionBar mActionBar = getActionBar();
		if (mActionBar != null) {
			mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			// Actionbar and icon for back
			mActionBar.setDisplayShowTitleEnabled(false);
			mActionBar.setDisplayShowHomeEnabled(false);
			// The custom header replaces the action bar title and home icon. Its back image calls
			// onBackPressed, just as the header left button does.
			headerView = getLayoutInflater().inflate(
					R.layout.header, null);
			
			TextView tvMyList = (TextView) headerView
					.findViewById(R.id.headerTitle);
			tvMyList.setText(R.string.Shopping_List_Title);
			tvMyList.setContentDescription(GEApplication.getInstance().getResources().getString(R.string.Shopping_List_Title_Desc));
			
			ImageView ivBack = (ImageView) headerView.findViewById(R.id.ivBack);
			ivBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					onBackPressed();
				}
			});

			mActionBar.setCustomView(headerView);

			mActionBar.setIcon(android.R.color.transparent);

			mActionBar.setLogo(android.R.color.transparent);

			mActionBar
			.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.nav_bar_background));
		}

		TextView defaultListText = (TextView) findViewById(R.id.default_list_name);
		// Shows the default list name in italics by wrapping it in an HTML i tag.
		defaultListText.setText(Html.fromHtml("<i>" + GeConstants.defaultListName + "</i>"));

		// The adapter is handed shoppingLists itself, which refreshLists and the creation reply
		// later change in place.
		listAdapter = new AddToShoppingListAdapter(this, R.layout.shopping_list_row_item, R.id.shoppingListTitle, shoppingLists);

		showHideShoppingList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked reveals the list picker and means specific lists will be used. Unchecked
				// hides the picker and falls back to the default list, as reported through
				// isDefaultList.
				if (isChecked) {
					buttonView.setBackgroundResource(R.drawable.switch_on);
					listLayout.setVisibility(View.VISIBLE);
					isDefaultList = false;
				} else {
					buttonView.setBackgroundResource(R.drawable.switch_off);
					listLayout.setVisibility(View.GONE);
					isDefaultList = true;

				}
			}
		});
		createListButton.setTextColor(Color.WHITE);
		addtoShoppingListView.setAdapter(listAdapter);
		// The hint view shows whenever shoppingLists is empty, including before the fetch returns.
		addtoShoppingListView.setEmptyView(findViewById(R.id.no_shopping_lists_hint_view));
		// The fetch runs last, so the adapter and listeners already exist when a response arrives.
		fetchShoppingLists();
	}

}
