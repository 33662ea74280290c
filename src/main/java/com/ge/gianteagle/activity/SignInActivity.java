/*
 * Signs a user in with email and password through two chained requests: a token request, then a
 * user-info request made once the tokens are stored. onClick validates the fields, and
 * requestAccessToken posts the credentials. tokenHandler stores the access and refresh tokens and
 * calls requestUserInfo. userHandler saves the user, then either opens the advantage card, returns
 * a result to e-offers, or starts the home screen as a new task. Intent extras set by the opener
 * (GUESTUSERADVANTAGECARD, HomeSignInRegister, ISFROMEOFFERSSIGNIN) decide the action-bar title,
 * the header, whether register is shown, and where sign-in leads.
 */
package com.ge.gianteagle.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.loader.DataSetEngine;
import com.ge.gianteagle.pojos.GEFragmentEvents;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.tagging.TaggingConstants;
import com.ge.gianteagle.utility.ServiceUtility;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDB;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.utils.ValidationUtils;
import com.ge.gianteagle.webapi.users.Token;
import com.ge.gianteagle.webapi.users.Users;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

/**
 * Class to display the sign in screen
 */
@TaggingAnnotation(section = "my account", pageName = "my account:sign in")
public class SignInActivity extends GEActivity {
    /**
     * Fields without private are assigned by SignInActivity$$ViewInjector when onCreate calls
     * ButterKnife.inject.
     */
    TextView headerTextView;
    Button registerButton;
    EditText emailEditText;
    EditText pwdEditText;
    LinearLayout orLinearLayout;
    CheckBox rememberMeCheckBox;
    TextView emailText;
    TextView passwordText;
    /**
     * Built in onCreate with the loading message and made non-cancelable.
     */
    private ProgressDialog progressDialog3;
    /**
     * Set to true only in onCreate, when the guest extra equals "GUEST USER". In onClick it picks
     * the "advantage card" tagging section and the advantage-card tag constants.
     */
    private boolean isGuestUser = false;
    /**
     * Handler to get Token from server to store
     */
    private final WebServiceHandler<Token> tokenHandler = new WebServiceHandler<Token>() {

        @Override
        public void onResult(AsyncResult<Token> result) {
            // The error check comes first, so an error string wins even when tokens are also
            // present.
            if (result.getResult().getError() != null) {
                // "invalid_grant" shows the info dialog. "password_change" opens
                // PasswordResetActivity with the typed email under request code 2008, which
                // onActivityResult handles. Any other error shows the generic error response.
                if (result.getResult().getError().equals("invalid_grant")) {
                    UtilsDialog.showInfoDialog(SignInActivity.this);
                } else if (result.getResult().getError().equals("password_change")) {
                    startActivityForResult((new Intent(SignInActivity.this, PasswordResetActivity.class)).putExtra("validEmail", emailEditText.getText().toString()), 2008);
                } else {
                    UtilsDialog.showMessage(SignInActivity.this, getResources().getString(R.string.error_response));
                }
            } else if (result.getResult().getAccessToken() != null && result.getResult().getRefreshToken() != null) {
                // An empty access token passes the null checks but runs nothing, so no token is
                // stored, no user request is made and no dialog appears.
                if (!result.getResult().getAccessToken().equals("")) {
                    Utils.saveSharedPref("access_token", result.getResult().getAccessToken());
                    Utils.saveSharedPref("refresh_token", result.getResult().getRefreshToken());
                    // Both tokens are stored before the user-info request is built with
                    // authenticate().
                    requestUserInfo();
                }
            } else {
                UtilsDialog.showMessage(SignInActivity.this, getResources().getString(R.string.error_response));
            }
        }

        @Override
        public void onFailure(AsyncResult<Token> result) {
            // A failed token request shows only the generic error response.
            UtilsDialog.showMessage(SignInActivity.this, getResources().getString(R.string.error_response));
        }
    };
    /**
     * Handler to get User information from server to store
     */
    private final WebServiceHandler<Users> userHandler = new WebServiceHandler<Users>() {

        @Override
        public void onResult(AsyncResult<Users> result) {
            hideProgress();
            // Blanks the guest user's primary store preference and deletes the cached
            // "weekly_sale_object" before the signed-in user is saved.
            Utils.saveSharedPref("primary_store_guest_user", "");
            UtilsDB.deleteObject("weekly_sale_object");
            Users users = result.getResult();
            GeLog.logDebug("userInfo",users.getUserGUID());

            // The checkbox is read again at response time, so if it was toggled after tapping sign
            // in, the later state is what gets saved.
            GEApplication.setRememberChecked(rememberMeCheckBox.isChecked());

            GEApplication.saveWebApiUser(users);

            // Open Signin from guest User
            if (getIntent().hasExtra("GUESTUSERADVANTAGECARD") && getIntent().getStringExtra("GUESTUSERADVANTAGECARD").equals("GUEST USER")) {
                Utils.openAdvantageCard(SignInActivity.this);
                overridePendingTransition(R.anim.animation_hold, R.anim.slide_out_bottom);
                finish();
            }
            // Open sign in from e-offers
            else if (getIntent().hasExtra("ISFROMEOFFERSSIGNIN") && getIntent().getBooleanExtra("ISFROMEOFFERSSIGNIN", false)) {
                Intent intent = new Intent();
                // linkCard is added only when no card is linked. The caller gets RESULT_OK either
                // way.
                if (!GEApplication.isCardLinked())
                    intent.putExtra("linkCard", true);

                setResult(RESULT_OK, intent);
                finish();
            } else {
                openHomeScreen();
                overridePendingTransition(R.anim.animation_hold, R.anim.slide_out_bottom);
            }

            // finish does not leave this method, so the refresh, bus event, tagging and widget
            // update below run in every branch.
            DataSetEngine.restart();

            GEApplication.getBus().post(new GEFragmentEvents(1021));


            AppTagging.trackUserEvent((CharSequence) "my account:sign in", (CharSequence) users.getUserGUID(),
                (CharSequence) "event.signin");
            ServiceUtility.sendPerksWidgetUpdate(true);
        }

        @Override
        public void onFailure(AsyncResult<Users> result) {
            // A failed user-info request shows the generic error. The tokens saved by tokenHandler
            // stay stored.
            UtilsDialog.showMessage(SignInActivity.this, getResources().getString(R.string.error_response));
        }
    };

