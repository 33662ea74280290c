/*
 * Collects the new account's password and its confirmation, then creates the account, signs in and
 * loads the user before handing control back to the host activity. Both fields write into the
 * shared TempUserDetails as they change and are refilled from it in onResume. The submit button is
 * enabled when AccountUtils.validateMatchingFields accepts the two fields. A click starts a chain
 * of web service calls, each begun from the previous callback: createAccount, registerHandler,
 * signIn, tokenHandler, fetchUserInfo and userHandler, which ends by calling switchTab(4) on the
 * activity.
 */
package com.ge.gianteagle.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.register.TabChangeListener;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.uicomponents.CustomEditText;
import com.ge.gianteagle.uicomponents.CustomSubmitButton;
import com.ge.gianteagle.uicomponents.ValidationEditText;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.AccountUtils;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDB;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.webapi.users.Token;
import com.ge.gianteagle.webapi.users.User;
import com.ge.gianteagle.webapi.users.Users;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;
import com.ge.webservices.pojo.Result;

@TaggingAnnotation(pageName = "registration", channel = "registration")
public class RegisterBasicInfoFragment extends GEFragment implements View.OnClickListener {
    private CustomSubmitButton submitButton;
    private ValidationEditText passwordEdit, confirmPasswordEdit;
    /**
     * Set in onAttach from the host activity, which therefore has to implement TabChangeListener
     * or the cast throws ClassCastException.
     */
    private TabChangeListener tabChangeListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        tabChangeListener = (TabChangeListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View registerBasicInfoView = inflater.inflate(
                R.layout.register_basic_info, container, false);
        passwordEdit = (ValidationEditText) registerBasicInfoView
                .findViewById(R.id.basicPasswordEdit);
        confirmPasswordEdit = (ValidationEditText) registerBasicInfoView
                .findViewById(R.id.basicConfirmPasswordEdit);

        // The password field's help indicator opens the password rules in a dialog through the
        // accessibility helper, which is also given the tapped view.
        passwordEdit.getHelpIndicator().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AccessibilityUtils.showMessageDialogWithFocus(getActivity(), R.string.savings_help_title, R.string.password_rules, v);

                    }
                });
        submitButton = (CustomSubmitButton) registerBasicInfoView
                .findViewById(R.id.createAccountButton);
        submitButton.setOnClickListener(this);
        // The three lookaheads require at least one lowercase letter, one uppercase letter and one
        // digit, and the body allows 8 to 256 characters. For example Abcdefg1 passes, abcdefg1
        // fails for lack of an uppercase letter, and Abcdef1 fails at seven characters.
        passwordEdit.setPattern("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d).{8,256}+$");

        // Both watchers store their field's text in TempUserDetails and re-evaluate the submit
        // button on every edit, so the button follows the fields without a separate check.
        passwordEdit.getEditText()
                .addTextChangedListener(new PasswordTextWatcher());
        confirmPasswordEdit.getEditText().addTextChangedListener(
                new ConfirmPasswordTextWatcher());
        setValidationMessages();

        final CheckBox checkBox = (CheckBox) registerBasicInfoView
                .findViewById(R.id.ckbx_show_password);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Both fields switch between visible and masked text together, so the confirmation
                // is never shown while the password is hidden or the other way round.
                if (isChecked) {
                    // show password
                    passwordEdit.getEditText().setInputType(
                            InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    confirmPasswordEdit.getEditText()
                            .setInputType(
                                    InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // hide password
                    passwordEdit.getEditText().setInputType(
                            InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    confirmPasswordEdit.getEditText()
                            .setInputType(
                                    InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // After the input type changes, the validation texts are set again and each
                // non-empty field's cursor is moved to the end of its text.
                setValidationMessages();
                if (!AccountUtils.isEmpty(passwordEdit.getEditText())) {
                    passwordEdit.getEditText().setSelection(
                            passwordEdit.getEditText().getText().length());
                }
                if (!AccountUtils.isEmpty(confirmPasswordEdit.getEditText())) {
                    confirmPasswordEdit.getEditText().setSelection(
                            confirmPasswordEdit.getEditText().getText()
                                    .length());
                }
            }
        });

        return registerBasicInfoView;
    }

    private class ConfirmPasswordTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            String usernameText = s.toString();
            // Empty text is ignored. Clearing the field leaves the stored confirm password as it
            // was and disables the button.
            if (!usernameText.equals("")) {
                // The confirmation text is kept through setSessionId, and populateFields reads it
                // back with getSessionId into this same field.
                TempUserDetails.getInstance().setSessionId(
                        confirmPasswordEdit.getEditText().getText().toString());
                boolean isValid = AccountUtils.validateMatchingFields(
                        passwordEdit, confirmPasswordEdit);
                submitButton.setEnabled(isValid);
            } else {
                submitButton.setEnabled(false);
            }

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

    }

    private class PasswordTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {

            // Same flow as the confirm watcher, but it stores the text with setPassword; clearing
            // the password disables the button and leaves the stored value as it was.
            String usernameText = editable.toString();
            if (!usernameText.equals("")) {
                TempUserDetails.getInstance().setPassword(
                        passwordEdit.getEditText().getText().toString());
                boolean isValid = AccountUtils.validateMatchingFields(
                        passwordEdit, confirmPasswordEdit);
                submitButton.setEnabled(isValid);
            } else {
                submitButton.setEnabled(false);
            }

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

    }

    /**
     * Set custom validation messages
     */
    private void setValidationMessages() {

        ((CustomEditText) passwordEdit.getEditText()).setValidationText(
                GEApplication.getInstance()
                        .getResources()
                        .getString(R.string.username_password_rules));
        ((CustomEditText) confirmPasswordEdit.getEditText()).setValidationText(
                GEApplication.getInstance()
                        .getResources()
                        .getString(R.string.username_password_rules));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refilling on resume restores the values kept in TempUserDetails whenever the view is
        // rebuilt, for example when the activity steps back from step 2 to step 1 and this
        // fragment replaces the card fragment.
        populateFields();
    }

    private void populateFields() {
        // setText fires the text watchers, which write the same value back and re-evaluate the
        // button. The final check then turns the button on when both stored values are non-empty
        // and validateMatchingFields accepts the fields; this method never turns it off.
        if (TempUserDetails.getInstance().getPassword() != null
                && !TempUserDetails.getInstance().getPassword().equals("")) {

            passwordEdit.getEditText().setText(TempUserDetails.getInstance().getPassword());
        }

        if (TempUserDetails.getInstance().getSessionId() != null
                && !TempUserDetails.getInstance().getSessionId().equals("")) {
            confirmPasswordEdit.getEditText().setText(
                    TempUserDetails.getInstance().getSessionId());
        }

        if (null != TempUserDetails.getInstance().getPassword()
                && null != TempUserDetails.getInstance().getSessionId()
                && !TempUserDetails.getInstance().getPassword().equals("")
                && !TempUserDetails.getInstance().getSessionId().equals("")
                && AccountUtils.validateMatchingFields(passwordEdit,
                confirmPasswordEdit)) {
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.createAccountButton:
                // Values are read from the fields once more at submit, and the password is also
                // set on the User held by TempUserDetails, so the request built next carries the
                // latest text even if no watcher ran.
                TempUserDetails.getInstance().setSessionId(
                        confirmPasswordEdit.getEditText().getText().toString());
                TempUserDetails.getInstance().setPassword(
                        passwordEdit.getEditText().getText().toString());
                TempUserDetails
                        .getInstance()
                        .getUser().setPassword(passwordEdit.getEditText().getText().toString());
                AppTagging.trackEventDetail("registration:basic information", "event.reg_basic2");
                createAccount();
                break;
        }

    }

    @Override
    public void onPause() {
        // Hides the keyboard for the password field before the fragment pauses.
        Utils.hideKeyboardForField(passwordEdit.getEditText());
        super.onPause();
    }

    private void createAccount() {
        // The request body is a fresh User filled by TempUserDetails.applyTo and serialized with
        // the application's Gson. The reply is parsed into Result and handled by registerHandler,
        // and the numeric method, service and response types are passed to AsyncParams as they
        // are.
        AsyncParams registerParams = new AsyncParams(
                UrlConstants.registerUserUrl, getActivity());
        registerParams.setMethod(2);
        registerParams.setServiceType(3);
        registerParams.setResponseType(0);
        User userJson = new User();
        TempUserDetails.getInstance().applyTo(userJson);
        registerParams.setRequest(GEApplication.getGson().toJson(
                userJson));
        registerParams.setClazz(Result.class);
        RequestFromWebService<Result> loginService = new RequestFromWebService<Result>(
                registerHandler, registerParams);
        loginService.execute();
    }

    /**
     * The login body comes from the stored email and password via Utils.loginJson, and the reply
     * becomes a Token for tokenHandler. user_name is saved right after the request starts, before
     * any reply arrives, and registerHandler has already saved the same value once.
     */
    private void signIn() {
        AsyncParams accessTokenParams = new AsyncParams(
                UrlConstants.loginTokenUrl, getActivity());
        accessTokenParams.setMethod(2);
        accessTokenParams.setServiceType(3);
        accessTokenParams.setResponseType(1);
        accessTokenParams.setRequest(Utils.loginJson(
                TempUserDetails.getInstance().getEmail(), TempUserDetails.getInstance().getPassword()));
        accessTokenParams.setClazz(Token.class);
        RequestFromWebService<Token> loginService = new RequestFromWebService<Token>(
                tokenHandler, accessTokenParams);
        loginService.execute();
        Utils.saveSharedPref("user_name",
                TempUserDetails.getInstance().getEmail());
    }

    /**
     * Only tokenHandler calls this, after it has saved the access and refresh tokens, so the
     * authenticated user request always follows a successful token reply; the result goes to
     * userHandler as Users.
     */
    private void fetchUserInfo() {
        AsyncParams accessTokenParams = new AsyncParams(
                UrlConstants.mobileUserUrl, getActivity());
        accessTokenParams.authenticate();
        accessTokenParams.setServiceType(3);
        accessTokenParams.setResponseType(3);
        accessTokenParams.setClazz(Users.class);
        RequestFromWebService<Users> userInfoRequest = new RequestFromWebService<Users>(
                userHandler, accessTokenParams);
        userInfoRequest.execute();
    }

    /**
     * Web services callback when access token is got or not
     */
    private final WebServiceHandler<Token> tokenHandler = new WebServiceHandler<Token>() {

        @Override
        public void onResult(AsyncResult<Token> asyncResult) {

            // A missing or empty access token counts as a sign-in failure even though the call
            // itself returned a result.
            if (asyncResult.getResult().getAccessToken() != null
                    && !asyncResult.getResult().getAccessToken().equals("")) {

                Utils.saveSharedPref("access_token",
                        asyncResult.getResult().getAccessToken());
                Utils.saveSharedPref("refresh_token",
                        asyncResult.getResult().getRefreshToken());
                fetchUserInfo();

            } else {
                showSignInFailure();
            }

        }

        @Override
        public void onFailure(AsyncResult<Token> raw) {
            showSignInFailure();
        }

    };

    /**
     * Web services callback after user info is got or not
     */
    private final WebServiceHandler<Users> userHandler = new WebServiceHandler<Users>() {

        @Override
        public void onResult(AsyncResult<Users> asyncResult) {
            // On success, the weekly sale object and the guest primary store preference are
            // cleared, the remember flag is set, and the user and GUID are saved before the
            // sign-in event is tagged. switchTab(4) then moves the activity to the link card step,
            // where back no longer returns here.
            UtilsDB.deleteObject("weekly_sale_object");
            String emp = "";
            Utils.saveSharedPref("primary_store_guest_user", emp);

            Users userInfo = asyncResult.getResult();
            GEApplication.setRememberChecked(true);
            GEApplication.saveWebApiUser(userInfo);

            Utils.saveSharedPref("guid", userInfo.getUserGUID());
            AppTagging.trackEvent("registration:basic information", userInfo.getUserGUID(), "event.signin");
            tabChangeListener.switchTab(4);
        }

        @Override
        public void onFailure(AsyncResult<Users> raw) {
            showSignInFailure();
        }

    };

    /**
     * Shared by the token and user handlers for every sign-in failure; by then the account already
     * exists, so the message only asks for a manual sign-in.
     */
    private void showSignInFailure() {
        UtilsDialog.showMessage(getActivity(),
                "Your account was created, but sign-in failed. Please sign in with your new account.");
    }

    /**
     * Web services callback after account is created or not
     */
    private final WebServiceHandler<Result> registerHandler = new WebServiceHandler<Result>() {

        @Override
        public void onResult(AsyncResult<Result> asyncResult) {

            // The message text decides the outcome. Internal Server Error, compared ignoring case,
            // is shown as an existing account when an email is stored and as a general failure
            // otherwise; Account Created, compared exactly, leads to sign-in; any other message
            // shows nothing.
            if (asyncResult.getResult().getMessage()
                    .equalsIgnoreCase("Internal Server Error")) {

                if (TempUserDetails.getInstance().getEmail() != null
                        && !TempUserDetails.getInstance().getEmail().equals("")) {
                    UtilsDialog
                            .showMessage(
                                    getActivity(),
                                    GEApplication
                                            .getInstance()
                                            .getString(
                                                    R.string.account_with_provided_emailid_is_already_exists_));
                } else {
                    UtilsDialog
                            .showMessage(
                                    getActivity(),
                                    GEApplication.getInstance().getString(
                                            R.string.unable_to_create_account_));
                }
            } else if (asyncResult.getResult().getMessage()
                    .equals("Account Created")) {
                GeLog.logDebug("Message", asyncResult.getResult().getMessage());
                Utils.saveSharedPref("user_name",
                        TempUserDetails.getInstance().getEmail());
                // sign in with the new account
                if (NetworkUtils.isNetworkAvailable()) {
                    // Without a network nothing more happens after creation: there is no sign-in
                    // attempt and no dialog.
                    signIn();
                }

            }
        }

        @Override
        public void onFailure(AsyncResult<Result> raw) {
            // A failed create call shows the same general unable-to-create message used when
            // Internal Server Error comes back with no stored email.
            UtilsDialog
                    .showMessage(
                            getActivity(),
                            GEApplication.getInstance().getString(
                                    R.string.unable_to_create_account_));
        }

    };
}
