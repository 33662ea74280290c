/*
 * Links a loyalty card to the signed-in user. The user types or scans a card number and picks a
 * birth date, and submitLink checks the inputs and copies them into the current User. It then
 * sends that User as JSON to the mobile user endpoint, and linkCardHandler reads the reply. On
 * success the user is saved, the card is marked linked, refreshes are triggered and the screen
 * closes. onCreate must run ButterKnife.inject before any bound view is used. Birth-date events
 * arrive over the bus only between onStart and onStop.
 */
package com.ge.gianteagle.activity;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.android.lib.zxing.CameraManager;
import com.ge.gianteagle.android.lib.zxing.IntentIntegrator;
import com.ge.gianteagle.android.lib.zxing.IntentResult;
import com.ge.gianteagle.android.lib.zxing.ZXingLibConfig;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.loader.DataSetEngine;
import com.ge.gianteagle.pojos.GEFragmentEvents;
import com.ge.gianteagle.pojos.LoyaltyInformation;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.uicomponents.CustomDialog;
import com.ge.gianteagle.utility.ServiceUtility;
import com.ge.gianteagle.utils.DateUtility;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDB;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.webapi.users.Users;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;
import com.squareup.otto.Subscribe;

import java.util.Calendar;

/**
 * The value string is reused as the page name in every trackEvent and trackAction call below.
 */
@TaggingAnnotation(key = "advantage card", value = "advantage card:link advantage card")
public class LinkCardActivity extends GEActivity {

    /**
     * Its text is what submitLink turns into the birth date, and clicking it opens the date
     * picker.
     */
    TextView birthDateView;

    TextView userNameView;

    TextView localStoreView;

    /**
     * Holds the typed or scanned number, which the reply's geac number must equal exactly for a
     * link to count as a success.
     */
    EditText cardNumberEdit;

    /**
     * Created once in onCreate with clipboard copying turned off, then passed to every scan.
     */
    private ZXingLibConfig zxingConfig;

    /**
     * Taken from GEApplication in onCreate and may be null; submitLink then stops right after
     * tagging.
     */
    private User user;

    /**
     * Set to today in onCreate and used only as the picker's starting date; a chosen date does not
     * update them.
     */
    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;

    /**
     * Created with the activity, so posted scan results run on the activity's thread.
     */
    private final Handler handler = new Handler();
    /**
     * Set when the launching intent has "linkCardDR"; a successful link then returns RESULT_OK to
     * the caller.
     */
    private boolean launchedFromDr = false;

    /**
     * One instance is reused on every submit, and each submit overwrites its number and
     * virtual-card flag.
     */
    private final LoyaltyInformation loyaltyInformation = new LoyaltyInformation();

    /**
     * Does nothing when offline. The reply goes to linkCardHandler, with three retries and a
     * timeout value of 3.
     */
    private void sendLinkRequest(String requestString) {
        if (NetworkUtils.isConnected()) {
            AsyncParams params = new AsyncParams(UrlConstants.mobileUserUrl, this);
            params.setRequestMethod(4);
            params.setBody(requestString);
            params.setResponseClass(Users.class);
            params.setRetryCount(3);
            params.setTimeout(3);
            params.authenticate();
            RequestFromWebService<Users> asyncTask = new RequestFromWebService<>(linkCardHandler, params);
            asyncTask.execute();
        }
    }

    /**
     * Has three outcomes: a known failure message, a matching card number (success), or anything
     * else (error dialog plus error tagging).
     */
    private final WebServiceHandler<Users> linkCardHandler = new WebServiceHandler<Users>() {

        @Override
        public void onResult(AsyncResult<Users> result) {
            // The compared text includes the literal double quotes, so only a message exactly
            // equal to the quoted string matches.
            if (result.getResult().getMessage() != null
                    && result.getResult().getMessage().equals("\"Failed to update user information\"")) {
                new CustomDialog(LinkCardActivity.this);
                AppTagging.trackEvent("advantage card:link advantage card", (CharSequence) "event.geac_account_error");
            } else if (result.getResult().getLoyaltyInformation() != null
                    && result.getResult().getLoyaltyInformation().getGeacNumber().equals(cardNumberEdit.getText().toString())) {
                // With no user, the saving and refresh steps are skipped, but the toast and finish
                // still happen.
                if (user != null) {
                    // Set the user as the ApplicationContext
                    GEApplication.saveUser(user);
                    // This local Users shadows the field. The cached object gets the number from
                    // the field user's profile and is then filled from that user.
                    Users user = (Users) UtilsDB.getObject("web_api_user_object");
                    if (user != null && user.getLoyaltyInformation() != null) {
                        user.getLoyaltyInformation().setGeacNumber(
                                LinkCardActivity.this.user.getProfile().getLoyaltyInformation().getNumber());
                        user.fillPojoUser(LinkCardActivity.this.user);
                    }
                    // Records the link app-wide, then triggers a widget update and a DataSetEngine
                    // restart.
                    GEApplication.setCardLinked(true);
                    ServiceUtility.sendPerksWidgetUpdate(false);
                    DataSetEngine.restart();
                }
                Toast.makeText(LinkCardActivity.this, 2131230848, Toast.LENGTH_SHORT).show();

                // Otherwise no result is set, and the caller receives Android's default
                // RESULT_CANCELED.
                if(launchedFromDr){
                    setResult(RESULT_OK);
                }
                finish();
                overridePendingTransition(2130968586, 2130968583);
            } else {
                new CustomDialog(LinkCardActivity.this);
                AppTagging.trackEvent("advantage card:link advantage card", (CharSequence) "event.geac_account_error");
            }
        }

        @Override
        public void onFailure(AsyncResult<Users> arg0) {
            UtilsDialog.showMessage(LinkCardActivity.this, GEApplication.getInstance()
                    .getString(2131231305));
        }
    };

