package com.ge.gianteagle.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.pojos.PhoneNumber;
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

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen for changing the signed-in user's mobile and home numbers. A save checks both fields,
 * sends the whole user object in an update request like the address screen, and on success stores
 * the user locally.
 */
@TaggingAnnotation(channel = "my account", pageName = "my account:edit phone")
public class EditPhoneNumberActivity extends GEActivity {

    /**
     * Ten digits in three groups, with anything but digits around and between them; area code and
     * prefix do not start with 0. The same rule as registration's phone fields.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("\\D*([1-9]\\d{2})(\\D*)([1-9]\\d{2})(\\D*)(\\d{4})\\D*");

    private EditText mobilePhoneEditText;
    private EditText homePhoneEditText;
    private User user;

    private final WebServiceHandler<Users> userHandler = new WebServiceHandler<Users>() {
        @Override
        public void onResult(AsyncResult<Users> result) {
            // The service reports a refused update in the message of a normal answer.
            if (result.getResult() != null && result.getResult().getMessage() != null
                    && result.getResult().getMessage().equals("\"Failed to update user information\"")) {
                UtilsDialog.showMessage(EditPhoneNumberActivity.this,
                        getResources().getString(R.string.rnd_here_is_what_was_wrong));
            } else {
                Utils.showImageToast(R.drawable.toaster_success, EditPhoneNumberActivity.this);
                GEApplication.saveUser(user);
                AppTagging.trackEventDetail("my account:edit phone", "event.changed_phone_number");
            }
        }

        @Override
        public void onFailure(AsyncResult<Users> result) {
            UtilsDialog.showMessage(EditPhoneNumberActivity.this,
                    getResources().getString(R.string.null_server_error_message));
        }
    };

    private void updateUser(String userJson) {
        if (NetworkUtils.isNetworkAvailable()) {
            AsyncParams asyncParams = new AsyncParams(UrlConstants.mobileUserUrl, this);
            asyncParams.setMethod(4);
            asyncParams.setServiceType(3);
            asyncParams.setResponseType(3);
            asyncParams.setClazz(Users.class);
            asyncParams.setRequest(userJson);
            asyncParams.authenticate();
            asyncParams.setProgressMessage(R.string.progress_message_updating_user);
            new RequestFromWebService<Users>(userHandler, asyncParams).execute();
        }
    }

    /**
     * Finds the number with this label ("Mobile" or "Home"), ignoring case.
     */
    private PhoneNumber findNumber(List<PhoneNumber> numbers, String label) {
        for (PhoneNumber number : numbers) {
            if (label.equalsIgnoreCase(number.getLabel())) {
                return number;
            }
        }
        return null;
    }

    /**
     * An empty field removes that number; otherwise its parts are stored, e.g. "(412) 555-0100"
     * gives 412, 555 and 0100.
     */
    private void applyNumber(List<PhoneNumber> numbers, String label, String text) {
        PhoneNumber number = findNumber(numbers, label);
        Matcher matcher = PHONE_PATTERN.matcher(text);
        if (!matcher.matches()) {
            if (number != null) {
                numbers.remove(number);
            }
            return;
        }
        if (number == null) {
            number = new PhoneNumber();
            number.setLabel(label);
            numbers.add(number);
        }
        number.setAreaCode(matcher.group(1));
        number.setPrefix(matcher.group(3));
        number.setNumber(matcher.group(5));
    }

    private boolean isValidNumber(EditText field) {
        String text = field.getText().toString().trim();
        return text.length() == 0 || PHONE_PATTERN.matcher(text).matches();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_phone_save) {
            if (!isValidNumber(mobilePhoneEditText)) {
                AccessibilityUtils.showMessageDialogForEditText(this, getString(R.string.invalid_phone_number_format), mobilePhoneEditText);
            } else if (!isValidNumber(homePhoneEditText)) {
                AccessibilityUtils.showMessageDialogForEditText(this, getString(R.string.invalid_phone_number_format), homePhoneEditText);
            } else if (user != null && user.getContact() != null) {
                Utils.hideKeyboard(this, homePhoneEditText);
                List<PhoneNumber> numbers = user.getContact().getTelephoneNumbers();
                applyNumber(numbers, "Mobile", mobilePhoneEditText.getText().toString().trim());
                applyNumber(numbers, "Home", homePhoneEditText.getText().toString().trim());
                updateUser(Utils.userToJson(user));
            }
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTaggedContentView(R.layout.activity_edit_phone_number, getClass());
        mobilePhoneEditText = (EditText) findViewById(R.id.edit_phone_mobile);
        homePhoneEditText = (EditText) findViewById(R.id.edit_phone_home);
        findViewById(R.id.edit_phone_save).setOnClickListener(this);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        user = GEApplication.getCurrentUser();
        if (user != null && user.getContact() != null) {
            mobilePhoneEditText.setText(user.formatPhoneNumber(1));
            homePhoneEditText.setText(user.formatPhoneNumber(2));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
