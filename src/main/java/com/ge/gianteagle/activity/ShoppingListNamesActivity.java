/*
 * Shows the user's shopping lists from AddShoppingListHelper, marks one as the selected default
 * and lets the user add a list. selectedPosition comes from the intent, changes on a row tap and
 * is read by the adapter to style rows. The Done button returns it as an index with result code
 * 444. Adding checks the typed name and sends transaction 119. On success the new list goes first
 * in the helper's list and selectedPosition shifts so the same list stays marked.
 */
package com.ge.gianteagle.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;
import com.ge.gianteagle.pojos.JsonAddShoppingListRequest;
import com.ge.gianteagle.pojos.ShoppingList;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.uicomponents.CustomCheckedTextView;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.AddShoppingListHelper;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.webservices.GenericResponseHandler;
import com.ge.gianteagle.webservices.SecuredRequestAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@TaggingAnnotation(section = "shopping list", pageName = "shopping list:my lists")
public class ShoppingListNamesActivity extends GEActivity implements GenericResponseHandler {


    EditText nameEditText;


    ListView listView;
    private ShoppingListNamesAdapter adapter;


    /**
     * -1 marks no selection; onCreate replaces it with the intent value or 0.
     */
    private final int defaultSelection = -1;
    private int selectedPosition = defaultSelection;
    private LayoutInflater inflater;
    private final String logTag = "ActivityShoppingListNames";
    /**
     * Label sent with the latest add request; onSuccess reads it back because it uses the reply
     * only as the new id.
     */
    private String pendingLabel;

    @Override
    public CharSequence getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                Intent i1 = new Intent();
                // listName carries the index held in selectedPosition, not a label.
                i1.putExtra("listName", selectedPosition);
                setResult(444, i1);
                finish();
                overridePendingTransition(R.anim.no_animation, R.anim.slide_out_right);

                break;
            case R.id.add_button:
                addShoppingList();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTaggedContentView(R.layout.activity_shopping_list_names, this.getClass());

