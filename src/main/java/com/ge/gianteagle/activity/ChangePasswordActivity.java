/*
 * Lets a signed-in user change the account password through two chained web requests. onClick
 * checks that the old password is not empty, and validateNewPassword checks the new and confirm
 * fields. A login request with the saved email and the old password is sent next; tokenHandler
 * stores the returned tokens and calls updatePassword, which sends the whole user record carrying
 * the new password. usersHandler then shows a success toast and saves the user with the password
 * cleared. The user field is read once in onCreate and shared by every step.
 */
package com.ge.gianteagle.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.PasswordValidator;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.webapi.users.Token;
import com.ge.gianteagle.webapi.users.Users;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

/**
 * <p>
 * Displays the change password screen, handles its action bar buttons and
 * validates the entered passwords.
 */
@TaggingAnnotation(channel = "my account", pageName = "my account:change password")
public class ChangePasswordActivity extends GEActivity {

    /**
     * Package-visible so the view injector can assign them; they are filled by ButterKnife.inject
     * in onCreate.
     */
    EditText oldPasswordEditText;
    EditText newPasswordEditText;
    EditText confirmPasswordEditText;
    /**
     * Loaded in onCreate; updatePassword writes the new password into it and usersHandler clears
     * it again before saving.
     */
    private User user;

    /**
     * Handles the login response that proves the old password. An error, a missing token or an
     * empty access token each end with a message and no update request.
     */
    private final WebServiceHandler<Token> tokenHandler = new WebServiceHandler<Token>()
    {
        @Override
        public void onResult(AsyncResult<Token> result)
        {
            // The server's own error text is not shown; the generic password error string is used
            // instead.
            if (result.getResponseData().getErrorMessage() != null)
            {
                UtilsDialog.showMessage(ChangePasswordActivity.this, getString(R.string.password_errorMessage));
            } else if (result.getResponseData().getAccessToken() != null && result.getResponseData().getRefreshToken() != null)
            {
                // With an empty access token nothing is stored, no update is sent and an error
                // message is shown.
                if (!result.getResponseData().getAccessToken().equals(""))
                {
                    // Both tokens replace the stored ones before updatePassword builds the update
                    // request.
                    Utils.saveSharedPref("access_token", result.getResponseData().getAccessToken());
                    Utils.saveSharedPref("refresh_token", result.getResponseData().getRefreshToken());
                    updatePassword();
                } else
                {
                    UtilsDialog.showMessage(ChangePasswordActivity.this, GEApplication.getInstance().getString(R.string.default_error_message));
                }
            } else
            {
                UtilsDialog.showMessage(ChangePasswordActivity.this, GEApplication.getInstance().getString(R.string.default_error_message));
            }
        }

        @Override
        public void onFailure(AsyncResult<Token> result)
        {
            UtilsDialog.showMessage(ChangePasswordActivity.this, getResources().getString(R.string.default_error_message));
        }
    };

    /**
     * Handles the password update. Any error text counts as a failure. Any other response shows
     * the success toast.
     */
    private final WebServiceHandler<Users> usersHandler = new WebServiceHandler<Users>()
    {
        @Override
        public void onResult(AsyncResult<Users> result)
        {
            // Any error message returned by the server is treated as a failed update.
            if (result.getResponseData().getErrorMessage() != null)
            {
                UtilsDialog.showMessage(ChangePasswordActivity.this, getResources().getString(R.string.error_something_went_wrong));
            } else
            {
                Utils.showImageToast(R.drawable.check, ChangePasswordActivity.this);
                // The password is cleared on the shared user object before saving, so the stored
                // copy does not hold it.
                user.setPassword(null);
                GEApplication.saveUser(user);
            }
        }

        @Override
        public void onFailure(AsyncResult<Users> result)
        {
            UtilsDialog.showMessage(ChangePasswordActivity.this, getResources().getString(R.string.default_error_message));
        }
    };

    /**
     * <p>
     * Validates the new password against the confirmation and shows the
     * matching error message.
     *
     * @param newPassword : new entered password.
     * @return true if the passwords are valid
     */

    private boolean validateNewPassword(String newPassword) {

        // validatePasswords returns one result code. Blank confirm and mismatch both focus the
        // confirm field with the same text; too short or not alphanumeric shows password_error on
        // the new field. Any other code except RESULT_OK shows nothing and still returns false.
        int errorCode = PasswordValidator.validatePasswords(newPassword, confirmPasswordEditText.getText().toString());
        if (errorCode == PasswordValidator.RESULT_BLANK_NEW_PASSWORD) {
            AccessibilityUtils.showMessageDialogWithViewFocus((Activity) this, getString(R.string.please_enter_password), (View) newPasswordEditText);
        } else if (errorCode == PasswordValidator.RESULT_BLANK_CONFIRM_PASSWORD) {
            AccessibilityUtils.showMessageDialogWithViewFocus((Activity) this, getString(R.string.please_enter_password), (View) confirmPasswordEditText);
        } else if (errorCode == PasswordValidator.RESULT_NOT_EQUAL) {
            AccessibilityUtils.showMessageDialogWithViewFocus((Activity) this, getString(R.string.please_enter_password), (View) confirmPasswordEditText);
        } else if (errorCode == PasswordValidator.RESULT_PASSWORD_TOO_SHORT || errorCode == PasswordValidator.RESULT_PASSWORD_NOT_ALPHANUMERIC) {
            AccessibilityUtils.showMessageDialogWithViewFocus((Activity) this, getString(R.string.password_error), (View) newPasswordEditText);
        }

        return errorCode == PasswordValidator.RESULT_OK;
    }

