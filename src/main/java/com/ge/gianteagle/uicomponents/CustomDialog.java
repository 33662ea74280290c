package com.ge.gianteagle.uicomponents;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ge.gianteagle.R;

/**
 * Tells the user that the Advantage Card could not be added to the account, e.g. when the account
 * check or the update for a card number fails. The dialog shows itself as soon as it is built.
 */
public class CustomDialog extends AlertDialog {

    public CustomDialog(Context context) {
        super(context);
        setTitle(R.string.custom_dialog_title);
        setMessage(context.getString(R.string.custom_dialog_message));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
        show();
    }
}
