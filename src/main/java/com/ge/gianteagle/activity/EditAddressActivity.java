/*
 * Lets the signed-in user edit salutation, name and mailing address, then sends the whole user
 * record to the server. onCreate binds the views with ButterKnife, takes the current user from
 * GEApplication and fills the form from it. Salutation and state are picked from list dialogs
 * instead of being typed. The edit-address button checks the required fields in a fixed order,
 * copies the form back into the same User object, serializes it and posts it through updateUser.
 * userHandler then either shows an error or saves that User to the application and logs a tracking
 * event.
 */
package com.ge.gianteagle.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.webapi.users.Users;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

/**
 * The value is the same page name passed to AppTagging.trackEventDetail after a successful save.
 */
@TaggingAnnotation(key = "my account", value = "my account:edit address")
public class EditAddressActivity extends GEActivity {

    /**
     * These eight fields are package-private so EditAddressActivity$$ViewInjector can assign them,
     * and they stay null until ButterKnife.inject runs in onCreate.
     */
    EditText salutationEditText;

    EditText firstNameEditText;

    EditText lastNameEditText;

    EditText addressEditText;

    EditText address2EditText;

    EditText cityEditText;

    EditText stateEditText;

    EditText zipEditText;

    /**
     * Set in onCreate from GEApplication.getCurrentUser(). populateFields reads it, and onClick
     * writes the form values into it before it is serialized.
     */
    private User user;

    private final WebServiceHandler<Users> userHandler = new WebServiceHandler<Users>() {
        @Override
        public void onResult(AsyncResult<Users> result) {
            // A message counts as failure only when it equals this exact text, including the
            // surrounding double quotes. Any other message, or none at all, takes the success
            // branch.
            if ((result.getResponseData().getMessage() != null) && (result.getResponseData().getMessage().equals("\"Failed to update user information\""))) {
                UtilsDialog.showMessage(EditAddressActivity.this, EditAddressActivity.this
                        .getResources().getString(R.string.rnd_here_is_what_was_wrong));
            } else {
                Utils.showImageToast(R.drawable.toaster_success, EditAddressActivity.this);
                // this.user already holds the edited values written by onClick, so the saved user
                // matches what was sent.
                GEApplication.saveUser(EditAddressActivity.this.user);
                AppTagging.trackEventDetail("my account:edit address", "event.changed_mailing_address");
            }
        }

        @Override
        public void onFailure(AsyncResult<Users> result) {
            // On failure only a generic server error is shown; the user is not saved and no event
            // is tracked.
            UtilsDialog.showMessage(EditAddressActivity.this, EditAddressActivity.this
                    .getResources().getString(R.string.null_server_error_message));
        }
    };

    /**
     * Sends the given JSON body to the mobile user endpoint. When NetworkUtils.isNetworkAvailable() is false,
     * nothing is sent and userHandler is never called.
     */
    private void updateUser(String userJson) {
        if (NetworkUtils.isNetworkAvailable()) {
            AsyncParams asyncParams = new AsyncParams(
                    UrlConstants.mobileUserUrl, this);
            asyncParams.setMethod(4);
            asyncParams.setServiceType(3);
            asyncParams.setResponseType(3);
            // The class given here matches the type parameter of userHandler, which receives the
            // result.
            asyncParams.setClazz(Users.class);
            asyncParams.setRequest(userJson);
            asyncParams.authenticate();
            asyncParams.setProgressMessage(R.string.progress_message_updating_user);
            new RequestFromWebService<Users>(this.userHandler, asyncParams).execute(new Void[0]);
        }
    }

