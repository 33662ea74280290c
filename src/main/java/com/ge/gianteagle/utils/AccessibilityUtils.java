/*
 * Helpers for screen-reader users: they turn markup and cent signs into speakable text, show alert
 * dialogs that move accessibility focus back to a chosen view when closed, show a
 * call-confirmation dialog, and make spoken announcements. The focus and announce paths first
 * check isAccessibilityEnabled, which asks the system AccessibilityManager through the application
 * instance, so they do nothing while no accessibility service is on. Each dialog's button handler
 * passes its target view to requestFocusDelayed, so the focus moves only after the dialog has been
 * dismissed.
 */
package com.ge.gianteagle.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.tagging.AppTagging;
import com.gianteagle.android.R;

/**
 * Utilities that make improved accessibility easier.
 */
public class AccessibilityUtils {

    /**
     * @return A string such as, "Showing Items 2 of 5".
     */
    public static String formatShowingItems(int showing, int total) {
        return String.format("Showing Items %d of %d", showing, total);
    }

    /**
     * @param message The message text to speak.
     * @return The altered message. Replaces ¢ with " cents".
     */
    public static String replaceCentSign(final String message) {
        // Every cent sign is replaced, with a leading space, so "99¢" is read as "99 cents".
        return message.replace("¢", " cents");
    }

    /**
     * @param html Markup such as an offer summary.
     * @return The plain text of the markup, with ¢ spoken as " cents".
     */
    public static String htmlToContentDescription(final String html) {
        // Markup is stripped before the replacement, so only the visible text is changed:
        // "<b>50¢</b> off" becomes "50 cents off".
        return replaceCentSign(Html.fromHtml(html).toString());
    }

    /**
     * Title and message are string resource ids. Focus returns to view only through the OK
     * handler: dismissing the cancelable dialog with back or an outside tap does not run it.
     */
    public static void showMessageDialogWithFocus(final Activity activity, final int title,
            final int messageId, final View view) {
        AlertDialog.Builder alertsuccess = new AlertDialog.Builder(activity);
        alertsuccess.setTitle(title);
        alertsuccess.setMessage(messageId);
        alertsuccess.setCancelable(true);
        alertsuccess.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
                requestFocusDelayed(view);
            }
        });
        alertsuccess.create().show();
    }

    /**
     * Same flow as showMessageDialogWithFocus, but with literal message text and no title.
     */
    public static void showMessageDialogWithViewFocus(final Activity activity,
            String messageText, final View view) {
        AlertDialog.Builder alertsuccess = new AlertDialog.Builder(activity);
        alertsuccess.setMessage(messageText);
        alertsuccess.setCancelable(true);
        alertsuccess.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
                requestFocusDelayed(view);
            }
        });
        alertsuccess.create().show();
    }

    // Focuses a particular editText instead of a view.
    public static void showMessageDialogForEditText(final Activity activity, String messageText,
            final EditText editText) {
        AlertDialog.Builder alertsuccess = new AlertDialog.Builder(activity);
        alertsuccess.setMessage(messageText);
        alertsuccess.setCancelable(true);
        alertsuccess.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
                requestFocusDelayed(editText);
            }
        });
        alertsuccess.create().show();
    }

    /**
     * Shows nothing when activity is null. The positive button records a "contact us" event only
     * when trackingAction is non-null, then dials the number with ACTION_CALL. The negative button
     * dismisses the dialog and sends focus back to view.
     */
    public static void showCallDialog(final Activity activity, final String phone,
            final String trackingAction, final String trackingLabel,
            final boolean showHoursOfOperation, final View view) {
        AlertDialog.Builder alertDialog = null;
        if (activity != null) {
            alertDialog = new AlertDialog.Builder(activity);
        }
        if (alertDialog != null) {
            // dialog message
            final TextView textView = new TextView(activity);
            // The default is empty, so the "%s%s" format below shows only the phone number when
            // hours are not requested.
            String hoursOfOperationText = "";
            if (showHoursOfOperation) {
                hoursOfOperationText = "\nHours: Mon - Fri, 9 a.m. - 9 p.m.";
            } else {
                // Without the hours line, screen readers speak "Call at <phone>" instead of the
                // bare number text. With hours shown, they read the displayed text itself.
                textView.setContentDescription(java.lang.
                        String.format("Call at %s", phone));
            }
            textView.setText(String.format("%s%s", phone, hoursOfOperationText));
            textView.setGravity(Gravity.CENTER);
            // Padding is in pixels, so the spacing around the number does not scale with screen
            // density.
            textView.setPadding(0, 50, 0, 50);
            alertDialog.setView(textView);

            // Yes
            alertDialog.setPositiveButton(activity.getResources().getString(2131230840),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (trackingAction != null) {
                                AppTagging.trackEvent("contact us", trackingLabel, trackingAction);
                            }
                            String uri = "tel:" + phone;
                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                            activity.startActivity(callIntent);
                        }
            });
            // No
            alertDialog.setNegativeButton(activity.getResources().getString(2131230845),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            requestFocusDelayed(view);
                        }
            });
            alertDialog.create().show();
        }
    }

    /**
     * When accessibility is enabled, focuses the given view after a short delay and then
     * sends a focus accessibility event.
     */
    public static void requestFocusDelayed(final View view) {
        // The focus request runs 500 ms later on the view's message queue, after the dialog button
        // handler that called this method has returned.
        if (isAccessibilityEnabled()) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.requestFocus();
                    view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            }, 500);
        }

    }

    /**
     * Only speaks when an accessibility service is on. announceForAccessibility exists from API
     * 16, so on older devices the call does nothing.
     */
    public static void announce(View view, final String message) {
        if (!AccessibilityUtils.isAccessibilityEnabled()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 16) {
            view.announceForAccessibility(message);
        }
    }

    /**
     * The system service is queried on every call, so the result follows services the user
     * switches on or off while the app runs.
     */
    public static boolean isAccessibilityEnabled() {
        AccessibilityManager accessibilityManager = (AccessibilityManager) GEApplication
                .getInstance().getSystemService(Context.ACCESSIBILITY_SERVICE);
        return accessibilityManager.isEnabled();
    }
}
