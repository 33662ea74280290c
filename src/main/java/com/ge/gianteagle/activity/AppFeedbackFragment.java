/*
 * Collects app feedback (a one-to-five star rating, name, email, optional phone and a message) and
 * posts it as JSON to the feedback endpoint. For signed-in users, loadUserInfo fills in name,
 * email, mobile number and loyalty card number when the view is created, and the card number is
 * refreshed on each resume. Star taps update rating and the star images. A submit tap runs
 * validateForm, which either shows one message for the first bad field or calls submitFeedback.
 * The response handler opens AppFeedbackThanksActivity on success and shows an error on failure,
 * doing nothing once the fragment is detached.
 */
package com.ge.gianteagle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.utility.ServiceUtility;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.utils.ValidationUtils;
import com.ge.gianteagle.webapi.Result;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

import org.json.JSONException;
import org.json.JSONObject;

public class AppFeedbackFragment extends GEFragment {
    /**
     * Built once when the class loads, so the application instance must already exist; it prefixes
     * the card number shown in advantageTextView.
     */
    private static final String advantagePrefix = GEApplication.getInstance().getResources().getString(R.string.advantage_id) + " ";
    TextView advantageTextView;
    EditText emailEditText;
    EditText phoneEditText;
    EditText nameEditText;
    EditText messageEditText;
    CheckBox latestAppCheckBox;
    ImageButton star1;
    ImageButton star2;
    ImageButton star3;
    ImageButton star4;
    ImageButton star5;
    /**
     * Stays 0 until a star is tapped, so a form submitted without a rating sends 0.
     */
    private float rating;
    private String name;
    private String email;
    private String phone;
    private String message;
    private boolean isRecentlyUpdatedApp;
    /**
     * Empty string when there is no signed-in card holder; submitFeedback omits the field in that
     * case.
     */
    private String loyaltyCardNumber;

    /**
     * Each telephone entry labeled mobile, matched case-insensitively, is formatted as (area)
     * prefix-number, so with several the last one wins. Signed-out users get no prefilled fields
     * and no card number.
     */
    private void loadUserInfo() {
        if (GEApplication.getKeepSignedIn()) {
            User user = GEApplication.getCurrentUser();
            ValidationUtils.formatPhoneNumbers(getActivity(), user);
            if (user.getProfile().hasLoyaltyCard()) {
                advantageTextView.setText(advantagePrefix + user.getProfile().getLoyaltyInformation().getNumber());
                loyaltyCardNumber = user.getProfile().getLoyaltyInformation().getNumber();
                advantageTextView.setVisibility(View.VISIBLE);
            } else {
                advantageTextView.setVisibility(View.GONE);
                loyaltyCardNumber = "";
            }

            emailEditText.setText(user.getContact().getEmail());
            for (int i = 0; i < user.getContact().getTelephoneNumbers().size(); i++) {
                if (user.getContact().getTelephoneNumbers().get(i).getLabel().equalsIgnoreCase("mobile")) {

                    StringBuffer phonenumber = new StringBuffer();
                    phonenumber.append("(");
                    phonenumber.append(user.getContact().getTelephoneNumbers().get(i).getAreaCode());
                    phonenumber.append(") ");
                    phonenumber.append(user.getContact().getTelephoneNumbers().get(i).getPrefix());
                    phonenumber.append("-");
                    phonenumber.append(user.getContact().getTelephoneNumbers().get(i).getNumber());

                    phoneEditText.setText(phonenumber);

                }
            }
            nameEditText.setText(user.getContact().getName().getFirstName() + " " + user.getContact().getName().getLastName());
        } else {
            loyaltyCardNumber = "";
            advantageTextView.setVisibility(View.GONE);
        }
    }

    /**
     * size is the expected formatted length; 14 fits (ddd) ddd-dddd, that is 1 + 3 + 2 + 3 + 1 + 4
     * characters. A correct length still requires a message before submitting, mirroring the last
     * checks of validateForm.
     */
    private void checkPhoneLength(int size) {
        if (phoneEditText.getText().toString().length() != size) {
            AccessibilityUtils.showMessageDialogForEditText(getActivity(), "Please enter valid phone number", phoneEditText);

        } else if (messageEditText.getText().toString().trim().equals("")) {
            message = "";
            AccessibilityUtils.showMessageDialogForEditText(getActivity(), "Please enter message", messageEditText);
        } else {
            submitFeedback();
        }
    }