    /**
     * Submits the link request to the server.
     * 
     * @param screenFrom tag of the view that started the link, sent with the tagging call
     */
    private void submitLink(String screenFrom) {
        // Short-circuit order means only the first failing check runs its own message. Empty
        // fields are checked first, then the network, then the card number format.
        if (!validateInputs() || !NetworkUtils.checkNetwork(this)
                || !UtilsDialog.isValidCardNumber(cardNumberEdit.getText().toString(), this)) {
            return;
        }
        // Tagging happens before the user null check, so an action is recorded even when nothing
        // is sent.
        AppTagging.trackAction("advantage card", "advantage card:link advantage card",
                screenFrom);
        if (user == null) {
            return;
        }
        // The banner code is set to "GE" on every submit.
        user.setBannerCode("GE");
        // Without a profile, the request still goes out but carries no birth date or card.
        if (user != null && user.getProfile() != null) {
            // Wraps the value from DateUtility.usDateToMillis with a fixed -0500 offset. For
            // example, 123 becomes "/Date(123-0500)/".
            String birthDate = "/Date(" + DateUtility.usDateToMillis(birthDateView.getText().toString())
                    + "-0500)/";
            user.getProfile().setBirthDate(birthDate);
            user.getProfile().setHasLoyaltyCard(true);
            loyaltyInformation.setVirtualCard(false);
            loyaltyInformation.setNumber(cardNumberEdit.getText().toString());
            user.getProfile().setLoyaltyInformation(loyaltyInformation);
        }
        // Serializes the whole User, not only the changed fields.
        sendLinkRequest(Utils.userToJson(user));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(2131427336);
        setTaggedContentView(2130903106, getClass());
        
        // A DR launch changes the result sent back on success; a widget launch is only tagged.
        if (getIntent().hasExtra("linkCardDR")) {
            launchedFromDr = true;
        } else if(getIntent().hasExtra("ge_widget_to_link_card")) {
            //From widget launch linking card 
            AppTagging.trackWidgetLaunch();
        }
        // Replaces the title and home icon with a custom view and hides the icon and logo by
        // making them transparent.
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setCustomView(getLayoutInflater().inflate(2130903118,
                    null));
            actionBar.setIcon(android.R.color.transparent);
            actionBar.setLogo(android.R.color.transparent);
        }

        // Must come before userNameView and localStoreView are used a few lines below.
        ButterKnife.inject(this);

        final Calendar calendar = Calendar.getInstance();
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Initialize ZXing
        zxingConfig = new ZXingLibConfig();
        zxingConfig.copyToClipboard = false;

        user = GEApplication.getCurrentUser();
        // The greeting is set only when the whole chain down to the first name is non-null;
        // otherwise the layout's text stays.
        if (user != null && user.getContact() != null && user.getContact().getName() != null
                && user.getContact().getName().getFirstName() != null) {
            // The prefix and the first name are joined with no separator added.
            userNameView.setText(String.format("%s%s", getString(2131231534),
                    user.getContact().getName().getFirstName()));
        }

