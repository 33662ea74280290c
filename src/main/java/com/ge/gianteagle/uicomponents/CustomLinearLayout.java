/*
 * Rewrites the layout's accessibility node. An XML attribute can make it announce as a Spinner,
 * and a state from setCurrentState changes the class name, the enabled and clickable flags, and
 * appends selected, not selected or completed to the content description. When AccessibilityUtils
 * reports accessibility off, nothing is filled in, super included.
 */
package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ge.gianteagle.utils.AccessibilityUtils;
import com.gianteagle.android.R;

/**
 * <p>
 * CustomLinearLayout extends LinearLayout and add custom implementations for
 * accessibility.
 * </p>
 * 
 * 
 */
public class CustomLinearLayout extends LinearLayout {
	private int currentState;
	/**
	 * Read from index 0 of AccessibilityViewAttributes; it stays 0 when absent or when the
	 * one-argument constructor is used.
	 */
	private int accessibilityType;

	public CustomLinearLayout(Context context) {
		super(context);
	}

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		loadAttributes(attrs);
	}

	public CustomLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		loadAttributes(attrs);
	}

	private void loadAttributes(AttributeSet attributeSet) {
		TypedArray attributes = getContext().obtainStyledAttributes(
				attributeSet, R.styleable.AccessibilityViewAttributes);
		if (attributes != null) {

			accessibilityType = attributes.getInt(0, 0);
			attributes.recycle();
		}
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {

		if (AccessibilityUtils.isAccessibilityEnabled()) {
			
			super.onInitializeAccessibilityNodeInfo(info);
			// The type is applied before the state, so states 1 and 4, and state 2 on a disabled
			// view, replace the Spinner class name.
			switch (accessibilityType) {
			case 1:
				info.setClassName(Spinner.class.getName());
				break;
			}

			// States outside 1 to 4, including the initial 0, leave the node as super built it.
			// State 2 stays clickable only while the view is enabled, and state 4 reports itself
			// disabled.
			switch (currentState) {
			case 1:
				info.setClassName(CustomLinearLayout.class.getName());
				info.setEnabled(true);
				info.setClickable(false);
				info.setContentDescription(String.format("%s selected", info.getContentDescription()));
				break;
			case 2:
				if (!isEnabled()) {
					info.setClassName(CustomLinearLayout.class.getName());
				}
				info.setEnabled(true);
				info.setClickable(isEnabled());
				info.setContentDescription(String.format("%s not selected", info.getContentDescription()));
				break;
			case 3:
				info.setEnabled(true);
				info.setClickable(true);
				info.setContentDescription(String.format("%s completed", info.getContentDescription()));
				break;
			case 4:
				info.setClassName(CustomLinearLayout.class.getName());
				info.setEnabled(false);
				info.setClickable(false);
				info.setContentDescription(String.format("%s completed", info.getContentDescription()));
				break;
			}
		}
	}

	public void setCurrentState(int state) {
		currentState = state;
	}
}
