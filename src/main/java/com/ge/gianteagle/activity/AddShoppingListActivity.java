/*
 * Lets a signed-in user add an eOffer or weekly-sale item to one or more shopping lists, and
 * create new lists on the same screen. onCreate reads the offer from the intent extras and fills
 * the selectable item list from it. It then fetches the user's lists, and when that fetch returns
 * none, a list with the default name is created at once. Requests run through
 * SecuredRequestAsyncTask with this activity as the GenericResponseHandler, and replies arrive in
 * onSuccess or onFailure keyed by a url string. Selected items go either to the default list or,
 * while the list panel is expanded, to the lists chosen in AddShoppingListHelper; pendingCount,
 * addedCount and failedCount follow each send until every add is answered.
 */
package com.ge.gianteagle.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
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
import com.ge.gianteagle.pojos.Attributes;
import com.ge.gianteagle.pojos.Blocks;
import com.ge.gianteagle.pojos.Item;
import com.ge.gianteagle.pojos.JsonAddShoppingListRequest;
import com.ge.gianteagle.pojos.Promotion;
import com.ge.gianteagle.pojos.ShoppingList;
import com.ge.gianteagle.pojos.webapi.Eoffers;
import com.ge.gianteagle.pojos.webapi.UpcInfo;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.tagging.TaggingConstants;
import com.ge.gianteagle.uicomponents.AddToShoppingListAdapter;
import com.ge.gianteagle.uicomponents.AddToShoppingListItemsAdapter;
import com.ge.gianteagle.utils.AddShoppingListHelper;
import com.ge.gianteagle.utils.CustomButton;
import com.ge.gianteagle.utils.CustomTextView;
import com.ge.gianteagle.utils.DateUtility;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

@TaggingAnnotation(section = "shopping list", pageName = "shopping list:add to list")
public class AddShoppingListActivity extends GEActivity implements GenericResponseHandler {

    /**
     * Panel holding the user's lists; the toggle shows or hides it.
     */
    RelativeLayout listLayout;

    ListView itemsListView;

    EditText nameEditText;

    CustomButton createListButton;

    CustomTextView defaultShoppingListTextView;

    ListView shoppingListNames;

    ToggleButton showHideShoppingList;

    private AddToShoppingListAdapter listAdapter;

    private AddToShoppingListItemsAdapter itemsAdapter;

    /**
     * Backs listAdapter, which shares this instance, so every change here needs
     * notifyDataSetChanged before it appears on screen.
     */
    private final List<ShoppingList> shoppingLists = new ArrayList<>();

    /**
     * Backs itemsAdapter; it is filled in onCreate from the offer, and toggleSelectAll changes its
     * items in place.
     */
    private final List<Item> items = new ArrayList<>();

    /**
     * Follows the toggle: true while the list panel is collapsed, which makes addItemsToList send
     * to the default list.
     */
    private boolean shoppingListHidden = true;

    /**
     * True while the automatically created default list is in flight, so the "119" reply labels it
     * with the default name instead of the edit text. It is cleared by that reply and by any
     * failure.
     */
    private boolean creatingDefaultList = false;

    /**
     * Allows at most one network dialog per user action; each method that starts a request resets
     * it.
     */
    private boolean errorShown = false;

    private boolean allSelected = false;

    /**
     * 1 for an eOffer, 4 for a weekly sale, 0 otherwise; it selects the branch in
     * buildItemDescription.
     */
    private int requestType = 0;

    private Eoffers eoffers;

    private Blocks weeklySale;

    private ArrayList<UpcInfo> upcInfoList;

    /**
     * Number of item-to-list adds expected from the current send. It is compared with addedCount +
     * failedCount to tell when every add has been answered, and then all three return to zero.
     */
    private int pendingCount;

    private int addedCount;

    private int failedCount;

    /**
     * Cleared in onCreate, where it gets the source key. trackAddToListEvent adds entries on each
     * send, so they build up over the activity's life.
     */
    private final Map<String, Object> taggingData = new HashMap<>();

    private final Map<String, Object> listTypeTags = new HashMap<>();

