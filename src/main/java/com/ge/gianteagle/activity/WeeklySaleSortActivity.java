/*
 * Opens the inherited sort screen unchanged, tagged under the weekly sale key and value.
 */
package com.ge.gianteagle.activity;

import android.os.Bundle;

import com.ge.gianteagle.tagging.TaggingAnnotation;

@TaggingAnnotation(key = "weekly sale", value = "weekly sale:sale sort")
public class WeeklySaleSortActivity extends SortActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
