/*
 * A plain View that reacts to gaining accessibility focus when accessibility is on and the API
 * level is Jelly Bean or newer. It then asks, after a delay, for focus to move to another view
 * found by id in the root view.
 */
package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.ge.gianteagle.utils.AccessibilityUtils;

public class HeaderView extends View{

	public HeaderView(Context context) {
		super(context);
	}
	
	 @Override
	    public void onInitializeAccessibilityNodeInfo(
	            AccessibilityNodeInfo info) {
	        super.onInitializeAccessibilityNodeInfo(info);
	        if (AccessibilityUtils.isAccessibilityEnabled()) {
	        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					if(info.isAccessibilityFocused()) {
						View headerView = getRootView().findViewById(2131624247);
						AccessibilityUtils.requestFocusDelayed(headerView);
					}
					
	        	}
	        }
	  }
}
