/*
 * Reuses the weekly sale store search as the store picker for customer service, and sets
 * Utils.guestMode to false after the parent's setup.
 */
package com.ge.gianteagle.activity;

import android.os.Bundle;

import com.ge.gianteagle.activity.weeklysales.WeeklySaleStoreActivity;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utils.Utils;

@TaggingAnnotation(key = "stores", value = "stores:functional store search")
public class CustomerServiceStoreActivity  extends WeeklySaleStoreActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Utils.guestMode = false;
    }
}
