/*
 * Screen where the user enters an e-mail address to request a password reset. The send button
 * checks the address against RegexPatterns.EMAIL_PATTERN and, if it matches, posts the address as
 * JSON to the forgot-password URL. resetHandler then shows a success or failure dialog. The back
 * button is greyed and disabled whenever the field becomes empty, and a successful reset is the
 * only path in this code that turns it back on. A custom action bar with its own back arrow
 * replaces the standard title.
 */
package com.ge.gianteagle.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.modal.RegexPatterns;
import com.ge.gianteagle.pojos.webapi.ResetPassword;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.webapi.Result;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

/**
 * screen for requesting a password reset e-mail
 */
@TaggingAnnotation(key = "my account", value = "my account:forgot password")
public class PasswordResetActivity extends GEActivity implements
        View.OnClickListener {

    /**
     * The three views are assigned in onCreate after the content view is set, and the handler and
     * listeners rely on them being non-null.
     */
    private EditText emailField;
    private Button backButton;
    private Button resetButton;

    /**
     * Read from the field on each send click, so validateEmail and requestPasswordReset both see
     * the text as it was at that click.
     */
    private String email;
    /**
     * Starts empty, so the field is filled with "" when the intent has no "validEmail" extra.
     */
    private String initialEmail = "";


    /**
     * the name of the screen
     */
    @Override
    public CharSequence getScreenName() {
        return null;
    }

    /**
     * Called when there is a click on the view.
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendEmail:
                email = emailField.getText().toString();
                // An invalid address shows a dialog inside validateEmail and sends no request.
                if (validateEmail()) {
                    requestPasswordReset();
                }
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Creates the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // Always
        // Set after super.onCreate but before setTaggedContentView, so the layout is inflated with
        // this theme.
        setTheme(R.style.GiantEaglePlainTheme);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // setDisplayOptions replaces every display flag with DISPLAY_SHOW_CUSTOM alone, so
            // only the custom view is shown.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);

            LayoutInflater inflater = getLayoutInflater();
            // Reuses the coupon landing action bar layout; its share text is hidden and its title
            // is set to the reset password text.
            View v = inflater.inflate(R.layout.custom_action_bar_coupon_landing, null);
            View backView = v.findViewById(R.id.imageBackCoupon);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            // Transparent icon and logo keep a default app icon from appearing next to the custom
            // view.
            actionBar.setIcon(android.R.color.transparent);
            actionBar.setLogo(android.R.color.transparent);
            actionBar.setCustomView(v);
            View shareText = v.findViewById(R.id.tv_action_bar_custom_share);
            shareText.setVisibility(View.GONE);
            TextView title = (TextView) v.findViewById(R.id.tvCouponDetailsTitle);
            title.setText(R.string.reset_password);

        }
        setTaggedContentView(R.layout.content_password_reset, this.getClass());

        if (getIntent().hasExtra("validEmail")) {
            initialEmail = getIntent().getStringExtra(
                    "validEmail");
        }

        emailField = (EditText) findViewById(R.id.etEmail);
        backButton = (Button)findViewById(R.id.btnBack);
        resetButton = (Button) findViewById(R.id.btnSendEmail);

        // Called before the watcher is added, so pre-filling the field never triggers
        // afterTextChanged.
        emailField.setText(initialEmail);
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty field changes the button; typing text again leaves it disabled.
                if(s.toString().isEmpty()){
                    backButton.setAlpha(0.5f);
                    backButton.setEnabled(false);
                }
            }
        });

        resetButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * sets click actions for various menu options
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Validate the provided email address for resetting the password
     */
    private boolean validateEmail() {
        // matches() needs the whole string to fit the pattern, so text with extra characters
        // around an address fails.
        boolean isValid = RegexPatterns.EMAIL_PATTERN.matcher(email)
                .matches();
        if (!isValid) {
            // The dialog moves focus back to the e-mail field so the user can correct it.
            AccessibilityUtils.showMessageDialogWithViewFocus(this, getString(R.string.email_id_incorrect), emailField);
        }
        return isValid;
    }

    /**
     * Webservice handler class based on Request and Response
     */
    private WebServiceHandler<Result> resetHandler = new WebServiceHandler<Result>() {

        @Override
        public void onFailure(AsyncResult<Result> result) {
            // A failed request shows a plain notice; a reply whose results flag is false shows the
            // same text through the accessibility dialog instead.
            UtilsDialog.showNoticeWithTitle(PasswordResetActivity.this,
                    R.string.reset_failure);
        }

        @Override
        public void onResult(AsyncResult<Result> result) {
            Result response = result.getResponseData();
            // getResults() is a boolean success flag from the parsed Result.
            if (response.getResults()) {
                // Success is the only place that makes the back button fully opaque and enabled
                // again.
                backButton.setAlpha(1.0f);
                backButton.setEnabled(true);
                // Focus goes to the back button after success and to the send button after
                // failure, to point at the next likely action.
                AccessibilityUtils.showMessageDialogWithViewFocus(PasswordResetActivity.this
                        , GEApplication.getInstance().getString(R.string.reset_success)
                        , backButton);
            } else {
                AccessibilityUtils.showMessageDialogWithViewFocus(PasswordResetActivity.this, GEApplication.getInstance().getString(R.string.reset_failure), resetButton);
            }
        }
    };

    /**
     * Get the request component and call webAPIService
     */
    private void requestPasswordReset() {
        AsyncParams params = new AsyncParams(
                UrlConstants.forgotPasswordUrl, this);
        params.setMethod(2);
        params.setServiceType(3);
        params.setClazz(Result.class);
        ResetPassword resetPassword = new ResetPassword();
        resetPassword.setEmail(email);
        // The request body is the Gson JSON form of a ResetPassword object that carries only the
        // e-mail.
        params.setRequest(GEApplication.getGson().toJson(
                resetPassword));

        RequestFromWebService<Result> service = new RequestFromWebService<Result>(
                resetHandler, params);
        // The outcome reaches resetHandler through onResult or onFailure rather than as a return
        // value here.
        service.execute();

    }
}