    /**
     * Private Method to request an access token for the entered credentials
     */
    private void requestAccessToken() {

        // The body is Utils.loginJson built from the typed email and password. The response is
        // parsed as Token and handed to tokenHandler. The numeric method, header and model codes
        // are passed to AsyncParams as they stand.
        AsyncParams asyncParams = new AsyncParams(UrlConstants.loginTokenUrl, this);
        asyncParams.setRequestMethod(2);
        asyncParams.setHeaderType(3);
        asyncParams.setModelType(1);
        asyncParams.setBody(Utils.loginJson(emailEditText.getText().toString(), pwdEditText.getText().toString()));
        asyncParams.setResponseClass(Token.class);
        new RequestFromWebService<Token>(tokenHandler, asyncParams).execute();

        // The typed email is saved as user_name whatever the token request later returns.
        Utils.saveSharedPref("user_name", emailEditText.getText().toString());
    }

    /**
     * Private Method to request the User information from server
     */
    private void requestUserInfo() {
        // No body or request method is set here, so AsyncParams keeps its own settings for those.
        // The response is parsed as Users and delivered to userHandler.
        AsyncParams asyncParams = new AsyncParams(UrlConstants.mobileUserUrl, this);
        asyncParams.authenticate();
        asyncParams.setHeaderType(3);
        asyncParams.setModelType(3);
        asyncParams.setResponseClass(Users.class);
        new RequestFromWebService<Users>(userHandler, asyncParams).execute();
    }

