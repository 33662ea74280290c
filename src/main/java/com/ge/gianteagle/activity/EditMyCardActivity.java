package com.ge.gianteagle.activity;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.android.lib.zxing.CameraManager;
import com.ge.gianteagle.android.lib.zxing.IntentIntegrator;
import com.ge.gianteagle.android.lib.zxing.IntentResult;
import com.ge.gianteagle.android.lib.zxing.ZXingLibConfig;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.pojos.GEFragmentEvents;
import com.ge.gianteagle.pojos.LoyaltyInformation;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.uicomponents.CustomDialog;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.DateUtility;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.utils.ValidationUtils;
import com.ge.gianteagle.webapi.Result;
import com.ge.gianteagle.webapi.users.Users;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.Locale;

/**
 * The page name matches the string passed with each account-error and scan tagging event.
 */
@TaggingAnnotation(channel = "advantage card", pageName = "advantage card:edit my card")
public class EditMyCardActivity extends GEActivity {
    EditText cardNumberEditText;
    EditText lastNameEditText;
    TextView birthDateTextView;
    EditText zipCodeEditText;
    private User user;
    /**
     * Initial date shown by the date picker, set to today in onCreate.
     */
    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;

    /**
     * Scanner options created in onCreate with clipboard copying turned off.
     */
    private ZXingLibConfig scanConfig;
    /**
     * Created with the activity and used to post scan results so they are handled after
     * onActivityResult returns.
     */
    private final Handler handler = new Handler();
    /**
     * A single instance reused across saves; each save overwrites its number and verified flag and
     * attaches it to the profile again.
     */
    private final LoyaltyInformation loyaltyInfo = new LoyaltyInformation();

    // *** webservice methods
    private final WebServiceHandler<Result> accountCheckHandler = new WebServiceHandler<Result>() {

        @Override
        public void onFailure(AsyncResult<Result> result) {
            UtilsDialog.showMessage(EditMyCardActivity.this, GEApplication.getInstance().getString(R.string.user_information_update_error_message));

        }

        @Override
        public void onResult(AsyncResult<Result> result) {
            // Only a true result from the verification request leads on to the full user update;
            // false constructs the error dialog and records an account-error event.
            if (result.getResult().getResults()) {
                updateAccount(Utils.userToJson(user));
            } else {
                new CustomDialog(EditMyCardActivity.this);
                AppTagging.trackEventDetail("advantage card:edit my card", (CharSequence) "event.geac_account_error");
            }
        }
    };
    private final WebServiceHandler<Users> updateHandler = new WebServiceHandler<Users>() {

        @Override
        public void onFailure(AsyncResult<Users> result) {
            UtilsDialog.showMessage(EditMyCardActivity.this, GEApplication.getInstance().getString(R.string.user_information_update_error_message));

        }

        @Override
        public void onResult(AsyncResult<Users> result) {
            // The message is compared with its surrounding double quotes included, as in the email
            // screen.
            if (result.getResult().getMessage() != null && result.getResult().getMessage().equals("\"Failed to update user information\"")) {
                new CustomDialog(EditMyCardActivity.this);
                AppTagging.trackEventDetail("advantage card:edit my card", (CharSequence) "event.geac_account_error");
            } else {
                // Success requires the returned card number to equal the card field text exactly;
                // any difference or a missing loyalty block takes the error path.
                if (result.getResult().getLoyaltyInformation() != null && result.getResult().getLoyaltyInformation().getGeacNumber().equals(cardNumberEditText.getText().toString())) {
                    // The changed card is saved and RESULT_OK is set before finish so the calling
                    // screen can react to the update.
                    Utils.saveChangedCard(user);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    new CustomDialog(EditMyCardActivity.this);
                    AppTagging.trackEventDetail("advantage card:edit my card", (CharSequence) "event.geac_account_error");
                }
            }

        }

    };

    /**
     * Checks only that the text is non-empty; on failure the dialog uses the birth-date error
     * message whichever field is passed, and it is called only with the birth-date label.
     */
    private boolean validateField(TextView field) {

        boolean isValid = true;
        if (ValidationUtils.isNotEmpty(field.getText().toString())) {
            isValid = true;
        } else {
            AccessibilityUtils.showMessageDialogWithViewFocus(EditMyCardActivity.this, getString(R.string.add_new_card_death_date_field_error), field);
            isValid = false;
        }
        return isValid;
    }

