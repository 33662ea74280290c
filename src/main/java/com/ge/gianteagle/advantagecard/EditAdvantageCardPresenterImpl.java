package com.ge.gianteagle.advantagecard;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.pojos.LoyaltyInformation;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.webapi.users.Users;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

/**
 * Checks a typed or scanned card number and saves it on the user's profile through the mobile user
 * endpoint, as the other profile screens save their fields. Every outcome is reported through the
 * view.
 */
public class EditAdvantageCardPresenterImpl implements EditAdvantageCardPresenter {

    private final EditAdvantageCardView view;

    private User user;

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
     * Checks run in order: empty, invalid, the card already on the profile. Only a new valid number
     * is sent.
     */
    @Override
    public void updateCardNumber(String cardNumber, User user) {
        if (cardNumber == null || cardNumber.trim().length() == 0) {
            view.showEmptyCardError();
        } else if (!isValidCardNumber(cardNumber)) {
            view.showInvalidCardError();
        } else if (user == null || user.getProfile() == null) {
            view.showErrorDialog();
        } else if (user.getProfile().getLoyaltyInformation() != null
                && cardNumber.equals(user.getProfile().getLoyaltyInformation().getNumber())) {
            view.showCardAlreadyLinkedError();
        } else if (!NetworkUtils.isNetworkAvailable()) {
            view.showErrorDialog();
        } else {
            this.user = user;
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
    }

    /**
     * The service reports a refused update in the message of a normal answer; that case gets the
     * card dialog, a failed request the error dialog.
     */
    private final WebServiceHandler<Users> updateHandler = new WebServiceHandler<Users>() {
        @Override
        public void onResult(AsyncResult<Users> result) {
            view.getDefaultShoppingListId();
            if (result.getResult() != null && result.getResult().getMessage() != null
                    && result.getResult().getMessage().equals("\"Failed to update user information\"")) {
                view.showCustomDialog();
            } else {
                GEApplication.saveUser(user);
                view.showSavedMessage();
            }
        }

        @Override
        public void onFailure(AsyncResult<Users> result) {
            view.getDefaultShoppingListId();
            view.showErrorDialog();
        }
    };
}