    /**
     * A null target makes the matcher throw NullPointerException, which is caught so the result
     * stays false.
     */
    private boolean isValidEmail(CharSequence target) {

        boolean result = false;
        try {
            result = Patterns.EMAIL_ADDRESS.matcher(target).matches();
        } catch (NullPointerException e) {
        }
        return result;
    }

    private void resetRatingStars() {
        star1.setImageResource(R.drawable.app_feedback_star);
        star2.setImageResource(R.drawable.app_feedback_star);
        star3.setImageResource(R.drawable.app_feedback_star);
        star4.setImageResource(R.drawable.app_feedback_star);
        star5.setImageResource(R.drawable.app_feedback_star);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which gets a dialog tied to that
     * field: name, empty email, malformed email, phone length when a phone is given, then message.
     * Phone is optional, but once entered it must be exactly 14 characters.
     */
    private void
    validateForm()
    {

        if (nameEditText.getText().toString().trim().equals("")) {
            name = "";
            AccessibilityUtils.showMessageDialogForEditText(getActivity(), "Please enter name", nameEditText);
        } else if (emailEditText.getText().toString().trim().equals("")) {
            email = "";
            AccessibilityUtils.showMessageDialogForEditText(getActivity(), "Please enter email address", emailEditText);
        } else if (!emailEditText.getText().toString().trim().equals("")
                && !isValidEmail(emailEditText.getText().toString().trim())) {
            AccessibilityUtils.showMessageDialogForEditText(getActivity(), "Please enter valid email address", this.emailEditText);
        } else if (!phoneEditText.getText().toString().trim().equals("")) {
            checkPhoneLength(14);
        } else if (messageEditText.getText().toString().trim().equals("")) {
            message = "";
            AccessibilityUtils.showMessageDialogForEditText(getActivity(), "Please enter message", messageEditText);
        } else {
            submitFeedback();
        }

    }

    private final WebServiceHandler<Result> feedbackHandler = new WebServiceHandler<Result>() {
        @Override
        public void onResult(AsyncResult<Result> result) {
            // The request can finish after the fragment is detached, when getActivity would be
            // null, so the result is dropped then.
            if (!isAdded()) {
                return;
            }
            AppTagging.trackEventDetail("contact us:app feedback",
                    (CharSequence) "event.app_feedback_submitted");
            startActivity(new Intent(getActivity(), AppFeedbackThanksActivity.class).
                    putExtra("isAppFeedback", true));
        }

        @Override
        public void onFailure(AsyncResult<Result> result) {
            if (isAdded()) {
                UtilsDialog.showMessage(getActivity(), "A network error has occurred. Please try submitting your request again.");
            }
        }
    };

    /**
     * Rereads and trims every field rather than reusing values from validation, then builds the
     * JSON body. Phone and loyaltyCardNumber are included only when non-empty. A JSONException is
     * logged, and the request is still sent with whatever was put so far.
     */
    private void submitFeedback() {
        if (latestAppCheckBox.isChecked()) {
            isRecentlyUpdatedApp = true;
        } else {
            isRecentlyUpdatedApp = false;
        }

        name = nameEditText.getText().toString().trim();
        email = emailEditText.getText().toString().trim();
        phone = phoneEditText.getText().toString().trim();
        message = messageEditText.getText().toString().trim();
        message = message.replaceAll("\"", "\\\"");
        name = name.replaceAll("\"", "\\\"");
        email = email.replaceAll("\"", "\\\"");
        phone = phone.replaceAll("\"", "\\\"");
        GeLog.logDebug("TAG", "Name=>" + name);
        GeLog.logDebug("TAG", "emailAddress=>" + email);
        GeLog.logDebug("TAG", "phoneNumber=>" + phone);
        GeLog.logDebug("TAG", "message=>" + message);
        GeLog.logDebug("TAG", "latest=>" + isRecentlyUpdatedApp);
        GeLog.logDebug("TAG", "Rating==>" + rating);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rating", rating);
            jsonObject.put("name", name);
            jsonObject.put("email", email);
            jsonObject.put("message", message);
            jsonObject.put("banner", "GE");
            jsonObject.put("platform", "Android");
            jsonObject.put("applicationVersion", Utils.getAppVersion());
            jsonObject.put("osVersion", ServiceUtility.getOsVersion());
            jsonObject.put("deviceModel", ServiceUtility.getDeviceName());
            if (null != phone && !phone.equals("")) {
                jsonObject.put("phone", phone);
            }
            if (null != loyaltyCardNumber && !loyaltyCardNumber.equals("")) {
                jsonObject.put("loyaltyCardNumber", loyaltyCardNumber);
            }
            jsonObject.put("isRecentlyUpdatedApp", isRecentlyUpdatedApp);
        } catch (JSONException e) {
            GeLog.logException(e);
        }

        AsyncParams params = new AsyncParams(UrlConstants.appFeedbackUrl, getActivity());
        params.setServiceType(3);
        params.setRequest(jsonObject.toString());
        params.setClazz(Result.class);
        params.setMethod(2);
        new RequestFromWebService<Result>(feedbackHandler, params).execute();
    }

