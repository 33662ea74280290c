/*
 * Adjusts the layout's accessibility node from two XML attributes. An action label names the click
 * action, and a type of 1 reports the view under this class name as not clickable with its actions
 * cleared. When AccessibilityUtils reports accessibility off, the node is left untouched, super
 * included.
 */
package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;

import com.ge.gianteagle.utils.AccessibilityUtils;
import com.gianteagle.android.R;

/**
 * <p>
 * CustomRelativeLayout extends RelativeLayout and add custom implementations for
 * accessibility.
 * </p>
 * 
 * 
 */
public class CustomRelativeLayout extends RelativeLayout {

	private String accessibilityActionLabel;
	private int accessibilityType;

	public CustomRelativeLayout(Context context) {
		super(context);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		loadAttributes(attrs);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		loadAttributes(attrs);
	}

	private void loadAttributes(AttributeSet attributeSet) {
		TypedArray attributes = getContext().obtainStyledAttributes(
				attributeSet, R.styleable.AccessibilityViewAttributes);
		if (attributes != null) {

			accessibilityActionLabel = attributes.getString(1);
			attributes.recycle();
		}
		
		// Both values come from the same styleable, the label at index 1 and the type at index 2,
		// each through its own obtain and recycle.
		attributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.AccessibilityViewAttributes);
		if (attributes != null) {
			accessibilityType = attributes.getInteger(2, 0);
			attributes.recycle();
		}
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		
		if (AccessibilityUtils.isAccessibilityEnabled()) {
			
			super.onInitializeAccessibilityNodeInfo(info);
			
			if (!TextUtils.isEmpty(accessibilityActionLabel) && Build.VERSION.SDK_INT >= 
					Build.VERSION_CODES.LOLLIPOP) {
				// 16 is AccessibilityNodeInfo.ACTION_CLICK
				info.addAction(new AccessibilityNodeInfo.AccessibilityAction
						(16, accessibilityActionLabel));
			}
			
			// This runs after the labeled click action is added, so the list it clears holds that
			// action too; below Lollipop only the class name and the clickable flag change.
			if (accessibilityType == 1) {
				info.setClassName(CustomRelativeLayout.class.getName());
				info.setClickable(false);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					info.getActionList().clear();
				}
			}
		}
	}
}
