/*
 * Wraps a PopupWindow that dismisses itself on touches outside it. Callers assign the view with
 * setContentView, and then configurePopup sizes the window to fill its parent. It also makes the
 * window focusable with the keyboard kept visible and applies a color background from resources.
 */
package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ge.gianteagle.GEApplication;

public class CustomPopUpWindow {
	protected View contentView;
	protected Context context;
	
	protected PopupWindow popupWindow;
	protected WindowManager windowManager;
	protected Drawable background= null;
	
	public CustomPopUpWindow(Context context) {
		this.context = context;
		this.popupWindow = new PopupWindow(context);
		
		// ACTION_OUTSIDE arrives because configurePopup enables outside touches; returning true
		// consumes it, and every other event returns false and goes on to the window.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
					popupWindow.dismiss();
					result = true;
				}
				
				return result;
			}
		});
		
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	/**
	 * Throws unless the contentView field has been assigned. The popup fills its parent, takes
	 * focus and asks for the keyboard when it gains it.
	 */
	protected void configurePopup(){
		if(contentView == null){
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(GEApplication.getInstance()
				.getResources().getColor(2131492951)));
		popupWindow.setContentView(contentView);
	}
	
	public void setContentView(View contentView){
		this.contentView = contentView;
		// Storing the view as well as passing it to the window is what lets configurePopup check
		// that one was given.
		this.popupWindow.setContentView(contentView);
	}
	
	public void setOnDismissListener(PopupWindow.OnDismissListener listener){
		this.popupWindow.setOnDismissListener(listener);
	}
	
	public void dismiss(){
		this.popupWindow.dismiss();
	}
}
