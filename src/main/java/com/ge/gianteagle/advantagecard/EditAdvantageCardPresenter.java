/*
 * Checks a card number and saves it on the given user.
 */
package com.ge.gianteagle.advantagecard;

import com.ge.gianteagle.pojos.User;

public interface EditAdvantageCardPresenter {
    boolean isValidCardNumber(String cardNumber);

    void updateCardNumber(String cardNumber, User user);
}