    /**
     * <p>
     * Saves the new password to the user's account.
     */
    private void updatePassword() {
        // When offline, nothing is sent and no message is shown, although the new tokens are
        // already saved.
        if (NetworkUtils.isNetworkAvailable()) {
            // Set on the shared user before serialising, since the request body is the whole user
            // record as JSON.
            user.setPassword(newPasswordEditText.getText().toString());
            AsyncParams params = new AsyncParams(UrlConstants.mobileUserUrl,
                    this);
            params.setAuthType(3);
            params.setRequestMethod(4);
            params.setBody(Utils.userToJson(user));
            params.setResponseClass(Users.class);
            params.authenticate();
            params.setResponseFormat(3);
            params.setProgressMessage(R.string.postingChangePassword);
            // The response is handled by usersHandler.
            new RequestFromWebService<>(usersHandler, params)
                    .execute();
        }
    }

    @Override
    public CharSequence getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onBackPressed() {
        // Finishes and uses the same transition pair as the home item in onOptionsItemSelected.
        finish();
        overridePendingTransition(2130968589, 2130968590);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.changePasswordButton:
                // Stays false when the old password is empty, so no validation of the new
                // passwords and no request follow.
                boolean validNewPasswords = false;
                if (this.oldPasswordEditText.getText().toString().length() == 0) {
                    AccessibilityUtils.showMessageDialogWithViewFocus((Activity) this, getString(R.string.empty_old_password_error), (View) oldPasswordEditText);
                } else {
                    validNewPasswords = validateNewPassword(this.newPasswordEditText.getText().toString());
                }
                if (validNewPasswords) {
                    Utils.hideKeyboard(this, confirmPasswordEditText);
                    // When offline, or when the user or its contact email is missing, nothing is
                    // sent and no message is shown.
                    if (NetworkUtils.isNetworkAvailable() && user != null && user.getContact() != null
                            && user.getContact().getEmail() != null) {

                        AsyncParams params = new AsyncParams(UrlConstants.loginTokenUrl, this);
                        params.setRequestMethod(2);
                        params.setResponseFormat(3);
                        params.setAuthType(1);
                        // The login body pairs the account email with the typed old password, so a
                        // token in the reply confirms that password.
                        params.setBody(Utils.loginJson(user.getContact().getEmail(),
                                oldPasswordEditText.getText().toString()));
                        params.setResponseClass(Token.class);
                        params.setResponseFormat(3);
                        params.setProgressMessage(2131231588);
                        // The response is handled by tokenHandler, which starts the second
                        // request.
                        new RequestFromWebService<>(tokenHandler, params)
                                .execute();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any request can start, so both handlers and updatePassword work on this
        // user.
        this.user = GEApplication.getCurrentUser();
        setTheme(R.style.Theme_ge_Giant);

        setTaggedContentView(R.layout.activity_change_password, this.getClass());

        // Must follow setTaggedContentView so the three fields exist before the filters below are
        // set on them.
        ButterKnife.inject(this);

        // Get reference to action bar
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            // Set action bar icon.
            actionBar.setIcon(R.drawable.header_back_arrow);

            // Describe the home button for accessibility services.
            if (AccessibilityUtils.isAccessibilityEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                actionBar.setHomeActionContentDescription(R.string.accessibility_back_button_content_description);
            }
            // Set action bar custom view.
            actionBar.setCustomView(R.layout.action_bar);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        // One filter array is shared by all three fields, so each accepts the same characters.
        InputFilter[] filters=new InputFilter[1];
        filters[0] = PasswordValidator.passwordInputFilter();
        oldPasswordEditText.setFilters(filters);
        newPasswordEditText.setFilters(filters);
        confirmPasswordEditText.setFilters(filters);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu from layout
        getMenuInflater().inflate(R.menu.home_loyalty_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Check if user wants to navigate to home
        switch (item.getItemId()) {
            case R.id.menu_my_card:
                Utils.openCardOrSignIn(ChangePasswordActivity.this);
                break;
            case android.R.id.home:
                // Same exit as onBackPressed; the superclass result is still returned below for
                // every item.
                finish();
                overridePendingTransition(2130968589, 2130968590);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