    private void displayBirthDate(String date) {
        birthDateTextView.setText(date);
    }

    /**
     * Second request of the save flow, sent only from accountCheckHandler; without a network it
     * sends nothing and shows nothing.
     */
    private void updateAccount(String json) {

        if (NetworkUtils.isNetworkAvailable()) {

            AsyncParams param = new AsyncParams(UrlConstants.mobileUserUrl, this);
            param.setRequestType(4);
            param.setBody(json);
            param.setResponseClass(Users.class);
            param.setTimeout(3);
            param.setRetryCount(3);
            param.setAuthRequired();
            param.setTodo(R.string.put_update_account);

            // start the async task
            final RequestFromWebService<Users> request = new RequestFromWebService<Users>(
                    updateHandler, param);
            request.execute();
        }
    }

    /**
     * Prefills the form from the user. The user, profile, loyalty information, contact,
     * address and name must all be non-null. The cursor is placed after the card number.
     */
    private void prefillForm() {

        cardNumberEditText.setText(user.getProfile().getLoyaltyInformation().getNumber());
        cardNumberEditText.setSelection(cardNumberEditText.getText()
                .toString().length());
        // The profile's JSON date is converted into the text form shown in the label and read back
        // by saveCard.
        birthDateTextView.setText(DateUtility.jsonDateToString(user.getProfile()
                        .getBirthDate()
        ));
        zipCodeEditText.setText(user.getContact().getAddress().getZip());
        lastNameEditText.setText(user.getContact().getName().getLastName());


    }

    /**
     * Accepts text of at least five characters that does not begin with "00". For example "15237"
     * passes, while "1523" and "00123" fail and show the zip error focused on the field. No upper
     * length or digit check is done here.
     */
    private boolean validateZipCode() {
        boolean isValid = true;
        if ((zipCodeEditText.getText().toString().length() >= 5)
                && !zipCodeEditText.getText().toString().startsWith("00")) {
            isValid = true;
        } else {

            AccessibilityUtils.showMessageDialogForEditText(EditMyCardActivity.this,
                    getString(R.string.add_new_card_zip_code_fiedl_error),
                    zipCodeEditText);
            isValid = false;
        }
        return isValid;
    }

    /**
     * Builds one message listing the labels of all empty fields in the order card number, last
     * name, birth date, zip, and focuses the first empty one. For example with last name and zip
     * empty the text is "Please enter " + label 4 + ", " + label 6 and focus goes to the last-name
     * field.
     */
    private boolean validateRequiredFields() {
        boolean hasValues = true;
        StringBuilder alertMessage = new StringBuilder("Please enter ");
        TextView viewToScroll = null;
        // Labels are looked up from the layout on each call and used as the field names in the
        // message.
        TextView descEditTextView2 = (TextView) findViewById(R.id.desc_edit_txtField2);
        TextView descEditTextView4 = (TextView) findViewById(R.id.desc_edit_txtField4);
        TextView descEditTextView5 = (TextView) findViewById(R.id.desc_edit_txtField5);
        TextView descEditTextView6 = (TextView) findViewById(R.id.desc_edit_txtField6);

        if (cardNumberEditText.getText().toString().trim().length() <= 0) {
            hasValues = false;
            alertMessage.append(descEditTextView2.getText().toString());
            viewToScroll = cardNumberEditText;
        }

        // labels after the first missing one are separated by commas
        if (lastNameEditText.getText().toString().trim().length() <= 0) {
            if (!hasValues) {
                alertMessage.append(", ").append(
                        descEditTextView4.getText().toString());
            } else {
                alertMessage.append(descEditTextView4.getText().toString());

            }
            hasValues = false;
            if (viewToScroll == null)
                viewToScroll = lastNameEditText;
        }
        if (birthDateTextView.getText().toString().trim().length() <= 0) {
            if (!hasValues) {
                alertMessage.append(", ").append(
                        descEditTextView5.getText().toString());
            } else {
                alertMessage.append(descEditTextView5.getText().toString());

            }
            hasValues = false;
            if (viewToScroll == null)
                viewToScroll = birthDateTextView;
        }
        if (zipCodeEditText.getText().toString().trim().length() <= 0) {
            if (!hasValues) {
                alertMessage.append(", ").append(
                        descEditTextView6.getText().toString());
            } else {
                alertMessage.append(descEditTextView6.getText().toString());

            }
            hasValues = false;
            if (viewToScroll == null)
                viewToScroll = zipCodeEditText;
        }
        if (!hasValues) {
            // Every branch that sets hasValues to false also sets viewToScroll when it is still
            // null, so the dialog is shown whenever a field is missing.
            if (viewToScroll != null) {
                AccessibilityUtils.showMessageDialogWithViewFocus(EditMyCardActivity.this,
                        alertMessage.toString(),
                        viewToScroll);
            }
        }

        return hasValues;
    }

