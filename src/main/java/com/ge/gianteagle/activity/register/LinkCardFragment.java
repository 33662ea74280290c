/*
 * Lets a newly registered user type an Advantage Card number and save it on their profile, or skip
 * that step. The host activity is cast to TabChangeListener on attach and receives the next step:
 * 7 on skip, 5 after the server accepts the card. linkCard checks the number, writes it into the
 * current user's profile in memory and sends that whole user as JSON. linkCardHandler then either
 * stores the user and marks the card linked, or shows the card dialog and stays on this step.
 */
package com.ge.gianteagle.activity.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEFragment;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.pojos.LoyaltyInformation;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.uicomponents.CustomDialog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.webapi.users.Users;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

/**
 * Registration steps 2 to 4: the new account may link an Advantage Card. A linked card moves on
 * to step 5, skipping moves on to step 7 (no card).
 */
public class LinkCardFragment extends GEFragment implements View.OnClickListener {

    private TabChangeListener tabListener;
    private EditText cardNumberEdit;
    /**
     * The user whose profile linkCard changed. The handler saves this same object when the answer
     * comes, so it must be set before the request starts.
     */
    private User user;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement TabChangeListener or this cast throws.
        tabListener = (TabChangeListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_register_link_card, container, false);
        cardNumberEdit = (EditText) view.findViewById(R.id.register_card_number);
        view.findViewById(R.id.register_link_card_button).setOnClickListener(this);
        view.findViewById(R.id.register_skip_card_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_link_card_button:
                // Leading and trailing spaces are dropped before the check, so a number entered
                // with stray spaces is checked and sent without them.
                linkCard(cardNumberEdit.getText().toString().trim());
                break;
            case R.id.register_skip_card_button:
                tabListener.switchTab(7);
                break;
        }
    }

    /**
     * Uses the app's card check, which shows its own message for a bad number, then saves the
     * card on the signed-in user's profile through the mobile user endpoint.
     */
    private void linkCard(String cardNumber) {
        if (!UtilsDialog.isValidCardNumber(cardNumber, getActivity())) {
            return;
        }
        // The user is read at click time, not on attach. A missing user, missing profile or
        // missing network shows the service error message, and nothing is sent.
        user = GEApplication.getCurrentUser();
        if (user == null || user.getProfile() == null || !NetworkUtils.isNetworkAvailable()) {
            UtilsDialog.showMessage(getActivity(), getString(R.string.service_error_message));
            return;
        }
        Utils.hideKeyboard(getActivity(), cardNumberEdit);
        // A new LoyaltyInformation replaces any that the profile held. The profile is changed
        // before the request because the request body is built from this same user.
        LoyaltyInformation loyaltyInformation = new LoyaltyInformation();
        loyaltyInformation.setNumber(cardNumber);
        user.getProfile().setLoyaltyInformation(loyaltyInformation);
        user.getProfile().setHasLoyaltyCard(true);

        AsyncParams asyncParams = new AsyncParams(UrlConstants.mobileUserUrl, getActivity());
        asyncParams.setMethod(4);
        asyncParams.setServiceType(3);
        asyncParams.setResponseType(3);
        asyncParams.setClazz(Users.class);
        asyncParams.setRequest(Utils.userToJson(user));
        asyncParams.authenticate();
        new RequestFromWebService<Users>(linkCardHandler, asyncParams).execute();
    }

    /**
     * A refused update comes back as a normal answer whose message says so; it gets the card
     * dialog and the step stays.
     */
    private final WebServiceHandler<Users> linkCardHandler = new WebServiceHandler<Users>() {
        @Override
        public void onResult(AsyncResult<Users> result) {
            // An answer can arrive after the fragment is detached, when getActivity returns null.
            // The answer is then dropped instead of touching dialogs or the listener.
            if (!isAdded()) {
                return;
            }
            // The compared text includes its surrounding quote characters, so only that exact
            // quoted message counts as a refusal. Any other answer, including a null result, is
            // handled as success.
            if (result.getResult() != null && result.getResult().getMessage() != null
                    && result.getResult().getMessage().equals("\"Failed to update user information\"")) {
                new CustomDialog(getActivity());
            } else {
                // The user is stored and the card flag set before the switch to step 5.
                GEApplication.saveUser(user);
                GEApplication.setCardLinked(true);
                tabListener.switchTab(5);
            }
        }

        @Override
        public void onFailure(AsyncResult<Users> result) {
            if (isAdded()) {
                UtilsDialog.showMessage(getActivity(), getString(R.string.service_error_message));
            }
        }
    };
}
