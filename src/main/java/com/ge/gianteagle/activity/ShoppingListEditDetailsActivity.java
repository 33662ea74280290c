/*
 * Lets the user change one shopping-list item's quantity and notes and save them. onCreate fills
 * the views from intent extras and attaches a TextWatcher that rewrites a count above 100 to 100
 * and a zero or unreadable count to 1, swapping the stepper icons. The stepper clicks only rewrite
 * the text, so the watcher does the clamping. A save builds a JSON request from the views and
 * sends it as transaction 131; onSuccess then records the notes and sets notesChanged. Back or up
 * returns result code 666 with id, notes, count and position, but only after a save succeeded.
 */
package com.ge.gianteagle.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.webservices.GenericResponseHandler;
import com.ge.gianteagle.webservices.SecuredRequestAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

@TaggingAnnotation(section = "shopping list", pageName = "shopping list:list item details")
public class ShoppingListEditDetailsActivity extends GEActivity implements GenericResponseHandler {

    ImageView increaseButton;
    ImageView decreaseButton;
    EditText itemCountText;
    EditText description;
    TextView itemNameTextView;
    private String itemName;
    private String itemDescription;
    /**
     * Count from the intent as text, defaulting to "1"; it seeds itemCountText in onCreate.
     */
    private String itemCountText2;
    private String itemId;
    private String shoppingListId;
    /**
     * Set only by onSuccess; it decides whether leaving the screen reports a result.
     */
    private boolean notesChanged = false;
    /**
     * Notes text read when the last save succeeded, and returned to the caller.
     */
    private String notes;
    /**
     * Parsed by saveItem just before sending, so the result carries the count of the last save
     * request.
     */
    private int quantity;
    /**
     * Intent position held as a string and passed back unchanged in the result.
     */
    private String position;

    /**
     * Wraps name and count in semicolons, e.g. "Milk" and 2 give ";Milk;2;".
     */
    private String buildTaggingValue(String productName, int quantity) {
        String customerTagging = ";";
        customerTagging += productName;
        customerTagging += ";";
        customerTagging += quantity;
        customerTagging += ";";
        return customerTagging;
    }

    @Override
    public void onSuccess(Object data, String transaction_id) {
        // The transaction id is not checked, so any success reported to this handler counts as a
        // saved edit.
        notesChanged = true;

        if (itemName != null) {
            String customerTagging = buildTaggingValue(itemName, quantity);

            AppTagging.trackSimpleEvent("shopping list:my shopping list", "event.list_item_update", customerTagging);

        }
        // Notes are read from the field when the reply arrives, not when the request left, so
        // edits typed in between are reported as saved.
        notes = description.getText().toString();
        Utils.showImageToast(R.drawable.ic_popup_saved, this);

    }

    @Override
    public void onFailure(String errorMessage, int errorCode) {

        Toast.makeText(this, R.string.error_msg_add_items, Toast.LENGTH_SHORT).show();
    }


    protected void saveItem() {

        try {
            JSONObject jSonRequestObject = new JSONObject();
            JSONObject shoppinglistitem = new JSONObject();
            shoppinglistitem.put("name", itemName);
            shoppinglistitem.put("inCart", false);
            // Notes are trimmed. Html.toHtml escapes special characters and wraps the text in
            // markup, and the regex then strips only the tags. Entities stay, so "&" is sent as
            // "&amp;". onCreate decodes them with Html.fromHtml.
            String text = description.getText().toString().trim();
            if (!text.equalsIgnoreCase("")) {
                String htmlText = Html.toHtml(new SpannableString(text));
                String cleaned = htmlText.replaceAll("\\<.*?>", "");
                shoppinglistitem.put("notes", cleaned);
            } else {
                shoppinglistitem.put("notes", "");
            }
            shoppinglistitem.put("ordinal", 1);
            final String productcode = getIntent().getExtras().getString("productcode");
            shoppinglistitem.put("productcode", productcode);

            JSONObject quantityobj = new JSONObject();
            quantity = 1;
            // Kept in the field so onBackPressed and the up button can return it later.
            quantity = Integer.parseInt(itemCountText.getText().toString());
            quantityobj.put("numerator", quantity);
            quantityobj.put("denominator", 1);
            quantityobj.put("unit", "");
            shoppinglistitem.put("quantity", quantityobj);
            // The id is sent only when the caller passed itemid.
            if (itemId != null) {
                shoppinglistitem.put("id", itemId);
            }
            jSonRequestObject.put("shoppingListItem", shoppinglistitem);
            // When the extras lack Shoppinglistid, this is the default list name from GeConstants.
            jSonRequestObject.put("shoppingListId", shoppingListId);

            GeLog.logInfo("Add Items Json String", jSonRequestObject.toString());
            // Without network nothing is sent and neither callback runs, so notesChanged stays as
            // it was and no message appears.
            if (NetworkUtils.isNetworkAvailable(this)) {
                new SecuredRequestAsyncTask(this, this, 131).execute(jSonRequestObject.toString());
            }

        } catch (JSONException e) {
            GeLog.logError("Exception", e.getMessage());
        }

    }

