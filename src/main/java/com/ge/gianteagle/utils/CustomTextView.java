/*
 * TextView subclass that applies a named font and an underline setting from the CustomTextView
 * styleable. When accessibility is on, it rebuilds its spoken description from four styleable
 * flags. The two- and three-argument constructors read the attributes. The one-argument
 * constructor only enables touch filtering, so all flags stay false until setIsExternal is called.
 */
package com.ge.gianteagle.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.ge.gianteagle.GEApplication;
import com.gianteagle.android.R;

/**
 * Not all textviews are equal. This textview is enhanced w/ custom fonts.
 */
public class CustomTextView extends TextView {

    /**
     * These flags come from styleable indices 5, 6, 7 and 8 and are read each time accessibility
     * node info is built.
     */
    private boolean isHeading;
    private boolean isLink;
    private boolean isClickable;
    private boolean isExternal;

    public CustomTextView(Context context) {
        super(context);
        setFilterTouchesWhenObscured(true);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyleAttributes(context, attrs);
        setFilterTouchesWhenObscured(true);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStyleAttributes(context, attrs);
        setFilterTouchesWhenObscured(true);
    }

    public void applyStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        if (typedArray != null) {
            final String customFont = typedArray.getString(0);
            // Index 0 supplies the font name, and index 4 supplies the underline setting applied
            // below.
            isHeading = typedArray.getBoolean(5, false);
            isLink = typedArray.getBoolean(6, false);
            isExternal = typedArray.getBoolean(8, false);
            isClickable = typedArray.getBoolean(7, false);

            // set the font
            applyTypeface(context, customFont);

            setTextStyleUnderlined(typedArray.getBoolean(4, false));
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
     * Returns before filling the node while accessibility is off. The base label is the node's
     * content description, or the text when that is empty. The Heading and Link suffixes each
     * start from that base and overwrite the description, so with both flags the result is "Offers
     * Link", not "Offers Heading Link". A heading is marked not clickable, but isClickable,
     * applied later, can switch it back on. The external string is appended last, after ". ", to
     * whatever description the node holds by then.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        if (!AccessibilityUtils.isAccessibilityEnabled()) {
            return;
        }
        super.onInitializeAccessibilityNodeInfo(info);

        CharSequence originalContentDescription = info.getContentDescription();

        if (TextUtils.isEmpty(originalContentDescription)) {
            originalContentDescription = getText();
        }

        if (isHeading) {
            info.setClassName(CustomTextView.class.getName());
            info.setContentDescription(String.format("%s Heading", originalContentDescription));
            info.setClickable(false);
        }

        if (isLink) {
            info.setContentDescription(String.format("%s Link", originalContentDescription));
        }


        if(isClickable) {
            info.setClickable(true);
        }

        if(isExternal) {
            info.setContentDescription(String
                    .format("%s. %s", info.getContentDescription(),
                            GEApplication.getInstance().getResources().getString(R.string.external)));
        }
    }

    /**
     * Takes effect the next time accessibility node info is built for this view.
     */
    public void setIsExternal(boolean isExternal) {
        this.isExternal = isExternal;
    }

    /**
     * Only the underline bit is set or cleared, so other paint flags such as strike-through are
     * kept.
     */
    public void setTextStyleUnderlined(boolean isUnderlined) {

        if (isUnderlined) {
            setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            setPaintFlags(getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }
}
