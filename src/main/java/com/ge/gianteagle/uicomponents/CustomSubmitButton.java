/*
 * A LinearLayout used as a submit button. The attribute constructor inflates its child layout into
 * itself, then takes an enabled flag and label text from styled attributes. The setEnabled
 * override picks one of two background colors on each call.
 */
package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gianteagle.android.R;

public class CustomSubmitButton extends LinearLayout {

	public CustomSubmitButton(Context context) {
		super(context);
		// Touches are dropped while another visible window covers this view.
		setFilterTouchesWhenObscured(true);
	}
	
	public CustomSubmitButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFilterTouchesWhenObscured(true);
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.CustomSubmitButton);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(2130903168, this, true);
		TextView textView = (TextView) view.findViewById(R.id.btnText);
		
		if(typedArray!=null) {
			// This goes through the override below, so the first background already matches the
			// flag, which defaults to true.
			setEnabled(typedArray.getBoolean(0, true));
		
			String btnText = typedArray.getString(1);
			
			if(btnText==null)
				textView.setText("");
			else
				textView.setText(btnText);
			
			typedArray.recycle();
		}
	}

		@Override
	public void setEnabled(boolean isEnabled) {
			super.setEnabled(isEnabled);
		if(isEnabled)
			setBackgroundColor(getResources().getColor(
					2131492948));
		else
			setBackgroundColor(getResources().getColor(
					2131492866));
	}

}
