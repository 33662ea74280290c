/*
 * Button subclass that applies a font named by the CustomTextView styleable through TypeFaces and
 * filters touches while the view is obscured. When its own accessibility flag is set, it rewrites
 * the accessibility node to describe the selection state. Only the two-argument constructor reads
 * that flag, so buttons built in code or with a defStyle keep it false.
 */
package com.ge.gianteagle.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import com.gianteagle.android.R;

/**
 * Not all buttons are equal. This button is enhanced w/ custom fonts.
 */
public class CustomButton extends Button {

    /**
     * Set from index 0 of the CustomButton styleable. While false, the node keeps the defaults
     * filled in by super.
     */
    private boolean accessibilityEnabled;

    public CustomButton(Context context) {
        super(context);
        // Touches are dropped while another visible window covers this button.
        setFilterTouchesWhenObscured(true);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, R.styleable.CustomButton);
        if (typedArray != null) {
            accessibilityEnabled = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }
        applyStyleAttributes(context, attrs);
        setFilterTouchesWhenObscured(true);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStyleAttributes(context, attrs);
        setFilterTouchesWhenObscured(true);
    }

    /**
     * The font name comes from index 0 of the CustomTextView styleable, so buttons and text views
     * use the same font attribute.
     */
    public void applyStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        if (typedArray != null) {
            final String customFont = typedArray.getString(0);
            // set the font
            applyTypeface(context, customFont);
            typedArray.recycle();
        }
    }

    /**
     * Applies the named typeface, unless the name is "nothing" or the view is in edit mode.
     */
    public void applyTypeface(Context context, String typefaceAttr) {

        if (typefaceAttr != null) {
            if (!typefaceAttr.equalsIgnoreCase("nothing") && !isInEditMode()) {
                Typeface tf = TypeFaces.getTypeface(context, typefaceAttr);
                setTypeface(tf, Typeface.NORMAL);
            }
        }
    }

    /**
     * Returns before filling the node while accessibility is off. A selected button is reported as
     * not clickable and is read by its label alone. An unselected one is read as "<label> not
     * selected", where the label is the content description or, if that is null, the text. For
     * example, an unselected "Weekly" is read as "Weekly not selected".
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        if (!AccessibilityUtils.isAccessibilityEnabled()) {
            return;
        }
        super.onInitializeAccessibilityNodeInfo(info);

        if (!accessibilityEnabled)
            return;
        info.setClassName(CustomButton.class.getName());
        info.setEnabled(true);

        CharSequence label = getContentDescription() != null ? getContentDescription() : getText();
        if (isSelected()) {
            info.setClickable(false);
            info.setContentDescription(String.format("%s", label));
        } else {
            info.setContentDescription(String.format("%s not selected", label));
        }
    }
}
