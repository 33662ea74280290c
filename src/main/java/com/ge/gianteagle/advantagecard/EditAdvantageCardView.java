package com.ge.gianteagle.advantagecard;

/**
 * The edit card screen as its presenter sees it. dismissProgressDialog closes the screen's
 * progress dialog.
 */
public interface EditAdvantageCardView {
    void dismissProgressDialog();

    void showEmptyCardError();

    void showCardAlreadyLinkedError();

    void showInvalidCardError();

    void showSavedMessage();

    void showCustomDialog();

    void showErrorDialog();
}
