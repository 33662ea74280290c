/*
 * Lets the signed-in user pick one of three receipt preferences (email, ask or print), agree to
 * the terms of use, and save the choice to the mobile user endpoint. onCreate builds the terms
 * sentence with a clickable link, attaches the listeners and fetches the user record. loadHandler
 * passes that record's email preferences to applyPreferences, which checks the boxes and fills
 * drPreference, savedPreference and selectedPreference. onCheckedChanged lets only one of the
 * three boxes stay checked and copies each box into drPreference. Submit runs validateTerms and
 * then sends JSON built from the user and drPreference; on success, saveHandler tracks the change
 * from savedPreference to selectedPreference and then updates savedPreference.
 */
package com.ge.gianteagle.activity.eAdvantage;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEActivity;
import com.ge.gianteagle.activity.TermsAndConditionsActivity;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.pojos.DRPreference;
import com.ge.gianteagle.pojos.DigitalPreferences;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.uicomponents.CustomCheckBox;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.webapi.users.EmailPreference;
import com.ge.gianteagle.webapi.users.Users;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This page name is the same one trackPreferenceChange passes to AppTagging.trackEventMap.
 */
@TaggingAnnotation(key = "my account", value = "my account:digital receipts")
public class EReceiptsActivity extends GEActivity implements OnClickListener,
        OnCheckedChangeListener {

    /**
     * Holds the label last loaded from or saved to the server. It starts empty, so before any load
     * or save it matches none of the three labels, and trackPreferenceChange adds no switched_from
     * event.
     */
    private String savedPreference = "";
    /**
     * Holds the three flags that onCheckedChanged and applyPreferences set and that onClick turns
     * into the request JSON.
     */
    private DRPreference drPreference = new DRPreference();
    private DigitalPreferences digitalPreferences = new DigitalPreferences();
    private CustomCheckBox termsCheckBox;
    private CustomCheckBox emailCheckBox;
    private CustomCheckBox askCheckBox;
    private CustomCheckBox printCheckBox;
    private Button submitButton;
    private User user;
    /**
     * Holds the label of the box checked most recently. Unchecking a box does not clear it; only
     * onClick sets it to null, and only when all three flags are false.
     */
    private String selectedPreference;

    @Override
    public CharSequence getScreenName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Builds a single analytics event map. A switched_from key is added only when savedPref
     * differs from clickedPref, and a null clickedPref counts as a difference. For example, saved
     * "Always Ask Receipt", clicked "Always Email Receipt", email flag true and terms checked give
     * switched_from_ask_receipt, always_email_receipt, preference "always email" and
     * agreed_to_digital_receipt_terms.
     */
    private void trackPreferenceChange(String savedPref, String clickedPref) {
        Map<String, Object> eventMap = new HashMap<>();
        if (savedPref != null && (clickedPref == null || !savedPref.equals(clickedPref))) {
            if (savedPref.equals("Always Email Receipt"))
                eventMap.put("event.switched_from_email_receipt", "y");
            else if (savedPref.equals("Always Ask Receipt"))
                eventMap.put("event.switched_from_ask_receipt", "y");
            else if (savedPref.equals("Always Print Receipt"))
                eventMap.put("event.switched_from_always_print_receipt", "y");
        }

        // The flags are tested in the order email, ask, print, and only the first true one is
        // reported.
        if (drPreference.isAlwaysEmail()) {
            eventMap.put("event.always_email_receipt", "y");
            eventMap.put("digital_receipt_preference", "always email");
        } else if (drPreference.isAlwaysAsk()) {
            eventMap.put("event.always_ask_receipt", "y");
            eventMap.put("digital_receipt_preference", "always ask");
        } else if (drPreference.isAlwaysPrinted()) {
            eventMap.put("event.always_print_receipt", "y");
            eventMap.put("digital_receipt_preference", "always print");
        }

        if (termsCheckBox.isChecked()) {
            eventMap.put("agreed_to_digital_receipt_terms", "y");
        }
        // Nothing is sent when no key was added, for example when all flags are false, terms are
        // unchecked and savedPref is empty.
        if (!eventMap.isEmpty()) {
            AppTagging.trackEventMap("my account:digital receipts", eventMap);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_ge_orange_neutral_grey_neutral_blue);

        setTaggedContentView(R.layout.activity_e_receipts, getClass());

        Utils.setupActionBarWithTitle(this, R.drawable.down_arrow_neutral,
                R.drawable.settings_gray,
                R.string.receipt_preferences);

        submitButton = (Button) findViewById(R.id.submitPreference);
        termsCheckBox = (CustomCheckBox) findViewById(R.id.agreeTermsAndConditions);
        emailCheckBox = (CustomCheckBox) findViewById(R.id.alwaysEmailReceipt);
        askCheckBox = (CustomCheckBox) findViewById(R.id.alwaysAskReceipt);
        printCheckBox = (CustomCheckBox) findViewById(R.id.alwaysPrintReceipt);

        // building the sentence
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(getString(R.string.agree));
        strBuilder.append(" ");
        // i1 marks where the terms text starts, just after the agree text and its space. i2 marks
        // the end, including the trailing space after the terms text. For example, a 5-character
        // agree text and a 12-character terms text give i1 = 6 and i2 = 19. The span [6,19) covers
        // the terms text plus one space, and a second space comes before and_agree.
        int i1 = strBuilder.length();
        strBuilder.append(getString(R.string.terms_of_use)).append(" ");
        int i2 = strBuilder.length();
        strBuilder.append(" ").append(getString(R.string.and_agree));
        SpannableString spannableString = new SpannableString(strBuilder);

        // linking span with string
        int textColor = getResources().getColor(R.color.gray);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), i1, i2, 0);
        spannableString.setSpan(new ForegroundColorSpan(textColor), i1, i2, 0);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the clickable range.
        spannableString.setSpan(new MyClickableSpan(), i1, i2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setting the text and making the clickable link scrollable
        termsCheckBox.setText(strBuilder);
        // The spannable version replaces the plain text set on the line above, so only the styled
        // and clickable text is shown.
        termsCheckBox.setText(spannableString);
        // LinkMovementMethod passes taps inside the checkbox text to MyClickableSpan.
        termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());

        String contentDescription1 = getString(R.string.agree);
        String contentDescription2 = getString(R.string.terms_of_use);
        String contentDescription3 = getString(R.string.and_agree);
        // The word " link " goes between the terms text and the rest, so screen readers announce
        // the terms text as a link.
        String contentDescription = contentDescription1 + " "
                + contentDescription2 + " link " + contentDescription3;

        termsCheckBox.setContentDescription(contentDescription);

        // The user is read once here, and onClick later uses it to build the save JSON.
        user = GEApplication.getCurrentUser();

        // The listeners are attached before loadPreferences. As a result, the setChecked calls in
        // applyPreferences also run onCheckedChanged and its unchecking of the other boxes.
        submitButton.setOnClickListener(this);
        emailCheckBox.setOnCheckedChangeListener(this);
        askCheckBox.setOnCheckedChangeListener(this);
        printCheckBox.setOnCheckedChangeListener(this);

        loadPreferences();
    }

    /**
     * Fetches the Users record from mobileUserUrl. loadHandler then passes its email preferences to
     * applyPreferences.
     */
    private void loadPreferences() {
        // With no network, no request is made and no message is shown, so every box stays
        // unchecked.
        if (NetworkUtils.isNetworkAvailable()) {
            AsyncParams asyncParams = new AsyncParams(UrlConstants.mobileUserUrl, this);
            asyncParams.setMethod(1);
            asyncParams.setServiceType(3);
            asyncParams.setHeaderType(3);
            asyncParams.setClazz(Users.class);
            asyncParams.authenticate();

            // THREAD_POOL_EXECUTOR runs this task in parallel instead of on AsyncTask's default
            // serial executor.
            new RequestFromWebService<>(loadHandler, asyncParams).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tough_book, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen with a left-to-right slide, and settings calls
        // Utils.openCardOrSignIn. Both cases still fall through to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.anim_slide_in_ltr,
                        R.anim.anim_slide_out_ltr);
                break;
            case R.id.action_settings:
                Utils.openCardOrSignIn(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private final WebServiceHandler<Users> loadHandler = new WebServiceHandler<Users>() {
        @Override
        public void onResult(AsyncResult<Users> asyncResult) {

            Users resp = asyncResult.getResponseData();
            // Only the email preference list from the response is used here.
            List<EmailPreference> emailrecs = resp.getEmailPreferences();
            applyPreferences(emailrecs);

        }

        @Override
        public void onFailure(AsyncResult<Users> asyncResult) {
            // On failure, a generic dialog is shown and the boxes and fields stay unchanged.
            UtilsDialog.showMessage(EReceiptsActivity.this, getResources().getString(R.string.something_went_wrong));
        }
    };

    private final WebServiceHandler<Users> saveHandler = new WebServiceHandler<Users>() {
        @Override
        public void onResult(AsyncResult<Users> asyncResult) {
            // trackPreferenceChange must run before savedPreference is overwritten. Otherwise the
            // saved and clicked labels would match, and no switched_from event would be added.
            Utils.showImageToast(R.drawable.green_check_mark, EReceiptsActivity.this);
            trackPreferenceChange(savedPreference, selectedPreference);
            savedPreference = selectedPreference;
        }

        @Override
        public void onFailure(AsyncResult<Users> asyncResult) {
            UtilsDialog.showMessage(EReceiptsActivity.this, getResources().getString(R.string.something_went_wrong));
        }
    };

    /**
     * Each known code sets its flag and its box from the option value, and a true value also
     * stores its label in both selectedPreference and savedPreference. A false value does not
     * clear a label. If several codes are true, the last one in the list decides the label. Other
     * codes are ignored.
     */
    private void applyPreferences(List<EmailPreference> emailrecs) {
        // 218: always email, 219: always ask, 220: always print
        for (EmailPreference e : emailrecs) {
            switch (e.getCode()) {
                case 218:
                    drPreference.setAlwaysEmail(e.isOptionValueTrue());
                    emailCheckBox.setChecked(e.isOptionValueTrue());
                    if (e.isOptionValueTrue()) {
                        selectedPreference = "Always Email Receipt";
                        savedPreference = selectedPreference;
                    }
                    if (e.isOptionValueTrue()) {
                        // Email and ask turn terms on, but print does not. This matches
                        // validateTerms, which requires agreement only for email and ask.
                        termsCheckBox.setChecked(true);
                    }
                    break;
                case 219:
                    drPreference.setAlwaysAsk(e.isOptionValueTrue());
                    askCheckBox.setChecked(e.isOptionValueTrue());
                    if (e.isOptionValueTrue()) {
                        selectedPreference = "Always Ask Receipt";
                        savedPreference = selectedPreference;
                    }
                    if (e.isOptionValueTrue()) {
                        termsCheckBox.setChecked(true);
                    }
                    break;
                case 220:
                    drPreference.setAlwaysPrinted(e.isOptionValueTrue());
                    printCheckBox.setChecked(e.isOptionValueTrue());
                    if (e.isOptionValueTrue()) {
                        selectedPreference = "Always Print Receipt";
                        savedPreference = selectedPreference;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * This builds the same request as loadPreferences, but with method code 4 and the JSON as the
     * body.
     */
    private void savePreference(String preference_json) {
        if (NetworkUtils.isNetworkAvailable()) {
            AsyncParams asyncParams = new AsyncParams(UrlConstants.mobileUserUrl, this);
            asyncParams.setMethod(4);
            asyncParams.setServiceType(3);
            asyncParams.setHeaderType(3);
            asyncParams.setClazz(Users.class);
            asyncParams.setRequestBody(preference_json);
            asyncParams.authenticate();
            new RequestFromWebService<>(saveHandler, asyncParams).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Returns false and shows the warning dialog only when the label is email or ask and terms are
     * unchecked. A null label (nothing selected) and print always pass.
     */
    private boolean validateTerms(String selectedPreference) {
        boolean hasAgreed = true;

        if (selectedPreference != null && (selectedPreference.equals("Always Email Receipt") || selectedPreference.equals("Always Ask Receipt"))
                && !termsCheckBox.isChecked()) {
            hasAgreed = false;
            String termsWarning = getString(R.string.terms_of_use_warning) + " " + getString(2131230833);
            UtilsDialog.showTitledDialog(getString(R.string.warning_title), termsWarning, this, false);
        }
        return hasAgreed;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitPreference:
                // When all three flags are false, selectedPreference is cleared. This stops a box
                // that was checked and then unchecked from being validated or tracked. For
                // example, if email is checked and then unchecked, the label is still "Always
                // Email Receipt" until this line runs.
                if (!drPreference.isAlwaysAsk() && !drPreference.isAlwaysEmail()
                        && !drPreference.isAlwaysPrinted()) {
                    selectedPreference = null;
                }

                GeLog.logInfo("DR","Selected :" + selectedPreference);

                // validateTerms runs first, and && skips checkNetwork when terms fail, so only the
                // terms warning appears.
                if (validateTerms(selectedPreference) && NetworkUtils.checkNetwork(this)) {
                    savePreference(Utils.preferencesToJson(user, drPreference));
                }
                break;
        }
    }

    /**
     * Opens the terms screen with request code 1, which onActivityResult checks for.
     */
    class MyClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            Intent terms = new Intent(EReceiptsActivity.this,
                    TermsAndConditionsActivity.class);
            startActivityForResult(terms, 1);
        }

        @Override
        public void updateDrawState(TextPaint ds) { // override updateDrawState
            // No underline is drawn, and the link colour comes from the ForegroundColorSpan set in
            // onCreate.
            ds.setUnderlineText(false); // set to false to remove underline
            ds.setHinting(Paint.HINTING_OFF);
        }
    }

    /**
     * Checking a box sets its label and flag and unchecks the other two. Unchecking a box clears
     * only its own flag.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // For making it a group of radio buttons
        switch (buttonView.getId()) {
            case R.id.alwaysEmailReceipt:
                if (isChecked) {
                    selectedPreference = "Always Email Receipt";
                    askCheckBox.setChecked(false);
                    printCheckBox.setChecked(false);
                    drPreference.setAlwaysEmail(true);
                } else {
                    drPreference.setAlwaysEmail(false);
                }
                break;
            case R.id.alwaysAskReceipt:
                if (isChecked) {
                    selectedPreference = "Always Ask Receipt";
                    emailCheckBox.setChecked(false);
                    printCheckBox.setChecked(false);
                    drPreference.setAlwaysAsk(true);
                } else {
                    drPreference.setAlwaysAsk(false);
                }
                break;
            case R.id.alwaysPrintReceipt:
                if (isChecked) {
                    selectedPreference = "Always Print Receipt";
                    emailCheckBox.setChecked(false);
                    askCheckBox.setChecked(false);
                    drPreference.setAlwaysPrinted(true);
                } else {
                    drPreference.setAlwaysPrinted(false);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (1 == requestCode) {
            // The agreeTerms extra sets the box whichever way it says. Null data or a missing
            // extra leaves the box unchanged.
            if (data != null && data.hasExtra("agreeTerms")) {
                termsCheckBox.setChecked(data.getBooleanExtra("agreeTerms", false));
            }
        }
    }
}
