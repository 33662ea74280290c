package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewDebug;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;
import android.widget.TextView;

import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.CustomTextView;
import com.ge.gianteagle.utils.GeLog;
import com.gianteagle.android.R;

/**
 * An extension to TextView that supports the {@link Checkable} interface.
 *
 * <p>The initial checked state is read from the styled attributes
 * and defaults to false.</p>
 */
public class DropDownCheckedView extends CustomTextView implements Checkable {
    /**
     * A checkable text view that draws a check mark at the left (gravity 0) or right (gravity 1)
     * and widens that side's padding to make room for it.
     */
    private boolean checked;

    private int          checkMarkLeft;
    private int          checkMarkWidth;
    private int          checkMarkGravity;
    
    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };

    private int checkMarkResId;
    
    private int checkMarkPadding;
    private Drawable checkMarkDrawable;
    
    /**
     * The constructor for the DropDownCheckedView class. This is 
     * used for initializing a DropDownCheckedView object using the passed
     * in Context object.
     * @param context  The Context object to be used for initializing 
     * 					the DropDownCheckedView object.
     */
    public DropDownCheckedView(Context context) {
        this(context, null);
    }
    
    
    /**
     * Another constructor for the DropDownCheckedView class. This is 
     * used for initializing a DropDownCheckedView object using the passed
     * in Context object and the AttributeSet object.
     * @param context The Context object to be used for initializing 
     * 					the DropDownCheckedView object.
     * @param attrs		The AttributeSet object to be used for initializing 
     * 					the DropDownCheckedView object.
     */
    public DropDownCheckedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    
    /**
	 * Another constructor for the DropDownCheckedView class. This is 
	 * used for initializing a DropDownCheckedView object using the passed
	 * in Context object, the AttributeSet object and the default 
	 * style resource using an integer value.
	 * @param context   The Context object to be used for initializing 
	 * 					the DropDownCheckedView object.
	 * @param attrs		The AttributeSet object to be used for initializing 
	 *					the DropDownCheckedView object.
	 * @param defStyle	The default style resource using an integer value.
     */
    public DropDownCheckedView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.CustomCheckedTextView, defStyle, 0);

        // Gravity is read before the drawable because setCheckMarkDrawable uses it to choose which
        // side's padding to grow.
        checkMarkGravity = typedArray.getInteger(0, 0);

        checkMarkPadding = typedArray.getDimensionPixelSize(3, 0);

        Drawable d = typedArray.getDrawable(2);
        if (d != null) {
            setCheckMarkDrawable(d);
        }

        // Runs after the drawable is set, so a change here refreshes the mark's state as well.
        setChecked(typedArray.getBoolean(1, false));

        // Recycled only after the last attribute read.
        typedArray.recycle();
    }

    
    /**
	 * This is a call back method, triggered from a framework for 
	 * indicating that the drawable state for the DropDownCheckedView
	 * has changed.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        Drawable d = checkMarkDrawable;
        if (d != null) {
            // The view's state, including state_checked, is copied into the mark so a state-list
            // drawable shows the matching image.
            int[] myDrawableState = getDrawableState();

            // Set the state of the Drawable
            d.setState(myDrawableState);

            invalidate();
        }
        GeLog.logDebug("DropDownCheck", "drawableStateChanged()");
    }

    /**
     * Returns a boolean value indicating the on/off state
     * of the DropDownCheckedView.
     * @return A flag indicating the on/off state 
     * 			of the DropDownCheckedView
     **/
    @Override
    @ViewDebug.ExportedProperty
    public boolean isChecked() {
        return checked;
    }

    
    /**
     * This method is used to create the array of the state 
     * of the DropDownCheckedView.
     * @param extraSpace The number of extra states to reserve room for.
     * @return The array containing the state of the 
     * 			DropDownCheckedView.
     */
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for state_checked; mergeDrawableStates writes into this
        // array, which would otherwise have no free slot for it.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        GeLog.logDebug("DropDownCheck", "onCreateDrawableState()");
        return drawableState;
    }

    
    /**
     * This is an overridden method, which in this case, is
     * used to draw the DropDownCheckedView with the call to the
     * superclass method onDraw().
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Drawable checkMark = checkMarkDrawable;
        if (checkMark != null) {
            // The mark follows the text's vertical gravity; top or any other value leaves it at y
            // = 0. For a 48 px view and a 24 px mark, centered gives y = 12 and bottom gives y =
            // 24.
            int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            final int height = checkMark.getIntrinsicHeight();

            int y = 0;

            switch (verticalGravity) {
                case Gravity.BOTTOM:
                    y = getHeight() - height;
                    break;
                case Gravity.CENTER_VERTICAL:
                    y = (getHeight() - height) / 2;
                    break;
            }
            
            // Gravity values other than 0 and 1 draw no mark.
            switch(checkMarkGravity) {
	            case 0:
	            // The mark starts at the original left padding, and the text starts after the mark
	            // plus checkMarkPadding.
	            int New_checkMarkLeft = checkMarkLeft;
	            int New_checkMarkWidth = checkMarkWidth;
	            
	            checkMark.setBounds(New_checkMarkLeft, y, New_checkMarkLeft + New_checkMarkWidth, y + height);
	            checkMark.draw(canvas);
	            break;
            
	            
	            case 1:
	            int checkMarkRight = getWidth();

	            // Here checkMarkLeft holds the original right padding. For a 300 px view, a 24 px
	            // mark and 10 px padding, the bounds are 266 to 290.
	            New_checkMarkLeft = checkMarkRight - checkMarkWidth - checkMarkLeft;
	            // Despite its name, this holds the right edge of the mark, not a width.
	            New_checkMarkWidth =  checkMarkRight - checkMarkLeft;

	            checkMark.setBounds(New_checkMarkLeft, y, New_checkMarkWidth, y + height);
	            checkMark.draw(canvas);
	        }
        }
        
        GeLog.logDebug("DropDownCheck", "onDraw()");

    }
    
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
    	// Node info is filled in only while accessibility is reported as enabled, and then the
    	// view is announced as a checkable TextView with the current state.
    	if(AccessibilityUtils.isAccessibilityEnabled()) {
    	super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(TextView.class.getName());
        info.setCheckable(true);
        info.setChecked(checked);
    	}
    }
    
    /**
     * This method is used to set the check mark's Drawable resource id.
     * @param resid		The integer value to be used for setting 
     * 					the check mark's Drawable resource id.
     */
    public void setCheckMarkDrawable(int resid) {
        // Setting the same non-zero id again does nothing; 0 clears the mark.
        if (resid != 0 && resid == checkMarkResId) {
            return;
        }

        checkMarkResId = resid;

        setCheckMarkDrawable(checkMarkResId != 0 ? getResources().getDrawable(checkMarkResId) : null);
        
        GeLog.logDebug("DropDownCheck", "setCheckMarkDrawable(int resid)");
    }

    
    /**
	* This method is used to set the check mark's Drawable resource.
	* @param d The Drawable resource to be set to the check mark's 
	* 			Drawable resource id.
	*/
    public void setCheckMarkDrawable(Drawable d) {
        // Detaching the old drawable stops it from invalidating or scheduling frames on this view.
        if (checkMarkDrawable != null) {
            checkMarkDrawable.setCallback(null);
            unscheduleDrawable(checkMarkDrawable);
        }
        if (d != null) {
            d.setCallback(this);
            d.setVisible(getVisibility() == VISIBLE, false);
            d.setState(CHECKED_STATE_SET);
            // Keeps the view at least as tall as the mark.
            setMinHeight(d.getIntrinsicHeight());
            checkMarkWidth = d.getIntrinsicWidth();
            // The width and gap are added to the current padding, so each call that sets a
            // drawable widens that side again.
            switch(checkMarkGravity) {
	            case 0:
	            	checkMarkLeft = getPaddingLeft();
	            	// super.setPadding skips the override below, which would add the mark's width
	            	// a second time.
	            	super.setPadding(getPaddingLeft() + checkMarkWidth + checkMarkPadding, getPaddingTop(), getPaddingRight(), getPaddingBottom());
	            break;
	            case 1:
	            	checkMarkLeft = getPaddingRight();
	            	super.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + checkMarkWidth + checkMarkPadding, getPaddingBottom());
	            break;
            }
            // Brings the new mark in line with the view's current state, including checked.
            d.setState(getDrawableState());
        }
        checkMarkDrawable = d;
        requestLayout();
        
        GeLog.logDebug("DropDownCheck", "setCheckMarkDrawable(Drawable d)");
    }

    
    /**
	* Another method used to set the checked state value
	* of the DropDownCheckedView. A call to the method
	* refreshDrawableState() is additionally made and
	* triggers an update of the Drawable state.
	* @param checked The boolean value indicating the on/off 
	* 			state of the DropDownCheckedView.
	*/
    @Override
    public void setChecked(boolean checked) {
        // Drawable state is refreshed only on a real change.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }        
        GeLog.logDebug("DropDownCheck", "setChecked()");
    }

    
    /**
     * This is an overridden method, which in this case, is
     * used to override the set padding of the DropDownCheckedView.
     * @param left The left padding in pixels.
     * @param top The top padding in pixels.
     * @param right The right padding in pixels.
     * @param bottom The bottom padding in pixels.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // With a mark present, the passed left or right value becomes the mark's offset, and that
        // side's padding is the passed value widened by the mark and gap.
        if (checkMarkDrawable != null) {
        	switch(checkMarkGravity) {
	            case 0:
	            	checkMarkLeft = left;
	            	super.setPadding(left + checkMarkWidth + checkMarkPadding, top, right, bottom);
	            break;
	            case 1:
	            	checkMarkLeft = right;
	            	super.setPadding(left, top, right + checkMarkWidth + checkMarkPadding, bottom);
	            break;
            }
        } else {
            super.setPadding(left, top, right, bottom);
        }
        GeLog.logDebug("DropDownCheck", "setPadding()");
    }

    
    /**
     * This is another method used to set the location where
     * the check mark Drawable image should be rendered.
     * @param i The location where the check mark Drawable image
     * 			should be rendered.
     */
    public void setmPosition(int i){
    	
    	// Only stores the gravity; offsets and padding already computed for the old side stay
    	// until a drawable is set again.
    	checkMarkGravity = i;
    	
    }
    
    /**
     * A method used to toggle the state of the 
     * DropDownCheckedView.
     */
    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