    private void saveCard() {

        // The && chain stops at the first failing check: required fields, connectivity, card
        // number format, birth date, then zip. Only when all pass are the values copied and the
        // request sent.
        if (validateRequiredFields() && NetworkUtils.isConnected(this)
                && UtilsDialog.isValidCardNumber(cardNumberEditText.getText().toString(), this)
                && validateField(birthDateTextView) && validateZipCode()) {
            AppTagging.trackLinkClick("advantage card", "advantage card:edit my card", GEApplication.getInstance().getResources().getString(R.string.update_account));

            // The form values are written into the user before verification, so the later update
            // request carries the same edits.
            user.setBannerCode("GE");
            if (user != null) {
                if (user.getContact() != null) {
                    user.getContact().getName().setLastName(lastNameEditText.getText().toString());
                    if (user.getContact().getAddress() != null) {
                        user.getContact().getAddress().setZip(zipCodeEditText.getText().toString());
                    }
                }
                if (user.getProfile() != null) {
                    // Builds the JSON date form with a fixed -0500 offset; for example 0
                    // milliseconds gives "/Date(0-0500)/".
                    String date = "/Date(" + DateUtility.usDateToMillis(birthDateTextView.getText().toString()) + "-0500)/";
                    user.getProfile().setBirthDate(date);
                    // The card is marked unverified with the typed number before it is sent.
                    user.getProfile().setHasLoyaltyCard(true);
                    loyaltyInfo.setVerified(false);
                    loyaltyInfo.setNumber(cardNumberEditText.getText().toString());
                    user.getProfile().setLoyaltyInformation(loyaltyInfo);
                }
            }

            // Starts the request chain; the user update happens only if this verification returns
            // true.
            submitCardUpdate();
        }

    }

    /**
     * First of the two requests; its reply goes to accountCheckHandler.
     */
    private void submitCardUpdate() {

        // Unlike the update request, this one is not marked auth-required, and its body is built
        // by cardVerificationJson rather than userToJson.
        AsyncParams param = new AsyncParams(UrlConstants.geacValidationUrl, this);
        param.setRequestType(2);
        param.setBody(Utils.cardVerificationJson(user));
        param.setResponseClass(Result.class);
        param.setTimeout(3);
        param.setRetryCount(3);
        param.setTodo(R.string.handler_todo_check_account_exists);
        // start the async task
        final RequestFromWebService<Result> request = new RequestFromWebService<Result>(
                accountCheckHandler, param);
        request.execute();
    }