        // The text is parsed as HTML so the bold, coloured span shows.
        localStoreView.setText(
                Html.fromHtml("Visit your <b><font color=\"#e53939\">local Example Market</font></b> to sign up!"),
                TextView.BufferType.SPANNABLE);
    }

    private void startBarcodeScan() {
        // The scan frame is written to static CameraManager fields before every scan. For example,
        // a 1080x1920 screen gives (int)899.64 = 899 by (int)1200.0 = 1200. The result comes back
        // in onActivityResult.
        Point screenSize = Utils.getScreenSize(this);
        CameraManager.frameWidth = (int) (screenSize.x * 0.833);
        CameraManager.frameHeight = (int) (screenSize.y * 0.625);
        IntentIntegrator.initiateScan(this, zxingConfig);
    }

    /**
     * This method validates user inputs for Link Card.
     */
    private boolean validateInputs() {
        boolean isValid = true;
        final StringBuilder sb = new StringBuilder("Please enter ");
        // Trimming means input made only of whitespace counts as empty.
        if (cardNumberEdit.getText().toString().trim().length() <= 0) {
            sb.append("Advantage Card Number");
            isValid = false;
        }
        // Builds one message for both cases. With both fields empty it reads "Please enter
        // Advantage Card Number and Birthday to Link." With only the card empty it reads "Please
        // enter Advantage Card Number", and with only the birthday empty it reads "Please enter
        // Birthday to Link."
        if (birthDateView.getText().toString().trim().length() <= 0) {
            if (!isValid) {
                sb.append(" and Birthday to Link.");
            } else {
                sb.append("Birthday to Link.");
            }
            isValid = false;
        }
        if (!isValid) {
            UtilsDialog.showMessage(this, sb.toString());
        }
        return isValid;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered while started so that onActivityAction receives date events.
        GEApplication.getBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checks the bus for null before unregistering, though onStart registers without that
        // check.
        if (GEApplication.getBus() != null) {
            GEApplication.getBus().unregister(this);
        }
    }

    /**
     * Hands result code 2003 with a "switchContent" extra back to the caller and closes the
     * screen.
     */
    private void finishWithSwitchContent() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("switchContent", "switchContent");
        setResult(2003, resultIntent);
        finish();
    }

    private void showBirthDatePicker() {
        // Hides the keyboard so it does not cover the dialog. The listener is given birthDateView
        // as its target.
        Utils.hideKeyboardForField(cardNumberEdit);
        // Launch Date Picker Dialog
        final Utils.EditMyCardDatePickerListener birthDatePickerListener = new Utils.EditMyCardDatePickerListener(
                birthDateView, LinkCardActivity.this, true);
        final DatePickerDialog datePickerDialog = new DatePickerDialog(LinkCardActivity.this,
                birthDatePickerListener,
                pickerYear,
                pickerMonth,
                pickerDay);
        Calendar mcal = Calendar.getInstance();
        // Latest selectable birth date is 13 years ago
        final Calendar maxcal = Calendar.getInstance();
        // Only the year is shifted, so the latest date keeps today's month, day and time.
        maxcal.set(Calendar.YEAR, mcal.get(Calendar.YEAR) - 13);
        datePickerDialog.getDatePicker()
                .setMaxDate(maxcal.getTimeInMillis());
        datePickerDialog.setCancelable(true);
        datePickerDialog.show();
    }

    /**
     * Called from bus events; it does no parsing or checking.
     */
    public void setBirthDate(String birthDate) {
        birthDateView.setText(birthDate);
    }

    @Override
    public CharSequence getScreenName() {
        return getClass().getSimpleName();
    }
    
    @Subscribe
    public void onActivityAction(GEFragmentEvents resultEvent) {
        switch (resultEvent.getTodo()) {
        case 1035:
            if (resultEvent.getValue() != null) {
                setBirthDate(resultEvent.getValue());
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only scan results are handled, and other request codes fall to default.
        switch (requestCode) {
        case IntentIntegrator.REQUEST_CODE:
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                GeLog.logDebug(LinkCardActivity.class.getSimpleName(),
                        "Barcode format is **** " + result.getFormatName());
                final String barcode = result.getContents();
                if (barcode != null) {
                    // Posting defers the field update to the handler's queue instead of running it
                    // inside onActivityResult.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The scan event is tagged for every scan, including rejected ones.
                            AppTagging.trackEvent("advantage card:link advantage card", (CharSequence) "event.edit_card_scanned");
                            // Accepts only 12 characters starting with '4'. "412345678901" fills
                            // the field with the cursor at the end, while "41234567890" (11
                            // characters) shows an error toast.
                            if (barcode.startsWith("4")
                                    && barcode.length() == 12) {
                                cardNumberEdit.setText(barcode);
                                cardNumberEdit.setSelection(barcode.length());
                            } else {
                                Utils.showToast((Context) LinkCardActivity.this,
                                        getString(2131230807));
                            }
                        }
                    });
                }
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same transition pair as the success path.
        overridePendingTransition(2130968586, 2130968583);
    }

    @Override
    public void onClick(View view) {
        // The submit view's tag is passed on as the tagging label. Skip and local-store both
        // return the switchContent result.
        switch (view.getId()) {
            case R.id.txtLinkCardInstantSavings:
                submitLink((String) view.getTag());
                break;
            case R.id.txtSkipStep:
            case R.id.txtVisitLocalStore:
                finishWithSwitchContent();
                break;
            case R.id.imgBack:
            case R.id.imgbtnBack:
            case R.id.txtClose:
                onBackPressed();
                break;
            case R.id.frame_layout_card_scanner:
                startBarcodeScan();
                break;
            case R.id.txtBirthDateValue:
                showBirthDatePicker();
                break;
            default:
                break;
        }
    }

}
