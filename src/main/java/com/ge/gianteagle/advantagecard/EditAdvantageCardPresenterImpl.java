package com.ge.gianteagle.advantagecard;

import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.pojos.LoyaltyInformation;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.webapi.Result;
import com.ge.gianteagle.webapi.users.Users;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks a typed or scanned card number with the card check the edit card screen uses
 * (geacValidationUrl), then saves it on the user's profile through the mobile user endpoint, as the
 * other profile screens save their fields. Every outcome is reported through the view.
 */
public class EditAdvantageCardPresenterImpl implements EditAdvantageCardPresenter {

    /**
     * The card check's message for a card that another account holds; any other refusal means the
     * card cannot be added.
     */
    static final String CARD_LINKED_MESSAGE = "Card is already linked to another account";

    private final EditAdvantageCardView view;

    private User user;

    private String cardNumber;

    public EditAdvantageCardPresenterImpl(EditAdvantageCardView view) {
        this.view = view;
    }

    /**
     * The app's card rule: exactly 12 characters starting with "4", e.g. "412345678901".
     */
    @Override
    public boolean isValidCardNumber(String cardNumber) {
        return cardNumber != null && cardNumber.length() == 12 && cardNumber.startsWith("4");
    }

    /**
     * Checks run in order: empty, invalid, then the card check at the server, which tells a card of
     * another account from one that cannot be added. Only a card that passes is saved.
     */
    @Override
    public void updateCardNumber(String cardNumber, User user) {
        if (cardNumber == null || cardNumber.trim().length() == 0) {
            view.showEmptyCardError();
        } else if (!isValidCardNumber(cardNumber)) {
            view.showInvalidCardError();
        } else if (user == null || user.getProfile() == null || !NetworkUtils.isNetworkAvailable()) {
            view.showErrorDialog();
        } else {
            this.user = user;
            this.cardNumber = cardNumber;
            JSONObject check = new JSONObject();
            try {
                check.put("email", user.getContact().getEmail());
                check.put("loyaltyInformation", new JSONObject().put("geacNumber", cardNumber));
            } catch (JSONException e) {
                GeLog.logException(e);
            }
            AsyncParams asyncParams = new AsyncParams(UrlConstants.geacValidationUrl);
            asyncParams.setMethod(2);
            asyncParams.setServiceType(3);
            asyncParams.setClazz(Result.class);
            asyncParams.setRequest(check.toString());
            new RequestFromWebService<Result>(checkHandler, asyncParams).execute();
        }
    }

    private void saveCardNumber() {
        LoyaltyInformation loyaltyInformation = user.getProfile().getLoyaltyInformation();
        if (loyaltyInformation == null) {
            loyaltyInformation = new LoyaltyInformation();
        }
        loyaltyInformation.setNumber(cardNumber);
        user.getProfile().setLoyaltyInformation(loyaltyInformation);
        user.getProfile().setHasLoyaltyCard(true);

        AsyncParams asyncParams = new AsyncParams(UrlConstants.mobileUserUrl);
        asyncParams.setMethod(4);
        asyncParams.setServiceType(3);
        asyncParams.setResponseType(3);
        asyncParams.setClazz(Users.class);
        asyncParams.setRequest(Utils.userToJson(user));
        asyncParams.authenticate();
        new RequestFromWebService<Users>(updateHandler, asyncParams).execute();
    }

    private final WebServiceHandler<Result> checkHandler = new WebServiceHandler<Result>() {
        @Override
        public void onResult(AsyncResult<Result> result) {
            if (result.getResult() != null && result.getResult().getResults()) {
                saveCardNumber();
            } else {
                view.dismissProgressDialog();
                if (result.getResult() != null && CARD_LINKED_MESSAGE.equals(result.getResult().getMessage())) {
                    view.showCardAlreadyLinkedError();
                } else {
                    view.showCustomDialog();
                }
            }
        }

        @Override
        public void onFailure(AsyncResult<Result> result) {
            view.dismissProgressDialog();
            view.showErrorDialog();
        }
    };

    /**
     * The service reports a refused update in the message of a normal answer; that case gets the
     * card dialog, a failed request the error dialog.
     */
    private final WebServiceHandler<Users> updateHandler = new WebServiceHandler<Users>() {
        @Override
        public void onResult(AsyncResult<Users> result) {
            view.dismissProgressDialog();
            if (result.getResult() != null && result.getResult().getMessage() != null
                    && result.getResult().getMessage().equals("\"Failed to update user information\"")) {
                view.showCustomDialog();
            } else {
                Utils.saveChangedCard(user);
                view.showSavedMessage();
            }
        }

        @Override
        public void onFailure(AsyncResult<Users> result) {
            view.dismissProgressDialog();
            view.showErrorDialog();
        }
    };
}