    /**
     * Hides the keyboard, then opens a picker starting at today with the latest selectable date
     * set to today's month and day thirteen years earlier.
     */
    private void showDatePicker() {
        Utils.hideKeyboardForField(cardNumberEditText);
        Utils.EditMyCardDatePickerListener pickerListener = new Utils.EditMyCardDatePickerListener(
                birthDateTextView, this, false);
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                EditMyCardActivity.this, pickerListener, pickerYear,
                pickerMonth, pickerDay);
        Calendar calendarForMaxDate = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        // Only the year is moved back, so month, day and time stay at the current values.
        calendarForMaxDate.set(Calendar.YEAR, c.get(Calendar.YEAR) - 13);
        long dateInTime = calendarForMaxDate.getTimeInMillis();
        datePickerDialog.getDatePicker().setMaxDate(dateInTime);
        datePickerDialog.setCancelable(true);
        datePickerDialog.show();
    }

    /**
     * Sizes the scan frame to 83.3% of the screen width and 62.5% of the height, truncated to int;
     * a 1080x1920 screen gives 899x1200. These are static fields, so they must be set before
     * initiateScan to apply.
     */
    private void startScanner() {
        Point size = Utils.getScreenSize(EditMyCardActivity.this);
        CameraManager.frameWidth = (int) (size.x * 0.833);
        CameraManager.frameHeight = (int) (size.y * 0.625);
        IntentIntegrator.initiateScan(this, scanConfig);
    }

    @Override
    public CharSequence getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Subscribe
    public void onActivityAction(GEFragmentEvents events) {
        switch (events.getTodo()) {
            // birth date selected
            case 1035: {
                if (events.getValue() != null) {
                    displayBirthDate(events.getValue());
                }
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // barcode scanner result
            case IntentIntegrator.REQUEST_CODE:
                // A scan that returns no result or no contents leaves the form unchanged.
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                if (result != null) {
                    final String scannedCode = result.getContents();
                    if (scannedCode != null) {
                        // Every non-null scan records the scanned event, even when the code is
                        // then rejected.
                        handler.post(new Runnable() {
                                         @Override
                                         public void run() {
                                             AppTagging.trackEventDetail("advantage card:edit my card",
                                                     (CharSequence) "event.edit_card_scanned");
                                             // Accepts only 12-character codes beginning with '4';
                                             // for example "412345678901" fills the field and
                                             // moves the cursor to its end, while "41234" shows an
                                             // invalid-card toast.
                                             if (scannedCode.startsWith("4") && scannedCode.length() == 12) {
                                                 cardNumberEditText.setText(scannedCode);
                                                 cardNumberEditText.setSelection(scannedCode.length());
                                             } else {
                                                 Utils.showToast((Context) EditMyCardActivity.this, getString(R.string.perks_invalid_giant_eagle_card));
                                             }
                                         }
                                     }

                        );
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both cancel views from the custom action bar lead to onBackPressed; super.onClick runs
        // after the switch for every click.
        switch (v.getId()) {
            case R.id.txt_birth_date_value:
                showDatePicker();
                break;
            case R.id.btn_save_card:
                saveCard();
                break;
            case R.id.scan_giant_eagle_card:
                startScanner();
                break;
            case R.id.action_cancel_button:
            case R.id.action_cancel_animated_button:
                onBackPressed();
                break;

        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate and before the content view, so the layout is
        // inflated with it.
        setTheme(R.style.GiantEagleStyleSystemway);

        super.setTaggedContentView(R.layout.activity_edit_my_card, getClass());

        // Must follow setTaggedContentView so the injected views exist.
        ButterKnife.inject(this);

        user = GEApplication.getCurrentUser();

        // action bar to not show logo and title
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Shows only the custom view, hiding the title and home icon.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            LayoutInflater inflater = getLayoutInflater();
            View customView = inflater.inflate(R.layout.custom_tool_bar_compose_fragment, null);
            View button = customView.findViewById(R.id.save_animated_button);
            // The save button in the custom bar is hidden; saving goes through the form's own
            // button.
            button.setVisibility(View.GONE);
            final TextView cancel = (TextView) customView
                    .findViewById(R.id.action_cancel_animated_button);
            customView.findViewById(R.id.action_cancel_button).setOnClickListener(this);
            cancel.setOnClickListener(this);
            // The cancel view shows the back label in upper case for the device locale.
            cancel.setText(getResources().getString(R.string.action_back)
                    .toUpperCase(Locale.getDefault()));
            actionBar.setCustomView(customView);
            actionBar.setIcon(android.R.color.transparent);
            actionBar.setLogo(android.R.color.transparent);
        }
        // The picker's starting date is today, captured once when the screen is created.
        Calendar now = Calendar.getInstance();
        pickerYear = now.get(Calendar.YEAR);
        pickerMonth = now.get(Calendar.MONTH);
        pickerDay = now.get(Calendar.DAY_OF_MONTH);
        scanConfig = new ZXingLibConfig();
        scanConfig.copyToClipboard = false;
        // Runs last because it needs both the injected views and the user.
        prefillForm();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                // The home event is reported as consumed and handled like the back key.
                result = true;
                onBackPressed();
            }
            break;
            default: {
                result = super.onOptionsItemSelected(item);
            }
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first display, so returning to this screen also
        // slides in.
        overridePendingTransition(R.anim.activity_onresume_slide_in_left,
                R.anim.activity_onresume_fade_out);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart so birth-date events arrive only while the screen is visible.
        GEApplication.getBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The bus is null-checked only here, not in onStart.
        if (GEApplication.getBus() != null) {
            GEApplication.getBus().unregister(this);
        }

    }
}
