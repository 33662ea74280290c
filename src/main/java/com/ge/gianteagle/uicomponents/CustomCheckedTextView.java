package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckedTextView;

import com.ge.gianteagle.utils.AccessibilityUtils;

/**
 * A checked text view that list rows can mark as a section heading. A heading is announced as
 * "... Heading" and not as a checkable row.
 */
public class CustomCheckedTextView extends CheckedTextView {

    private boolean isHeading;

    public CustomCheckedTextView(Context context) {
        super(context);
    }

    public CustomCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rows are recycled, so adapters set this on every bind.
     */
    public void setIsHeading(boolean isHeading) {
        this.isHeading = isHeading;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        if (!AccessibilityUtils.isAccessibilityEnabled()) {
            return;
        }
        super.onInitializeAccessibilityNodeInfo(info);
        if (isHeading) {
            CharSequence description = info.getContentDescription();
            // Falls back to the visible text when no description is set.
            if (TextUtils.isEmpty(description)) {
                description = getText();
            }
            info.setContentDescription(String.format("%s Heading", description));
            info.setCheckable(false);
            info.setClickable(false);
        }
    }
}