    /**
     * Static, so it keeps the value set by the last instance that had an eOffer or weekly-sale
     * extra.
     */
    private static String listAddEventKey;

    private String listType = TaggingConstants.TYPE.DEFAULT.name().toLowerCase(Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        // The content view must be set before ButterKnife.inject, and injection must finish before
        // any injected field is used below.
        setTaggedContentView(R.layout.activity_add_shopping_list, getClass());

        ButterKnife.inject(this);

        // Request code from the caller; handleRequestType uses it to choose which item list to
        // build.
        int request = getIntent().getIntExtra("RequestFrom", 0);

        itemsAdapter = new AddToShoppingListItemsAdapter(this, R.layout.item_items_auto_complete,
                R.id.text_list_item_name, items);

        itemsListView.setAdapter(itemsAdapter);
        itemsListView.setEmptyView(findViewById(R.id.linear_no_items));
        createListButton.setTextColor(Color.WHITE);
        Gson gson = new Gson();

        taggingData.clear();
        // The extras must be parsed before handleRequestType, because the populate methods read
        // eoffers, upcInfoList and weeklySale. With neither extra present, those stay null and
        // requestType stays 0.
        if (getIntent().hasExtra("eOffer") && getIntent().getExtras().getParcelable("eOffer") != null) {
            eoffers = getIntent().getExtras().getParcelable("eOffer");
            upcInfoList = getIntent().getExtras().getParcelableArrayList("eOfferList");
            requestType = 1;
            listAddEventKey = "event.list_add_eoffers";
            taggingData.put(listAddEventKey, "y");
            setTitle(R.string.title_add_eoffers);
        } else if (getIntent().hasExtra("weeklysale")
                && getIntent().getExtras().getString("weeklysale") != null) {

            // The weekly sale arrives as a JSON string and is parsed into a Blocks with Gson.
            weeklySale = gson.fromJson(getIntent().getExtras().getString("weeklysale"),
                    Blocks.class);
            requestType = 4;
            listAddEventKey = "event.list_add_weekly_sale";
            taggingData.put(listAddEventKey, "y");
            setTitle(R.string.title_add_weeklysale);
        }

        handleRequestType(request);

        defaultShoppingListTextView.setText(Html.fromHtml("<i>" + GeConstants.defaultListName + "</i>"));
        listAdapter = new AddToShoppingListAdapter(this, R.layout.item_items_auto_complete,
                R.id.text_list_item_name, shoppingLists);
        shoppingListNames.setAdapter(listAdapter);
        // The fetch is asynchronous; its result arrives in onSuccess under
        // "successFromShoppingList" and refills shoppingLists.
        fetchShoppingLists();
        shoppingListNames.setEmptyView(findViewById(R.id.txt_empty_view_shopping));
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // A custom view with a back image replaces the title and home icon; the back image's
            // clicks go to this activity's onClick.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            LayoutInflater inflator = getLayoutInflater();

            @SuppressLint("InflateParams") View backView = inflator.inflate(
                    R.layout.cart_back_button, null);

            final TextView title = (TextView) backView.findViewById(R.id.title_text);
            title.setText(R.string.add_items);
            title.setContentDescription(GEApplication.getInstance().getResources()
                    .getString(R.string.add_items_description));
            ((ImageView) backView.findViewById(R.id.menu_back_button_image_view)).setOnClickListener(this);
            actionBar.setCustomView(backView);
            actionBar.setIcon(android.R.color.transparent);
            actionBar.setLogo(android.R.color.transparent);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_selector));
        }

        // Checking the toggle expands the list panel. shoppingListHidden follows it, and
        // addItemsToList uses it to choose between the default list and the chosen lists.
        showHideShoppingList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setBackgroundResource(R.drawable.collapse_icon);
                    listLayout.setVisibility(View.VISIBLE);
                    shoppingListHidden = false;
                } else {
                    buttonView.setBackgroundResource(R.drawable.ic_shopping_list_add);
                    listLayout.setVisibility(View.GONE);
                    shoppingListHidden = true;
                }
            }
        });
    }

    /**
     * Fills the item list according to the screen that started this activity.
     */
    private void handleRequestType(int request) {
        // Any other code leaves the item list empty, so its empty view stays visible.
        switch (request) {
            case 102:
                populateEofferItems();
                break;
            case 117:
                populateWeeklySaleItems();
                break;
            default:
                break;
        }
    }

    @Override
    public CharSequence getScreenName() {
        // Uses the simple class name, so renaming the class changes the reported screen name.
        return this.getClass().getSimpleName();
    }

    @Override
    public void onSuccess(Object responseObject, String url) {
        // A null response is ignored for every url.
        if (responseObject != null) {
            if (url.equals("successFromShoppingList")) {
                ArrayList<ShoppingList> shoppingListsFromRequest = (ArrayList<ShoppingList>) responseObject;
                // A user with no lists gets one with the default name; creatingDefaultList lets
                // the "119" branch label it correctly.
                if (shoppingListsFromRequest.isEmpty()) {
                    GeLog.logDebug("Creating list with default name", GeConstants.defaultListName);
                    creatingDefaultList = true;
                    createShoppingList(GeConstants.defaultListName);
                } else {
                    updateShoppingLists(shoppingListsFromRequest);
                }
            } else if (url.equals("successFromAddToShoppingList")) {
                // A String reply that contains "failure" is split on "_", and its second part is
                // parsed as the status code. For example, "failure_404" yields 404 for the dialog.
                if (responseObject instanceof String) {
                    String errorMessage = (String) responseObject;
                    if (errorMessage.contains("failure")) {
                        String[] errorResponse = errorMessage.split("_");
                        int statusCode = Integer.parseInt(errorResponse[1]);
                        if (!errorShown) {
                            UtilsDialog.showNetworkDialog(this, url, statusCode);
                            errorShown = true;
                        }
                    }
                } else {
                    // Any other reply is a pair of running counts, added first and failed second.
                    // With pendingCount 6, [6,0] shows the success toast, [4,2] shows "4/6 Added
                    // successfully", and [3,1] shows nothing because two adds are still
                    // unanswered.
                    int[] countArray = (int[]) responseObject;
                    addedCount = countArray[0];
                    failedCount = countArray[1];
                    if (addedCount == pendingCount) {
                        Utils.showImageToast(R.drawable.ic_success, this);
                        addedCount = 0;
                        failedCount = 0;
                        pendingCount = 0;
                    } else if (addedCount + failedCount == pendingCount) {
                        Toast.makeText(this, addedCount + "/" + pendingCount + " Added successfully", Toast.LENGTH_SHORT).show();
                        addedCount = 0;
                        failedCount = 0;
                        pendingCount = 0;
                    }
                }
            } else if (url.equals("119")) {
                // The reply is the new list's id. Its label comes from the edit text unless this
                // was the automatic default list, so the edit text must still hold the typed name
                // when the reply arrives.
                String path = (String) responseObject;
                ShoppingList shoppingList = new ShoppingList();
                shoppingList.setId(path);
                if (creatingDefaultList == false) {
                    shoppingList.setLabel(nameEditText.getText().toString());
                } else {
                    shoppingList.setLabel(GeConstants.defaultListName);
                    creatingDefaultList = false;
                }
                // Inserted at the top, so the new list shows first without a refetch, and the edit
                // text is cleared for the next name.
                shoppingLists.add(0, shoppingList);
                nameEditText.setText("");
                listAdapter.notifyDataSetChanged();
                AppTagging.trackAction("shopping list:add to list", (CharSequence) "event.list_create");
            }
        }
    }

    /**
     * Replaces the loaded lists rather than merging, so a refetch leaves no stale entries.
     */
    private void updateShoppingLists(List<ShoppingList> shoppingListsFromRequest) {
        shoppingLists.clear();
        shoppingLists.addAll(shoppingListsFromRequest);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the item description sent with the added items.
     *
     * @param caseID 1 for eOffers, 4 for weekly sale
     * @return the description, empty for other cases
     */
    private String buildItemDescription(int caseID) {
        // Each part goes through appendSentence, so missing parts are skipped. For example,
        // summary "Buy 2" and description "Get 1 free." give "Buy 2. Get 1 free. ".
        String desc = "";
        switch (caseID) {
            case 1:
                desc = appendSentence(eoffers.getEofferSummary());
                desc = desc + appendSentence(eoffers.getEofferDescription());
                break;
            case 4:
                String extendedDescription = "";
                ArrayList<Attributes> list = (ArrayList<Attributes>) weeklySale.getAttributes();
                if (list != null) {
                    for (int index = 0; index < list.size(); index++) {
                        // If several attributes match, the last one wins.
                        if (list.get(index).getName().equalsIgnoreCase("p_extraDescription")) {
                            extendedDescription = list.get(index).getValue();
                        }
                    }
                }
                // Parts are joined in order: title, extra description, deal label, then
                // description.
                desc = appendSentence(weeklySale.getTitle());
                desc = desc + appendSentence(extendedDescription);
                desc = desc + appendSentence(weeklySale.getDeal().getLabel());
                desc = desc + appendSentence(weeklySale.getDescription());
                break;
            default:
                break;
        }
        return desc;
    }

    /**
     * Creates a new shopping list unless the name is empty or already used.
     */
    private void createShoppingList(String shoppingListName) {
        // A null or empty name falls through to the alphanumeric toast. A name that matches a
        // loaded list shows the exists toast and clears the edit text.
        errorShown = false;
        if (!shoppingListExists(shoppingListName) && shoppingListName != null
                && shoppingListName.length() > 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                JsonAddShoppingListRequest jsonAddShoppingListRequest = new JsonAddShoppingListRequest();
                jsonAddShoppingListRequest.setLabel(shoppingListName);
                jsonAddShoppingListRequest.setSource(getResources().getString(R.string.product_source));
                jsonObject.put("shoppingList", jsonAddShoppingListRequest.toJson());
                // With no network, or without keep-signed-in, nothing is sent and no message is
                // shown.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    if (GEApplication.getKeepSignedIn()) {
                        SecuredRequestAsyncTask task = new SecuredRequestAsyncTask(this, this,
                                119);
                        task.execute(jsonObject.toString());
                    }
                }
            } catch (JSONException e) {
                // A JSON failure drops the default-list flag, so a later create takes its label
                // from the edit text.
                creatingDefaultList = false;
                GeLog.logError("Exception",
                        e.getMessage());
            }
        } else if (shoppingListExists(shoppingListName)) {
            Toast.makeText(this, getResources().getString(R.string.toast_shopping_list_name_exist), Toast.LENGTH_SHORT)
                    .show();
            nameEditText.setText("");
        } else {
            Toast.makeText(this, getResources().getString(R.string.toast_shopping_list_name_alphanumeric), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @return true if a loaded shopping list already has this name
     */
    private boolean shoppingListExists(String listName) {

        // Stored labels are trimmed but the argument is not, and the match is case-sensitive. A
        // stored " Party " matches "Party" but not "party" or "Party ".
        for (final ShoppingList shoppingList : shoppingLists) {
            if (shoppingList.getLabel().trim().equals(listName)) {
                GeLog.logDebug("The Shopping List Added is :",
                        listName);
                return true;
            }
        }

        return false;
    }

    /**
     * Ends a non-empty text as a sentence followed by a space.
     *
     * @return the sentence, or an empty string for null or empty text
     */
    private String appendSentence(String feathureString) {
        // "Save $1" becomes "Save $1. " while "Ends." becomes "Ends. ", so a period is never
        // doubled.
        if (feathureString != null && feathureString.length() > 0) {
            if (feathureString.endsWith(".")) {
                return feathureString + " ";
            }
            return feathureString + ". ";
        }
        return "";
    }

    /**
     * Fetch shopping lists from URL.
     */
    private void fetchShoppingLists() {
        // Without a network, nothing is sent and no message is shown. Without keep-signed-in, a
        // toast asks the user to stay signed in.
        errorShown = false;
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (GEApplication.getKeepSignedIn()) {
                new SecuredRequestAsyncTask(this, this,
                        101).execute("");
            } else {
                Toast.makeText(this, R.string.keep_sign_in_msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Populating pending eOffers Items
     */
    private void populateEofferItems() {
        errorShown = false;
        items.clear();
        // When the offer has item GTINs, upcInfoList must be non-null because it is iterated. Each
        // UPC gives one item, and an empty UPC list gives a single item built from the offer
        // itself. With no GTIN, one item is built from the offer, and with no offer the list stays
        // empty.
        if (eoffers != null && eoffers.getEofferItems() != null && eoffers.getEofferItems().getGtin() != null) {
            for (UpcInfo upc : upcInfoList) {
                Item item = new Item();
                item.setName(upc.getDescription());
                item.setChecked(false);
                item.setProductCode(upc.getUpc());
                Promotion promotion = new Promotion();
                // Every eOffer item carries promotion type 2, with the offer's active and expiry
                // dates converted by DateUtility.toJsonDate.
                promotion.setPromotionType(2);
                promotion.setStartDate(DateUtility.toJsonDate(eoffers.getEofferActiveDate()));
                promotion.setEndDate(DateUtility.toJsonDate(eoffers.getEofferExpiryDate()));
                promotion.setPromotionValue("");
                item.setPromotion(promotion);
                items.add(item);
            }
            if (upcInfoList.isEmpty()) {
                Item item = new Item();
                item.setName(eoffers.getEofferSummary());
                item.setChecked(false);
                item.setProductCode(eoffers.getEofferCode());
                // Only items built from the offer itself get an offer id; per-UPC items carry just
                // the UPC as their product code.
                item.setOfferId(String.valueOf(eoffers.getEofferId()));
                Promotion promotion = new Promotion();
                promotion.setPromotionType(2);
                promotion.setStartDate(DateUtility.toJsonDate(eoffers.getEofferActiveDate()));
                promotion.setEndDate(DateUtility.toJsonDate(eoffers.getEofferExpiryDate()));
                promotion.setPromotionValue("");
                item.setPromotion(promotion);
                items.add(item);
            }
            itemsAdapter.notifyDataSetChanged();
        } else if (eoffers != null) {
            Item item = new Item();
            // Offer types 10, 40 and 50 use only the offer title as item name
            if (eoffers.getCampaign() == 10 || eoffers.getCampaign() == 40 || eoffers.getCampaign() == 50) {
                item.setName(eoffers.getEofferSummary());
            } else {
                // For all other offer types save Offer Title + Offer Benefit as item name:
                item.setName(eoffers.getEofferSummary() + " - " + eoffers.getEofferDescription());
            }
            item.setChecked(false);
            item.setProductCode(eoffers.getEofferCode());
            item.setOfferId(String.valueOf(eoffers.getEofferId()));
            Promotion promotion = new Promotion();
            promotion.setPromotionType(2);
            promotion.setStartDate(DateUtility.toJsonDate(eoffers.getEofferActiveDate()));
            promotion.setEndDate(DateUtility.toJsonDate(eoffers.getEofferExpiryDate()));
            promotion.setPromotionValue("");
            item.setPromotion(promotion);
            items.add(item);
            itemsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Populates the item list from the weekly sale block.
     */
    private void populateWeeklySaleItems() {
        // Builds one item from the block. Its name comes from the p_name attribute, where the last
        // match wins, and stays unset if none is present.
        if (weeklySale != null && weeklySale.getAttributes() != null) {
            items.clear();
            ArrayList<Attributes> list = (ArrayList<Attributes>) weeklySale.getAttributes();
            Item item = new Item();

            for (int index = 0; index < list.size(); index++) {
                if ("p_name".equalsIgnoreCase(list.get(index).getName())) {
                    item.setName(list.get(index).getValue());
                    item.setChecked(false);
                }
            }
            Promotion promotion = new Promotion();
            // Dates are taken from the block's duration as given, unlike the eOffer path, which
            // converts them.
            promotion.setPromotionType(4);
            promotion.setEndDate(weeklySale.getDuration().getEndsOn());
            promotion.setStartDate(weeklySale.getDuration().getStartsOn());
            item.setPromotion(promotion);
            items.add(item);
        }
        // Runs even when nothing was added, which is harmless for an unchanged list.
        itemsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String url, int statusCode) {
        // Any failure clears creatingDefaultList, so a later "119" reply takes its label from the
        // edit text.
        creatingDefaultList = false;
        // A failed add counts toward pendingCount like the counts from onSuccess. When the last
        // outstanding add fails, the partial toast appears instead of the dialog. For example,
        // with pendingCount 5 and addedCount 3, a second failure makes 3 + 2 = 5 and shows "3/5
        // Added successfully".
        if (url.equals("Add Item")) {
            failedCount++;
            if (addedCount + failedCount == pendingCount) {
                Toast.makeText(this, addedCount + "/" + pendingCount + " Added successfully", Toast.LENGTH_SHORT).show();
                addedCount = 0;
                failedCount = 0;
                pendingCount = 0;
            } else if (!errorShown) {
                UtilsDialog.showNetworkDialog(this, url, statusCode);
                errorShown = true;
            } // else do nothing
        } else if (!errorShown) {
            UtilsDialog.showNetworkDialog(this, url, statusCode);
            errorShown = true;
        } // else do nothing
    }

    /**
     * Select or deselect all items in the list.
     */
    private void toggleSelectAll() {
        // Selecting sets every item's count to 1; deselecting leaves counts unchanged. allSelected
        // flips on each call, whatever items were checked one by one in the adapter.
        if (!allSelected) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setChecked(true);
                items.get(i).setItemCount(1);
            }
            allSelected = true;
        } else {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setChecked(false);
            }
            allSelected = false;
        }

        itemsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_list:
                // Text made only of spaces is rejected here, but the untrimmed text is passed on,
                // so surrounding spaces become part of the list name and affect the duplicate
                // check.
                if (!("".equalsIgnoreCase(nameEditText.getText().toString().trim()))) {
                    createShoppingList(nameEditText.getText().toString());
                } else {
                    Toast.makeText(this,
                            getResources().getString(R.string.toast_shopping_list_name_alphanumeric),
                            Toast.LENGTH_SHORT).show();
                }
                // The keyboard is hidden whether or not the name was accepted.
                Utils.hideKeyboard(this, nameEditText);
                break;

            // The action-bar back image and the cancel button both leave the screen through
            // onBackPressed.
            case R.id.menu_back_button_image_view:
            case R.id.button_cancel:
                onBackPressed();
                break;

            case R.id.btn_select_all:
                toggleSelectAll();
                break;
            case R.id.button_add:
                addItemsToList();
                break;
            default:
                break;
        }
    }

    /**
     * Adds selected items to the default list, or to the lists chosen by the user
     * when the shopping list panel is shown.
     */
    private void addItemsToList() {
        errorShown = false;
        if (!shoppingListHidden) {
            // More than one chosen list is tagged as multiple, otherwise as alternate. With zero
            // chosen lists, addItemsToLists shows a toast instead of sending.
            if (AddShoppingListHelper.getInstance().getChosenListIds().size() > 1) {
                listTypeTags.put("shopping_list_type", TaggingConstants.TYPE.MULTIPLE.name().toLowerCase(Locale.getDefault()));
                listType = TaggingConstants.TYPE.MULTIPLE.name().toLowerCase(Locale.getDefault());
            } else {
                listTypeTags.put("shopping_list_type", TaggingConstants.TYPE.ALTERNATE.name().toLowerCase(Locale.getDefault()));
                listType = TaggingConstants.TYPE.ALTERNATE.name().toLowerCase(Locale.getDefault());
            }
            addItemsToLists(itemsAdapter.getSelectedItems(), AddShoppingListHelper.getInstance().getChosenListIds(), buildItemDescription(requestType));
        } else {
            listTypeTags.put("shopping_list_type", TaggingConstants.TYPE.DEFAULT.name().toLowerCase(Locale.getDefault()));
            listType = TaggingConstants.TYPE.DEFAULT.name().toLowerCase(Locale.getDefault());
            // Passes the default list id, or "" when none is found; addItemsToNamedList rejects
            // "" with an error toast.
            addItemsToNamedList(itemsAdapter.getSelectedItems(), getDefaultShoppingListId(), buildItemDescription(requestType));
        }
    }

    /**
     * Tracks the add to list event with the list type and the item source.
     */
    private void trackAddToListEvent() {
        // listType was set by addItemsToList just before this call, and listAddEventKey is put
        // again so the source tag is present in every send.
        taggingData.put("shopping_list_type", listType);
        taggingData.put("event.list_add", "y");
        taggingData.put(listAddEventKey, "y");
        AppTagging.trackActionData("shopping list:add to list", taggingData);
    }

    /**
     * Adds the selected items to a single shopping list.
     */
    protected void addItemsToNamedList(List<Item> selectedItems, String shoppingListId, String description) {
        errorShown = false;
        // A null id or an empty selection shows the no-internet toast. An empty id is rejected
        // only inside the signed-in branch.
        if (selectedItems == null || selectedItems.isEmpty() || shoppingListId == null) {
            Toast.makeText(this, R.string.TOAST_NO_INTERNET_AVAILABLE, Toast.LENGTH_SHORT)
                    .show();
        } else {
            GeLog.logDebug("Add  to Shopping List", shoppingListId);
            if (NetworkUtils.isNetworkAvailable(this)) {
                if (GEApplication.getKeepSignedIn() && shoppingListId.length() == 0) {
                    Toast.makeText(this, R.string.default_error_message, Toast.LENGTH_SHORT)
                            .show();
                } else if (GEApplication.getKeepSignedIn()) {
                    // pendingCount is set only when no earlier send is outstanding, so a second
                    // tap before all replies arrive keeps the first total.
                    if (pendingCount == 0) {
                        pendingCount = selectedItems.size();
                    }
                    SecuredRequestAsyncTask task = new SecuredRequestAsyncTask(this, this,
                            131, selectedItems, shoppingListId, 11131, description);

                    task.execute(new JSONObject().toString());
                    // Tracking is sent once per request, not once per item, and before any reply
                    // arrives.
                    trackAddToListEvent();
                } else {
                    Toast.makeText(this, R.string.keep_sign_in_msg, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * Adds the selected items to each of the given shopping lists.
     */
    protected void addItemsToLists(List<Item> selectedItems, List<String> shoppingListIds, String description) {
        errorShown = false;

        if (selectedItems == null || selectedItems.isEmpty() || shoppingListIds == null
                || shoppingListIds.isEmpty()) {
            // An empty selection takes priority over an empty list choice when choosing the toast.
            if (selectedItems == null || selectedItems.isEmpty()) {
                Toast.makeText(this,
                        R.string.TOAST_NO_INTERNET_AVAILABLE, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(this, R.string.toast_exceeded_shopping_list, Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            if (pendingCount == 0) {
                // One add is expected per item per list, so 3 items sent to 2 lists expect 6
                // answers.
                pendingCount = selectedItems.size() * shoppingListIds.size();
            }
            try {
                // Unlike addItemsToNamedList, this method makes no network or sign-in check before
                // starting the request.
                SecuredRequestAsyncTask task = new SecuredRequestAsyncTask(this, 131, this, selectedItems, shoppingListIds
                        , 11132, description);

                task.execute(new JSONObject().toString());
                trackAddToListEvent();
            } catch (Exception e) {
                GeLog.logError("Exception", e.getMessage());
            }
        }
    }

    /**
     * @return id of default shopping list.
     */
    public String getDefaultShoppingListId() {
        // Returns the id of the first loaded list whose label equals the default name, ignoring
        // case. It returns an empty string when nothing matches or the lists have not loaded yet.
        if (shoppingLists != null && shoppingLists.size() > 0) {
            int counter = 0;
            for (ShoppingList list : shoppingLists) {
                if (list.getLabel().equalsIgnoreCase(GeConstants.defaultListName)) {
                    return list.getId();
                } else if (counter < shoppingLists.size() - 1) {
                    counter++;
                }
            }
        }
        return "";
    }
}
