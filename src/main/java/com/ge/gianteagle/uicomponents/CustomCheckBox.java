package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The app's check box, inflated from layouts. Like the app's custom text views it ignores touches
 * while another window covers it.
 */
public class CustomCheckBox extends CheckBox {

    public CustomCheckBox(Context context) {
        super(context);
        setFilterTouchesWhenObscured(true);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilterTouchesWhenObscured(true);
    }
}
