package com.ge.gianteagle.advantagecard;

/**
 * The edit card screen as its presenter sees it. getDefaultShoppingListId closes the screen's
 * progress dialog.
 */
public interface EditAdvantageCardView {
    void getDefaultShoppingListId();

    void showEmptyCardError();

    void showCardAlreadyLinkedError();

    void showInvalidCardError();

    void showSavedMessage();

    void showCustomDialog();

    void showErrorDialog();
}
