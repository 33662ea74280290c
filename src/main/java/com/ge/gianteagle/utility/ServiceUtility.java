/*
 * Static helpers that build short strings describing the device and OS, reformat text to title
 * case, and send a refresh broadcast to the perks balance home-screen widgets. The methods share
 * no state. Each one reads only its argument, the Build constants or the application instance from
 * GEApplication.getInstance().
 */
package com.ge.gianteagle.utility;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.widget.PerksBalanceWidgets;

public class ServiceUtility {

    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * Uppercases the first character and every character that directly follows a space, and
     * lowercases all others, so "hELLO wORLD" becomes "Hello World". Only a plain space starts a
     * new word, so "a-B" becomes "A-b". An empty input returns "", and a null input throws from
     * length().
     */
    public static String toTitleCase(final String input) {
        String output = "";

        if (input.length() != 0) {
            char c = input.charAt(0);
            output = output + Character.toUpperCase(c);

            for (int i = 1; i < input.length(); i++) {
                c = input.charAt(i);
                char d = input.charAt(i - 1);

                if (d == ' ') {
                    output = output + Character.toUpperCase(c);
                } else {
                    output = output + Character.toLowerCase(c);
                }
            }
        }
        return output;
    }

    /**
     * Broadcasts ACTION_APPWIDGET_UPDATE carrying the ids of every placed PerksBalanceWidgets
     * instance, so the provider refreshes all of them at once. When isAppUpdate is true, the
     * intent also carries GE_IS_APP_PERKS_UPDATE=true for the receiver to read.
     */
    public static void sendPerksWidgetUpdate(boolean isAppUpdate) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(GEApplication.getInstance());
        Intent intent = new Intent(GEApplication.getInstance()
                .getApplicationContext(), PerksBalanceWidgets.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = mgr.getAppWidgetIds(new ComponentName(GEApplication.getInstance(),
                PerksBalanceWidgets.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);

        if (isAppUpdate)
            intent.putExtra("GE_IS_APP_PERKS_UPDATE", true);

        GEApplication.getInstance().getApplicationContext().sendBroadcast(intent);
    }

    /**
     * @return The device name.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model already starts with the manufacturer, only the model is used so the brand
        // is not doubled. For example, manufacturer "acme" with model "X1" gives "Acme X1". The
        // check is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }

    /**
     * Changes only the first character. Null or empty input gives "", and a string that already
     * starts in uppercase is returned unchanged.
     */
    private static String capitalizeFirst(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }
}