    /**
     * Hides the keyboard and lists the states from R.array.arrayState. It is opened both by a tap
     * on the state field and by Next or Done on the city field.
     */
    private void showStateDialog() {
        Utils.hideKeyboard(this, stateEditText);

        DialogInterface.OnClickListener stateListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // The tapped index is looked up in the same array the dialog lists, so the item at
                // index 2 writes the third listed entry. Focus then moves on to the zip field.
                stateEditText.setText(getResources().getStringArray(R.array.arrayState)[item]);
                AccessibilityUtils.requestFocusDelayed(zipEditText);
            }
        };
        AlertDialog.Builder stateBuilder = new AlertDialog.Builder(this);
        stateBuilder.setTitle(R.string.hint_state);
        stateBuilder.setItems(R.array.arrayState, stateListener);
        AlertDialog stateAlert = stateBuilder.create();
        stateAlert.show();
    }

    /**
     * Works like showStateDialog, but uses R.array.nameSalutation and moves focus to the
     * first-name field afterwards.
     */
    private void showSalutationDialog() {
        Utils.hideKeyboard(this, salutationEditText);

        DialogInterface.OnClickListener salutationListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                salutationEditText.setText(getResources().getStringArray(R.array.nameSalutation)[item]);
                AccessibilityUtils.requestFocusDelayed(firstNameEditText);
            }
        };
        AlertDialog.Builder salutationBuilder = new AlertDialog.Builder(this);
        salutationBuilder.setTitle(R.string.hint_salutation);
        salutationBuilder.setItems(R.array.nameSalutation, salutationListener);
        AlertDialog salutationAlert = salutationBuilder.create();
        salutationAlert.show();
    }

    private void populateFields() {
        // Nothing is filled unless getCurrentState() is above zero. Each field below is set only
        // when its stored value is non-null and non-empty, so such values leave the field as it
        // was.
        if (GEApplication.getInstance().getCurrentState() > 0) {

            if ((this.user.getContact().getSalutation() != null) && (!this.user.getContact().getSalutation().equals(""))) {
                String salutation = this.user.getContact().getSalutation();
                salutationEditText.setText(salutation);
            }
            if ((this.user.getContact().getName().getFirstName() != null) && (!this.user.getContact().getName().getFirstName().equals(""))) {
                String fn = this.user.getContact().getName().getFirstName();
                firstNameEditText.setText(fn);
            }

            if ((this.user.getContact().getName().getLastName() != null) && (!this.user.getContact().getName().getLastName().equals(""))) {
                String ln = this.user.getContact().getName().getLastName();
                lastNameEditText.setText(ln);
            }


            if ((this.user.getContact().getAddress().getLineOne() != null) && (!this.user.getContact().getAddress().getLineOne().equals(""))) {
                String address = this.user.getContact().getAddress().getLineOne();
                addressEditText.setText(address);
            }
            if ((this.user.getContact().getAddress().getLineTwo() != null) && (!this.user.getContact().getAddress().getLineTwo().equals(""))) {
                String address2 = this.user.getContact().getAddress().getLineTwo();
                address2EditText.setText(address2);
            }
            if ((this.user.getContact().getAddress().getCity() != null) && (!this.user.getContact().getAddress().getCity().equals(""))) {
                String city = this.user.getContact().getAddress().getCity();
                cityEditText.setText(city);
            }
            if ((this.user.getContact().getAddress().getZip() != null) && (!this.user.getContact().getAddress().getZip().equals(""))) {
                String zip = this.user.getContact().getAddress().getZip();
                zipEditText.setText(zip);
            }

            // The test reads the abbreviation, but the field receives the state's full name. That
            // is the same display form the state dialog writes and that onClick maps back to an
            // abbreviation.
            if ((this.user.getContact().getAddress().getState().getAbbreviation() != null) && (!this.user.getContact().getAddress().getState().getAbbreviation().equals(""))) {
                String state = this.user.getContact().getAddress().getState().getName();
                stateEditText.setText(state);
            }
        }
    }

    @Override
    public CharSequence getScreenName() {
        return getClass().getSimpleName();
    }

    public void onBackPressed() {
        // finish() comes first, and the slide-out animation is then applied to the closing
        // transition. The home action uses the same pair.
        finish();
        overridePendingTransition(R.anim.exit_slide_out_left, R.anim.exit_slide_left_reverse);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_view_state:
                showStateDialog();
                break;
            case R.id.text_view_salutation:
                showSalutationDialog();
                break;
            // The checks run in order, and the first one that fails shows a dialog tied to that
            // field and stops. Nothing is copied or sent unless every check passes. Second address
            // line and salutation are never required.
            case R.id.button_edit_address: {
                if (firstNameEditText.getText().toString().trim().length() == 0) {
                    AccessibilityUtils.showMessageDialogForEditText(this, getString(R.string.rnd_hint_error_first_name), this.firstNameEditText);
                } else if (lastNameEditText.getText().toString().trim().length() == 0) {
                    AccessibilityUtils.showMessageDialogForEditText(this, getString(R.string.rnd_hint_error_last_name), this.lastNameEditText);
                } else if (addressEditText.getText().toString().trim().length() == 0) {
                    AccessibilityUtils.showMessageDialogForEditText(this, getString(R.string.rnd_hint_error_address), this.addressEditText);
                } else if (cityEditText.getText().toString().trim().length() == 0) {
                    AccessibilityUtils.showMessageDialogForEditText(this, getString(R.string.rnd_hint_error_city), this.cityEditText);
                } else if (stateEditText.getText().toString().trim().length() == 0) {
                    AccessibilityUtils.showMessageDialogForEditText(this, getString(R.string.rnd_hint_error_state), this.stateEditText);
                } else if (zipEditText.getText().toString().trim().length() == 0) {
                    AccessibilityUtils.showMessageDialogForEditText(this, getString(R.string.rnd_hint_error_zip), this.zipEditText);
                } else if (zipEditText.getText().toString().trim().length() != 5) {
                    AccessibilityUtils.showMessageDialogForEditText(this, getString(R.string.null_edit_invalid_zipcode_error_message), this.zipEditText);
                } else {
                    Utils.hideKeyboard(this, this.zipEditText);
                    // With a null contact nothing is copied or sent. With a null address the names
                    // and salutation are written into the user, but no request is made.
                    if (this.user.getContact() != null) {
                        // Values are stored untrimmed even though the checks trimmed them, so "
                        // Ann " is saved with its spaces.
                        this.user.getContact().getName().setFirstName(this.firstNameEditText.getText().toString());
                        this.user.getContact().getName().setLastName(this.lastNameEditText.getText().toString());
                        this.user.getContact().setSalutation(this.salutationEditText.getText().toString());
                        if (this.user.getContact().getAddress() != null) {
                            this.user.getContact().getAddress().setLineOne(this.addressEditText.getText().toString());
                            this.user.getContact().getAddress().setLineTwo(this.address2EditText.getText().toString());
                            this.user.getContact().getAddress().setCity(this.cityEditText.getText().toString());
                            if (this.user.getContact().getAddress().getState() != null) {
                                this.user.getContact().getAddress().getState().setName(this.stateEditText.getText().toString());
                                // This one display name gets "DC" directly. Every other name goes
                                // through Utils.mapDisplayToValue to get its abbreviation.
                                if (this.stateEditText.getText().toString().equals("Washington, D.C."))
                                    this.user.getContact().getAddress().getState().setAbbreviation("DC");
                                else {
                                    this.user.getContact().getAddress().getState().setAbbreviation(Utils.mapDisplayToValue(this.stateEditText.getText().toString()));
                                }
                            }
                            this.user.getContact().getAddress().setZip(this.zipEditText.getText().toString());
                            // The request is only sent from inside the non-null address branch,
                            // after the zip has been written.
                            updateUser(Utils.userToJson(this.user));
                        }
                    }
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before the content view, so the layout is inflated with it.
        setTheme(R.style.No_ActionBar);
        setTaggedContentView(R.layout.activity_edit_address, getClass());

        // The injector looks the views up in this activity's layout, so this call must come after
        // the content view is set and before any field is used.
        ButterKnife.inject(this);

        this.user = GEApplication.getCurrentUser();

        // TYPE_TEXT_FLAG_CAP_SENTENCES asks the soft keyboard to capitalize the first letter of
        // each sentence in these free-text fields.
        firstNameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        lastNameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        addressEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        address2EditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        cityEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        cityEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next or Done on the city field opens the state picker instead of moving focus,
                // and returning true consumes the action. Any other action returns false, so
                // default handling applies.
                if ((actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    EditAddressActivity.this.showStateDialog();
                    return true;
                }
                return false;
            }
        });

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setIcon(R.drawable.action_bar_app_icon_fix);
            actionBar.setCustomView(R.layout.action_bar_layout);
            // The content description is set only when accessibility is on and the API level is 18
            // or higher. setHomeActionContentDescription exists only from level 18.
            if (AccessibilityUtils.isAccessibilityEnabled() && Build.VERSION.SDK_INT >= 18) {
                actionBar.setHomeActionContentDescription(R.string.rnd_action_bar_navigate_up);
            }
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        // This runs last because it needs both the injected views and this.user.
        populateFields();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.exit_slide_out_left, R.anim.exit_slide_left_reverse);
                break;
            case R.id.action_card_sign_in:
                Utils.openCardOrSignIn(this);
                break;
        }

        // The superclass is called for every item, including the two handled above, and its result
        // is returned.
        return super.onOptionsItemSelected(item);
    }
}