    @Override
    public CharSequence getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onBackPressed() {

        // Without a successful save no result is set, so the caller gets the default
        // RESULT_CANCELED.
        if (notesChanged) {
            Intent i = new Intent();
            if (itemId != null) {
                i.putExtra("id", itemId);
            }
            i.putExtra("notes", notes);
            i.putExtra("itemcount", quantity);
            i.putExtra("position", position);


            setResult(666, i);
        }
        finish();
        overridePendingTransition(R.anim.no_animation, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_description_increase:
                // There is no upper check here: a click at 100 writes 101, which the watcher set
                // up in onCreate rewrites to 100 at once.
                int count1 = Integer.parseInt(itemCountText.getText().toString());
                itemCountText.setText(String.format("%d", (count1 + 1)));
                // setText runs the watcher before this line, so the announcement reads the clamped
                // value, e.g. "Incremented to 100".
                AccessibilityUtils.announce(itemCountText, String.format("Incremented to %s", itemCountText.getText().toString()));
                break;
            case R.id.detail_description_decrease:
                int count = Integer.parseInt(itemCountText.getText().toString());
                // At 1 this writes 0, which the watcher turns back into 1, so the announcement
                // says "Decremented to 1".
                itemCountText.setText(String.format("%d", (count - 1)));
                AccessibilityUtils.announce(itemCountText, String.format("Decremented to %s", itemCountText.getText().toString()));
                break;
            // This id triggers a save of the current quantity and notes.
            case 2131624078:

                saveItem();
                break;


            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeYellow);
        // The layout must be set before ButterKnife.inject, which looks the views up in it.
        setTaggedContentView(R.layout.activity_shopping_list_edit_details, this.getClass());
        ButterKnife.inject(this);

        // If the intent has no extras, getExtras() returns null and the resulting exception is
        // caught here, leaving the remaining fields unset.
        try {
            if (getIntent().getStringExtra("itemName") != null) {

                itemName = getIntent().getStringExtra("itemName");
            }
            if (getIntent().getExtras().getString("itemDescription") != null) {

                itemDescription = getIntent().getExtras().getString("itemDescription");
            }

            // A missing itemcount defaults to 1, stored as text, e.g. "1".
            itemCountText2 = "" + getIntent().getIntExtra("itemcount", 1);

            if (getIntent().getExtras().getString("itemid") != null) {

                itemId = getIntent().getExtras().getString("itemid");
            }
            // A missing position defaults to 0.
            position = "" + getIntent().getIntExtra("position", 0);

            shoppingListId = getIntent().getExtras().getString("Shoppinglistid", GeConstants.defaultListName);
        } catch (Exception e) {
            GeLog.logError("Exception", e.getMessage());

        }

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setIcon(R.drawable.ic_shopping_list_white);
            // setHomeActionContentDescription exists only from API 18, hence the version check.
            if (AccessibilityUtils.isAccessibilityEnabled() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                actionBar.setHomeActionContentDescription(R.string.roku_acc_upbar);
            }
            actionBar.setCustomView(R.layout.action_bar_shopping_lists_add_items);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        // Both editable fields hide the keyboard when they lose focus.
        description.setOnFocusChangeListener(focusChangeListener);
        itemCountText.setOnFocusChangeListener(focusChangeListener);
        if (itemName != null) {
            // The first fromHtml decodes entities, and the second renders the resulting markup.
            // For example, "&lt;b&gt;Milk&lt;/b&gt;" becomes "<b>Milk</b>" and then shows as a
            // bold "Milk".
            itemNameTextView.setText(Html.fromHtml(Html.fromHtml(itemName).toString()));
        }
        // This is null when reading the extras failed; the field then keeps whatever text the
        // layout gives it.
        if (itemCountText2 != null) {
            itemCountText.setText(itemCountText2);
            int count1 = Integer.parseInt(itemCountText2);
            // Only a starting count above 1 activates the minus icon, and only exactly 100
            // disables plus. The watcher is not attached yet, so this start value is not clamped.
            if (count1 > 1) {
                decreaseButton.setBackgroundResource(R.drawable.ic_minus_active);
            }
            if (count1 == 100) {
                increaseButton.setBackgroundResource(R.drawable.ic_plus_disable);
            }

        }
        // Decodes the entities that saveItem leaves in stored notes, e.g. "&amp;" back to "&".
        if (itemDescription != null && !itemDescription.equalsIgnoreCase("")) {
            description.setText(Html.fromHtml(itemDescription));
        }
        itemCountText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Stays 0 when the text is empty or not a number, and the else branch then resets
                // the field to 1.
                int number = 0;

                try {
                    number = Integer.parseInt(itemCountText.getText().toString());

                } catch (Exception e) {
                    GeLog.logError("Exception", e.getMessage());
                }
                if (number != 0) {
                    if (number > 100) {

                        // This setText runs the watcher again with 100, which takes the == 100
                        // branch; typing 250, for example, leaves "100" with plus disabled.
                        itemCountText.setText("100");
                        increaseButton.setBackgroundResource(R.drawable.ic_plus_disable);
                        decreaseButton.setBackgroundResource(R.drawable.ic_minus_active);
                    } else if (number == 1) {
                        increaseButton.setBackgroundResource(R.drawable.ic_plus);
                        decreaseButton.setBackgroundResource(R.drawable.ic_minus_disable);
                    } else if (number == 100) {
                        increaseButton.setBackgroundResource(R.drawable.ic_plus_disable);
                        decreaseButton.setBackgroundResource(R.drawable.ic_minus_active);

                    } else {

                        increaseButton.setBackgroundResource(R.drawable.ic_plus);
                        decreaseButton.setBackgroundResource(R.drawable.ic_minus_active);
                    }
                } else {
                    // Rewriting to "1" re-enters the watcher, which then takes the number == 1
                    // branch, so clearing the field shows 1 with minus disabled.
                    itemCountText.setText("" + 1);

                    increaseButton.setBackgroundResource(R.drawable.ic_plus);
                    decreaseButton.setBackgroundResource(R.drawable.ic_minus_disable);
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_shopping_list_edit_details, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The cart item hands off to Utils.openCardOrSignIn.
            case R.id.mycart:
                Utils.openCardOrSignIn(this);
                break;
            case android.R.id.home:
                // Same result handling as onBackPressed: the extras are returned only after a
                // successful save.
                if (notesChanged) {
                    Intent i = new Intent();
                    if (itemId != null) {
                        i.putExtra("id", itemId);
                    }

                    i.putExtra("notes", notes);
                    i.putExtra("itemcount", quantity);
                    i.putExtra("position", position);


                    setResult(666, i);
                }
                finish();
                overridePendingTransition(R.anim.no_animation, R.anim.slide_out_right);
                break;


        }

        // super is still called for every item, including up after finish.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Set in a field initializer, so the listener exists before onCreate assigns it to the fields.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {

            // b is false when the view loses focus; only then is the keyboard hidden.
            if (!b) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard tied to description whenever the screen pauses, e.g. on leaving.
        Utils.hideKeyboard(this, description);
    }

}
