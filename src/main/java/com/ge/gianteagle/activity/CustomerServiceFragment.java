/*
 * Collects a customer service message (topic, store, name, email, optional phone and text) and
 * posts it as JSON to a web service. onCreateView inflates and binds the views, registers the
 * topic row for a context menu and prefills from the signed-in user. onResume refreshes the
 * loyalty number and, unless the user picked a store, the favourite store. A submit click runs
 * validateTopic, then validateForm, then validatePhone when a phone is present, and only a form
 * passing every check reaches submitMessage. The fields topic, storeId, storeName and
 * loyaltyCardNumber carry state between these callbacks and into the request body.
 */
package com.ge.gianteagle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.utility.ServiceUtility;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.utils.ValidationUtils;
import com.ge.gianteagle.webapi.Result;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceFragment extends GEFragment
{
    // Views are bound by CustomerServiceFragment$$ViewInjector.
    TextView storeLabel;
    TextView topicsLabel;
    LinearLayout topicsLayout;
    TextView topicsSpinner;
    TextView advantageTextView;
    EditText emailEditText;
    EditText phoneEditText;
    EditText nameEditText;
    EditText messageEditText;
    TextView storeNameLabel;
    LinearLayout storeLayout;

    /**
     * Set once a store comes back from the store picker, so that onResume stops replacing that
     * choice with the favourite store.
     */
    private boolean hasStoreSelected;
    /**
     * Reused analytics map: submitMessage clears and refills it, and the success handler sends it.
     */
    HashMap<String, Object> eventParams = new HashMap<>();

    /**
     * Static, so the string is read once when the class loads, which needs the application
     * instance to exist by then.
     */
    private static final String loyaltyLabelPrefix = GEApplication.getInstance().getResources().getString(R.string.advantageNoLabel) + " ";

    /**
     * topic holds the exact title of the chosen context menu item, such as "Store", which
     * validateTopic compares case-sensitively.
     */
    private String topic;
    private String storeName;
    private String storeId;
    private String userName;
    private String userEmail;

    private String message;
    private String loyaltyCardNumber;

    /**
     * On success the thanks screen opens; on failure a message asks to send again.
     */
    private final WebServiceHandler<Result> submitHandler = new WebServiceHandler<Result>() {
        @Override
        public void onResult(AsyncResult<Result> result) {
            // The response can arrive after the fragment has left its activity; returning then
            // keeps getActivity and startActivity from running on a detached fragment.
            if (!isAdded()) {
                return;
            }
            AppTagging.trackEventMap("contact us:customer service", eventParams);
            startActivity(new Intent(getActivity(), CustomerServiceThanksActivity.class));
        }

        @Override
        public void onFailure(AsyncResult<Result> result) {
            if (isAdded()) {
                UtilsDialog.showMessage(getActivity(), "A network error has occurred. Please try submitting your request again.");
            }
        }
    };

    /**
     * Receives clicks from the four views wired in CustomerServiceFragment$$ViewInjector and
     * branches on the clicked view's ID.
     */
    protected void handleClick(View view) {
        switch (view.getId()) {
            case R.id.questionMarkImgView:
                final String advantageBody = GEApplication.getInstance().getResources().getString(R.string.key_loyalty_help) ;
                // The tag, when the layout sets one, is the action name sent to analytics.
                if (view.getTag() != null  ) {
                    AppTagging.trackAction("contact us","contact us:customer service",(String)view.getTag());
                }
                UtilsDialog.showCallDialog(getActivity(),
                        "1-800-555-0100", advantageBody, "contact us:customer service", true);
                break;
            case R.id.store_name:
                AppTagging.trackAction("contact us","contact us:customer service", GEApplication.getInstance().getResources().getString(R.string.change));
                Intent intent = new Intent(getActivity(), CustomerServiceStoreActivity.class);
                // The result comes back through onActivityResult, which reads the store from the
                // returned intent's extras without checking this request code.
                startActivityForResult(intent, 111);
                break;
            case R.id.topics:
                // Opens the menu built by onCreateContextMenu; onCreateView turns long-click off
                // for this row, so this tap is the way to reach the menu.
                view.showContextMenu();
                break;
            case R.id.submit_button:
                validateTopic();
                break;
            default:
                break;
        }
    }

    /**
     * Prefills only for a user who chose to stay signed in. Otherwise it just hides the loyalty
     * line and empties the card number, so that submitMessage leaves it out.
     */
    private void loadUserInfo() {
        if (GEApplication.getKeepSignedIn()) {
            User user = GEApplication.getCurrentUser();
            ValidationUtils.formatPhoneNumbers(getActivity(), user);
            boolean hasAdvantageCard = user.getProfile().hasLoyaltyCard();
            if (hasAdvantageCard) {
                advantageTextView.setText(String.format("%s%s", loyaltyLabelPrefix, user.getProfile().getLoyaltyInformation().getNumber()));
                advantageTextView.setContentDescription(String.format("%s%s", GEApplication.getInstance().getResources().getString(R.string.advantageNoContentDescription), user.getProfile().getLoyaltyInformation().getNumber()));
                loyaltyCardNumber = user.getProfile().getLoyaltyInformation().getNumber();
                advantageTextView.setVisibility(View.VISIBLE);
            } else {
                advantageTextView.setVisibility(View.GONE);
                loyaltyCardNumber = "";
            }
            emailEditText.setText(user.getContact().getEmail());
            // Every telephone labelled "mobile" (ignoring case) overwrites the field, so the last
            // such entry wins. For example, area code 123, prefix 456 and number 7890 give "(123)
            // 456-7890", which is 14 characters.
            for (int index=0;index<user.getContact().getTelephoneNumbers().size();index++)
            {
                if(user.getContact().getTelephoneNumbers().get(index).getLabel().equalsIgnoreCase("mobile")) {
                    StringBuffer phoneNumberStr = new StringBuffer();
                    phoneNumberStr.append("(").append(user.getContact().getTelephoneNumbers().get(index).getAreaCode()).append(") ").append(user.getContact().getTelephoneNumbers().get(index).getPrefix()).append("-").append(user.getContact().getTelephoneNumbers().get(index).getNumber());
                    phoneEditText.setText(phoneNumberStr);
                }
            }
            nameEditText.setText(String.format("%s %s",user.getContact().getName().getFirstName(),user.getContact().getName().getLastName()));
            // The favourite store becomes the default store for the message until the user picks
            // another.
            storeName = GeConstants.geFavouriteStoreName;
            storeId = GeConstants.geFavouriteStoreNumber;

            storeLabel.setText(R.string.your_store);
            storeNameLabel.setText(GeConstants.geFavouriteStoreName);
        }
        else {
            advantageTextView.setVisibility(View.GONE);
            loyaltyCardNumber = "";
        }
    }

    /**
     * to validate the length of entered phone number of edittext
     *
     * @param length required length of edittext
     */
    private void validatePhone(int length) {
        // Compares the raw length with formatting included: "(123) 456-7890" is 14 characters, and
        // any other length is rejected before the message is checked.
        if (phoneEditText.getText().toString().length() != length) {
            AccessibilityUtils.showMessageDialogForEditText(getActivity(), "Please enter valid phone number", phoneEditText);
        } else if (messageEditText.getText().toString().trim().equals("")) {
            message = "";
            AccessibilityUtils.showMessageDialogForEditText(getActivity(), "Please enter message", messageEditText);
        } else {
            submitMessage();
        }
    }

    /**
     * Uses the platform email pattern; a null input makes the matcher throw, which is caught so
     * the result stays false.
     */
    private boolean isValidEmail(CharSequence target) {
        boolean result = false;
        try {
            result = android.util.Patterns.EMAIL_ADDRESS.matcher(
                    target).matches();
        }catch (NullPointerException nullPointerException){

        }
        // returns boolean value
        return result;
    }

    /**
     * Checks the name, then whether an email is present, then the email pattern; each failure
     * shows a dialog focused on that field and stops there. A non-empty phone hands off to
     * validatePhone, which repeats the message check. An empty phone is allowed and goes straight
     * to the message check.
     */
    private void validateForm() {
        if (nameEditText.getText().toString().trim().equals("")) {
            userName = "";
            AccessibilityUtils.showMessageDialogForEditText(getActivity(), "Please enter name", nameEditText);
        } else if (emailEditText.getText().toString().trim().equals("")) {
            userEmail = "";
            AccessibilityUtils.showMessageDialogForEditText(getActivity(), "Please enter email address", emailEditText);
        } else if (!emailEditText.getText().toString().trim().equals("")) {
            if (!isValidEmail(emailEditText.getText().toString().trim())) {
                AccessibilityUtils.showMessageDialogForEditText(getActivity(), "Please enter valid email address", emailEditText);
            } else {
                if (!phoneEditText.getText().toString().trim().equals("")) {
                    validatePhone(14);
                } else if (messageEditText.getText().toString().trim().equals("")) {
                    message = "";
                    AccessibilityUtils.showMessageDialogForEditText(getActivity(), "Please enter message", messageEditText);
                } else {
                    submitMessage();
                }
            }
        }
    }

    /**
     * Reads the trimmed inputs, refills the analytics map, builds the JSON body and posts it, and
     * submitHandler receives the outcome. topic must not be null here; validateTopic ensures that
     * on every path that leads here.
     */
    private void submitMessage() {
        userName = nameEditText.getText().toString().trim();
        userEmail = emailEditText.getText().toString().trim();
        String phone = phoneEditText.getText().toString().trim();
        message = messageEditText.getText().toString().trim();
        message = message.replaceAll("\"", "\\\"");
        userName = userName.replaceAll("\"", "\\\"");
        userEmail = userEmail.replaceAll("\"", "\\\"");
        phone = phone.replaceAll("\"", "\\\"");
        eventParams.clear();
        // The topic is lowercased with the default locale, so for example "Store" is sent as
        // "store".
        eventParams.put("message_topic", topic.toLowerCase(Locale.getDefault()));
        eventParams.put("event.cs_message_submitted", "y");
        JSONObject param = new JSONObject();

        try {
            param.put("banner", "GE");
            param.put("topic", topic.toLowerCase(Locale.getDefault()));
            param.put("store", storeId);
            param.put("name", userName);
            param.put("email", userEmail);
            param.put("message", message);
            param.put("platform", "Android");
            param.put("applicationVersion", Utils.getAppVersion());
            param.put("osVersion", ServiceUtility.getOsVersion());
            param.put("deviceModel", ServiceUtility.getDeviceName());

            // Phone and loyalty card number are optional keys: each is added only when non-empty,
            // and the body omits it otherwise.
            if (null != phone && !phone.equals("")) {
                param.put("phone", phone);
            }

            if (null != loyaltyCardNumber && !loyaltyCardNumber.equals("")) {
                param.put("loyaltyCardNumber", loyaltyCardNumber);
            }

        } catch (JSONException e) {
            // The exception is only logged, and the request still goes out with whatever keys were
            // put before the failure.
            GeLog.logException(e);
        }

        // The request carries the JSON text as its body, parses the reply as Result, and delivers
        // it to submitHandler.
        AsyncParams params = new AsyncParams(UrlConstants.customerServiceUrl, getActivity());
        params.setRequestMethod(2);
        params.setBody(param.toString());
        params.setResponseClass(Result.class);
        params.setServiceType(2);
        new RequestFromWebService<>(submitHandler, params).execute();
    }

    /**
     * A topic is required first. The "Store" topic also needs both a store ID and a store name,
     * which come from the favourite store or the picker; other topics skip that check.
     */
    private void validateTopic() {
        if (null != topic && !topic.equals("")) {
            if (topic.equals("Store")) {
                if (storeId != null && storeName != null && !storeId.equals("") && !storeName.equals("")) {
                    validateForm();
                } else {
                    // Focus moves to the store row so that screen readers land on the control that
                    // needs input.
                    AccessibilityUtils.showMessageDialogWithViewFocus(getActivity(), "Please choose a store", getActivity().findViewById(R.id.store_name));
                }

            } else {
                validateForm();
            }
        } else {
            AccessibilityUtils.showMessageDialogWithViewFocus(getActivity(), "Please choose a topic", getActivity().findViewById(R.id.topics));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data && data.hasExtra("store_bundle")) {
            Bundle storeBundle = data.getBundleExtra("store_bundle");
            if (storeBundle != null) {
                Bundle bundle = storeBundle.getBundle("storeAddress");

                if(bundle!=null) {

                    storeId = bundle.getString("storeId");
                    storeName = bundle.getString("name");

                    storeLabel.setText(R.string.your_store);
                    storeNameLabel.setText(storeName);

                    hasStoreSelected = true;
                }
                GeLog.logDebug("TAG", "Store Id==>" + storeId + "StoreName==>" + storeName);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item title becomes the topic, so these titles must match the strings validateTopic
        // tests.
        topic = (String) item.getTitle();
        topicsSpinner.setText(item.getTitle());
        topicsLabel.setText(R.string.label_topic);
        // Moves focus on to the store row, which comes next in the form.
        AccessibilityUtils.requestFocusDelayed(storeLayout);
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.topics) {
            // Items get IDs and order 0 to 3 in list order, though onContextItemSelected reads
            // only the title.
            String[] countries = {"Service", "Store", "Product", "Other"};
            int index = 0;
            for (String country : countries) {
                menu.add(0, index, index, country);
                index++;
            }
        }
        // The header is set for whichever registered view opens the menu, while items are added
        // only for the topics row.
        menu.setHeaderTitle("Choose a Topic");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_service, container, false);
        // Views are bound before anything below touches them; registerForContextMenu and
        // loadUserInfo both need the fields set.
        ButterKnife.inject(this,view);


        registerForContextMenu(topicsLayout);
        topicsLayout.setLongClickable(false);

        phoneEditText.addTextChangedListener(new Utils.RegTextWatcher2(phoneEditText));
        loadUserInfo();
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!hasStoreSelected) {
            hasStoreSelected = false;
        }
        return true;
    }

    @Override
    public void onResume() {
        // Repeats the loyalty part of loadUserInfo on each resume, so the loyalty line matches the
        // current user whenever the screen returns. The favourite store is applied again only
        // while no store has been picked.
        super.onResume();
        if (GEApplication.getKeepSignedIn()) {
            User user = GEApplication.getCurrentUser();
            boolean hasAdvantageCard = user.getProfile().hasLoyaltyCard();
            if (hasAdvantageCard) {
                advantageTextView.setText(String.format("%s%s", loyaltyLabelPrefix, user.getProfile().getLoyaltyInformation().getNumber()));
                advantageTextView.setContentDescription(String.format("%s%s", GEApplication.getInstance().getResources().getString(R.string.advantageNoContentDescription), user.getProfile().getLoyaltyInformation().getNumber()));
                loyaltyCardNumber = user.getProfile().getLoyaltyInformation().getNumber();
                advantageTextView.setVisibility(View.VISIBLE);
            } else {
                advantageTextView.setVisibility(View.GONE);
                loyaltyCardNumber = "";
            }
        if(!hasStoreSelected) {
            storeName = GeConstants.geFavouriteStoreName;
            storeId = GeConstants.geFavouriteStoreNumber;
            // Load Current store details if user state is signed in
            storeLabel.setText(R.string.your_store);
            storeNameLabel.setText(GeConstants.geFavouriteStoreName);
        }

        }
        else{
            advantageTextView.setVisibility(View.GONE);
            loyaltyCardNumber = "";
        }
        GeLog.logDebug("TAG","Resume");
    }
}