    /**
     * Each star tap first clears all five images, then lights stars 1 through n and sets rating to
     * n, so tapping star 3 after star 5 leaves exactly three lit. The new rating is announced for
     * accessibility using the tapped view's content description.
     */
    protected void handleClick(View v) {
        switch (v.getId()) {
            case R.id.star1:
                resetRatingStars();
                rating = 1f;
                star1.setImageResource(R.drawable.app_feedback_star_selected);
                AccessibilityUtils.announce(v, String.format("Your Rating:%s", v.getContentDescription()));
                break;
            case R.id.star2:
                resetRatingStars();
                rating = 2f;
                star1.setImageResource(R.drawable.app_feedback_star_selected);
                star2.setImageResource(R.drawable.app_feedback_star_selected);
                AccessibilityUtils.announce(v, String.format("Your Rating:%s", v.getContentDescription()));
                break;
            case R.id.star3:
                resetRatingStars();
                rating = 3f;
                star1.setImageResource(R.drawable.app_feedback_star_selected);
                star2.setImageResource(R.drawable.app_feedback_star_selected);
                star3.setImageResource(R.drawable.app_feedback_star_selected);
                AccessibilityUtils.announce(v, String.format("Your Rating:%s", v.getContentDescription()));
                break;
            case R.id.star4:
                resetRatingStars();
                rating = 4f;
                star1.setImageResource(R.drawable.app_feedback_star_selected);
                star2.setImageResource(R.drawable.app_feedback_star_selected);
                star3.setImageResource(R.drawable.app_feedback_star_selected);
                star4.setImageResource(R.drawable.app_feedback_star_selected);
                AccessibilityUtils.announce(v, String.format("Your Rating:%s", v.getContentDescription()));
                break;
            case R.id.star5:
                resetRatingStars();
                rating = 5f;
                star1.setImageResource(R.drawable.app_feedback_star_selected);
                star2.setImageResource(R.drawable.app_feedback_star_selected);
                star3.setImageResource(R.drawable.app_feedback_star_selected);
                star4.setImageResource(R.drawable.app_feedback_star_selected);
                star5.setImageResource(R.drawable.app_feedback_star_selected);
                AccessibilityUtils.announce(v, String.format("Your Rating:%s", v.getContentDescription()));
                break;
            case R.id.submit:
                validateForm();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.customer_service_app_feedback, container, false);
        ButterKnife.inject(this, view);
        // The text watcher is attached before loadUserInfo fills the phone field, so the prefilled
        // number passes through it too.
        phoneEditText.addTextChangedListener(new Utils.RegTextWatcher2(phoneEditText));
        loadUserInfo();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the card lookup from loadUserInfo so that sign-in or card changes show when the
        // fragment returns; other fields are left as typed.
        if (GEApplication.getKeepSignedIn()) {
            User user = GEApplication.getCurrentUser();
            if (user.getProfile().hasLoyaltyCard()) {
                advantageTextView.setText(advantagePrefix + user.getProfile().getLoyaltyInformation().getNumber());
                loyaltyCardNumber = user.getProfile().getLoyaltyInformation().getNumber();
                advantageTextView.setVisibility(View.VISIBLE);
            } else {
                advantageTextView.setVisibility(View.GONE);
                loyaltyCardNumber = "";
            }
        } else {
            advantageTextView.setVisibility(View.GONE);
            loyaltyCardNumber = "";
        }
    }

}