        // This local lookup shadows the listView field and runs before ButterKnife.inject; the
        // rest of onCreate uses it.
        ListView listView = (ListView) findViewById(R.id.shoppinglistnameslistView);
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);

            View customNav = inflater.inflate(R.layout.action_bar_shopping_lists, null);
            TextView title = (TextView) customNav.findViewById(R.id.title);
            actionBar.setIcon(R.drawable.ic_shopping_list_lightgray);
            if (AccessibilityUtils.isAccessibilityEnabled() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                actionBar.setHomeActionContentDescription(R.string.roku_acc_upbar);
            }
            actionBar.setCustomView(customNav);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbarbackground_color)));
            title.setText("MY LISTS");
        }
        ButterKnife.inject(this);


        if (getIntent() != null) {
            // A missing extra gives 0, so the first list is marked.
            selectedPosition = getIntent().getIntExtra("listName", 0);
            GeLog.logInfo(logTag, "SelectedListItem position is ----- " + selectedPosition);
        }

        // The adapter is built on the list the helper returns at this point; onSuccess adds to
        // what the helper returns and then refreshes.
        adapter = new ShoppingListNamesAdapter(this, R.layout.shoppinglist_names_listitem, R.id.shoppinglist_list_name_listItem, AddShoppingListHelper.getInstance().getShoppingLists());


        listView.setAdapter(adapter);
        // The no-data view shows while the list is empty.
        listView.setEmptyView(findViewById(R.id.nodata_text_view));


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes without setResult, so a changed selection is not reported; only Done
                // returns it.
                finish();
                overridePendingTransition(R.anim.no_animation, R.anim.slide_out_right);
                break;
        }
        // Returns true for every item, consuming each selection here.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> listview, View convertview, int position, long arg3) {
        switch (listview.getId()) {
            case R.id.shoppinglistnameslistView:
                // A tap only moves the mark; notifying the adapter redraws the rows with the new
                // selection.
                selectedPosition = position;
                adapter.notifyDataSetChanged();

                break;
            default:
                break;
        }
    }

    private void addShoppingList() {


        // Rejects a name that is blank after trimming or already used. nameExists compares trimmed
        // labels case-sensitively, so " Weekly " clashes with "Weekly" but "weekly" does not.
        if (nameExists() || nameEditText.getText().toString().trim().length() <= 0) {
            if (nameExists()) {
                Toast.makeText(this, R.string.error_msg_name_exists, Toast.LENGTH_SHORT).show();
                // Only a duplicate clears the field; a blank entry keeps it.
                nameEditText.setText("");

            } else {
                Toast.makeText(this, R.string.no_content, Toast.LENGTH_SHORT).show();
            }
        } else {

            JSONObject jSonRequestObject = new JSONObject();
            try {
                JsonAddShoppingListRequest jsonRequest = new JsonAddShoppingListRequest();

                // Kept untrimmed for the request; onSuccess trims it for the local copy.
                pendingLabel = nameEditText.getText().toString();
                jsonRequest.setLabel(pendingLabel);
                jsonRequest.setNotes("notes");

                jSonRequestObject.put("shoppingList", jsonRequest.toJson());
                // With no network nothing is sent and no message is shown.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    new SecuredRequestAsyncTask(this, this, 119).execute(jSonRequestObject.toString());
                }

            } catch (JSONException e1) {
                GeLog.logError("Exception", e1.getMessage());
            }
        }

    }

    private boolean nameExists() {
        for (ShoppingList s : AddShoppingListHelper.getInstance().getShoppingLists()) {

            if (s.getLabel().trim().equals(nameEditText.getText().toString().trim())) {
                GeLog.logInfo("The Shopping List Added is :", nameEditText.getText().toString());
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSuccess(Object data, String transaction_id) {
        // Only transaction 119 is handled; other successes are ignored.
        if (transaction_id.equals("119")) {

            String jsonOutPut = (String) data;
            GeLog.logInfo("Added Sucessfully", jsonOutPut);


            ShoppingList addedItem = new ShoppingList();
            // The reply text itself becomes the new list's id.
            addedItem.setId(jsonOutPut);
            // The label sent with the request is used, trimmed.
            addedItem.setLabel(pendingLabel.trim());

            ArrayList<ShoppingList> shoppingLists = AddShoppingListHelper.getInstance().getShoppingLists();
            // Inserting at 0 moves every row down one, so a marked index moves with it, e.g. 2
            // becomes 3; -1 stays -1.
            shoppingLists.add(0, addedItem);
            if (selectedPosition >= 0) {
                selectedPosition++;
            }
            AddShoppingListHelper.getInstance().setShoppingLists(shoppingLists);
            GeLog.logInfo("The Shopping List Added is :", addedItem.getLabel());
            nameEditText.setText("");
            // Redraws the rows so the new list and the shifted mark appear.
            adapter.notifyDataSetChanged();
            AppTagging.trackEventDetail("shopping list:my lists", (CharSequence) "event.list_create");
        }
    }

    @Override
    public void onFailure(String errorMessage, int errorCode) {
        UtilsDialog.showStatusDialog(this, errorMessage, errorCode);

    }


    /**
     * An inner, non-static class, so getView reads the activity's current selectedPosition.
     */
    public class ShoppingListNamesAdapter extends ArrayAdapter<ShoppingList> {

        private final Context context;
        private final List<ShoppingList> items;
        private final LayoutInflater inflater;
        boolean highlighted = false;

        public ShoppingListNamesAdapter(Context context, int resource,
                                        int textViewResourceId, List<ShoppingList> objects) {
            super(context, resource, textViewResourceId, objects);
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // items is the list handed to super, so getView and ArrayAdapter index the same rows.
            this.items = objects;
            this.context = context;


        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // A new row is inflated only when none is recycled; the holder kept in its tag saves
            // the findViewById on reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.shoppinglist_names_listitem, null);
                holder = new ViewHolder();
                holder.checkedText = (CustomCheckedTextView) convertView.findViewById(R.id.shoppinglist_list_name_listItem);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ShoppingList rowItem = items.get(position);
            final String name = rowItem.getLabel();


            // Each branch sets colours, text and checked state, because a recycled row may carry
            // the other branch's look.
            if (ShoppingListNamesActivity.this.selectedPosition == position) {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.siri_light_grey_color));
                holder.checkedText.setTextColor(context.getResources().getColor(R.color.actionbarbackground_color));

                // For example, "Weekly" becomes "Weekly Default ", with italic from index 6 to the
                // end, covering only the suffix.
                String defaultStr = name + " Default ";
                SpannableString spanString = new SpannableString(defaultStr);
                spanString.setSpan(new StyleSpan(Typeface.ITALIC), name.length(), defaultStr.length(), 0);
                holder.checkedText.setText(spanString);
                holder.checkedText.setChecked(true);


            } else {

                convertView.setBackgroundColor(context.getResources().getColor(R.color.actionbarbackground_color));
                holder.checkedText.setTextColor(context.getResources().getColor(R.color.prim_dark_aqua_color));
                // Unmarked rows decode HTML entities in the label; the marked row shows the label
                // text as stored.
                holder.checkedText.setText((Html.fromHtml(name)));
                holder.checkedText.setChecked(false);

            }

            return convertView;
        }

        /**
         * Caches the row's text view so reused rows skip the lookup.
         */
        class ViewHolder {
            CustomCheckedTextView checkedText;
        }
    }

}