    /**
     * Private Method to open Home Screen
     */
    private void openHomeScreen() {
        Intent intent = new Intent(SignInActivity.this, GEHomeScreenActivity.class);
        // CLEAR_TASK with NEW_TASK removes the existing task, so this screen goes away with it
        // even though this branch never calls finish.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public CharSequence getScreenName() {

        return getClass().getSimpleName();
    }

    /**
     * Clearing the email and password field when the password reset screen was cancelled
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled return from the reset opened with code 2008 (the password_change path)
        // clears both fields. The forgot-password link uses startActivity, so its return never
        // arrives here.
        if (resultCode == RESULT_CANCELED && requestCode == 2008) {

            emailEditText.setText("");
            pwdEditText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                Intent registerIntent = new Intent(SignInActivity.this, RegisterActivity.class);
                // From Guest User sign in
                if (getIntent().hasExtra("GUESTUSERADVANTAGECARD")) {
                    registerIntent.putExtra("GUESTUSERADVANTAGECARD", true);
                }
                // From Home Page Sign Inn
                else if (getIntent().hasExtra("HomeSignInRegister")) {
                    registerIntent.putExtra("HomeSignInRegister", true);
                } else if (getIntent().hasExtra("ISFROMEOFFERSSIGNIN")) {
                    registerIntent.putExtra("EofferSignInRegister", true);
                }
                // Open from other pages
                else {
                    registerIntent.putExtra("isHomeActionBar", true);
                }
                startActivity(registerIntent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                // The tag is stored on the clicked view, and the tracking call on the next line
                // reads the same constant back.
                v.setTag(isGuestUser ? TaggingConstants.ADVANTAGE_CARD_REGISTER : TaggingConstants.MY_ACCOUNT_REGISTER);

                AppTagging.trackAction(isGuestUser ? "advantage card" : "my account", "my account:sign in", (String) v.getTag());
                AppTagging.trackEvent("registration:account information", (CharSequence) "event.reg_signup");

                // The sign-in screen finishes once RegisterActivity starts, so going back from
                // registration does not return here.
                finish();

                break;
            case R.id.btn_SignIn:
                // Checks run in order: empty email, invalid email, then empty password. The first
                // failure shows its message and puts the cursor at the end of that field. For
                // example, an email of "  " trims to empty and fails the first check.
                if (emailEditText.getText().toString().trim().length() == 0) {
                    UtilsDialog.showMessage(this, getString(R.string.email_field_error1));
                    emailEditText.requestFocus();
                    emailEditText.setSelection(emailEditText.getText().length());
                } else if (!ValidationUtils.isValidEmail(emailEditText.getText())) {
                    UtilsDialog.showMessage(this, getString(R.string.set_validEmail_error));
                    emailEditText.requestFocus();
                    emailEditText.setSelection(emailEditText.getText().length());
                } else if (pwdEditText.getText().toString().trim().length() == 0) {
                    UtilsDialog.showMessage(this, getString(R.string.password_field_error));
                    pwdEditText.requestFocus();
                    pwdEditText.setSelection(pwdEditText.getText().length());
                } else {
                    // Remember-me is saved before any request is made, and userHandler saves it
                    // again on success.
                    GEApplication.setRememberChecked(rememberMeCheckBox.isChecked());
                    Utils.hideKeyboard(this, emailEditText);
                    // Without a network no request is made and this block shows no message, but
                    // the sign-in tap is still tracked below.
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        // Making Server call to get the access token
                        requestAccessToken();
                    }

                    if (isGuestUser) {
                        AppTagging.trackAction("advantage card", "my account:sign in", GEApplication.getInstance().getResources().getString(R.string.signin));
                    } else {
                        AppTagging.trackAction("my account", "my account:sign in", GEApplication.getInstance().getResources().getString(R.string.signin_title_id));
                    }

                }
                break;

            case R.id.tv_forget_password:
                // Opened with startActivity, so unlike the 2008 path its result never reaches
                // onActivityResult.
                startActivity(new Intent(SignInActivity.this, PasswordResetActivity.class));

                v.setTag(isGuestUser ? TaggingConstants.ADVANTAGE_CARD_FORGOT_PASSWORD : TaggingConstants.MY_ACCOUNT_FORGOT_PASSWORD);

                AppTagging.trackAction(isGuestUser ? "advantage card" : "my account", "my account:sign in", (String) v.getTag());
                break;

            // Tapping a field's label moves focus to that field and opens the keyboard for it.
            case R.id.tv_tp_emailName:
                emailEditText.requestFocus();
                Utils.showKeyboard(SignInActivity.this, emailEditText);
                break;

            case R.id.tv_tp_password:
                pwdEditText.requestFocus();
                Utils.showKeyboard(SignInActivity.this, pwdEditText);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before the content view is inflated, so the sign-in views are built
        // with it.
        setTheme(R.style.Signin_screen_theme);
        setTaggedContentView(R.layout.activity_sign_in, getClass());
        // Injection must follow setTaggedContentView, or findRequiredView would not find the
        // views.
        ButterKnife.inject(this);

        progressDialog3 = new ProgressDialog(this);
        progressDialog3.setMessage(getString(R.string.loading_message));
        // Non-cancelable, so the back key does not dismiss the dialog.
        progressDialog3.setCancelable(false);
        // These lookups replace the injector's forwarding listeners with the activity itself;
        // clicks still end in onClick.
        emailText = (TextView) findViewById(R.id.tv_tp_emailName);
        passwordText = (TextView) findViewById(R.id.tv_tp_password);
        emailText.setOnClickListener(this);
        passwordText.setOnClickListener(this);
        ActionBar actionBar = getActionBar();


        if (actionBar != null) {
            // Only the custom view is shown: the title and home icon are hidden, and the icon and
            // logo are set to transparent.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);

            View view = getLayoutInflater().inflate(R.layout.action_bar_with_back_button, null);
            View backView = view.findViewById(R.id.go_back_btn_id);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            actionBar.setIcon(android.R.color.transparent);
            actionBar.setLogo(android.R.color.transparent);

            actionBar.setCustomView(view);
            TextView textView = (TextView) view.findViewById(R.id.ab_back_title_id);
            // Home or e-offers openers get the sign-in title. Any intent carrying
            // GUESTUSERADVANTAGECARD, whatever its value, keeps the layout's title and awards
            // image. All others hide the awards image and set the sign-in title.
            if (getIntent().hasExtra("HomeSignInRegister") || getIntent().hasExtra("ISFROMEOFFERSSIGNIN")) {
                textView.setText(R.string.sign_in_title_id);
            } else if (getIntent().hasExtra("GUESTUSERADVANTAGECARD")
                || "GUEST USER".equals(getIntent().getStringExtra("GUESTUSERADVANTAGECARD"))) {
                // Guest user flow keeps the layout's title
            } else {
                view.findViewById(R.id.imageViewAwardsId).setVisibility(View.GONE);
                textView.setText(R.string.sign_in_title_id);
            }
        }

        // The guest header needs the exact value "GUEST USER". A guest extra with any other value
        // keeps the guest action bar but falls to the last branch, where register and the "or"
        // layout are hidden.
        if (getIntent().hasExtra("GUESTUSERADVANTAGECARD")
            && "GUEST USER".equals(getIntent().getStringExtra("GUESTUSERADVANTAGECARD"))) {

            // From Guest user Sign In

            headerTextView.setText(R.string.sign_in_normal_header);
            orLinearLayout.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
            // This is the only place isGuestUser becomes true.
            isGuestUser = true;

        } else if (getIntent().hasExtra("HomeSignInRegister") || getIntent().hasExtra("ISFROMEOFFERSSIGNIN")) {
            // From Home Page or e-offers sign in

            headerTextView.setText(R.string.sign_in_header);
            orLinearLayout.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
        } else {
            headerTextView.setText(R.string.sign_in_header);
            orLinearLayout.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item only finishes, without a custom transition. The custom back view in the
        // action bar calls onBackPressed instead.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
