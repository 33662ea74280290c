package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.CustomTextView;
import com.ge.gianteagle.utils.TypeFaces;
import com.gianteagle.android.R;

/**
 * EditText that remembers the compound drawables passed to setCompoundDrawables so a touch on one
 * can be reported to a DrawableClickListener. It also rewrites its accessibility text with
 * "Required" prefixes and, for password fields, a character count.
 */
public class CustomEditText extends EditText {
	private DrawableClickListener drawableClickListener;
	private Drawable drawableRight;
	private Drawable drawableLeft;
	private Drawable drawableTop;
	private Drawable drawableBottom;

	private int touchX;
	private int touchY;
	private String validationText;
	private boolean isRequired;
	private boolean isProtected;
	private String errorMessage;
	private int errorResId;

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
		// Touches are dropped while another visible window covers this view.
		setFilterTouchesWhenObscured(true);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
		setFilterTouchesWhenObscured(true);
	}

	/**
	 * Reads CustomTextView attributes by index: 0 font name, 1 validation text, 2 required, 3
	 * protected. Both flags default to false. The indices must follow the declare-styleable order,
	 * and every read must come before recycle().
	 */
	public void loadAttributes(Context context, AttributeSet attributeSet) {
		TypedArray attributes = getContext().obtainStyledAttributes(
				attributeSet, R.styleable.CustomTextView);
		if (attributes != null) {
			String fontName = attributes.getString(0);
			isRequired = attributes.getBoolean(2, false);
			isProtected = attributes.getBoolean(3, false);
			validationText = attributes.getString(1);

			applyTypeface(context, fontName);
			attributes.recycle();
		}
	}

	/**
	 * This method set TypeFace of this TextView.
	 * 
	 * @param strTypeface
	 *            typeface to apply, or "nothing" to keep the default
	 */
	public void applyTypeface(Context context, String strTypeface) {
		// A null name, or "nothing" in any case, keeps the current typeface. The lookup is also
		// skipped in the layout editor preview.
		if (strTypeface != null) {
			if (!strTypeface.equalsIgnoreCase("nothing")) {
				// access Custom text view in xml in edit mode of ide
				if (!isInEditMode()) {
					Typeface _regular = null;
					_regular = TypeFaces.getTypeface(context, strTypeface);
					setTypeface(_regular, Typeface.NORMAL);
				}
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		drawableRight = null;
		drawableBottom = null;
		drawableLeft = null;
		drawableTop = null;
		super.finalize();
	}

	/**
	 * An explicit message wins over the resource id. An id of 0 or below means no resource, so the
	 * result is "" and never null.
	 */
	public String getErrorMessage() {
		return !TextUtils.isEmpty(errorMessage) ? errorMessage : 
			errorResId > 0 ? GEApplication.getInstance().getString(errorResId) : "";
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection connection = super.onCreateInputConnection(outAttrs);
		return connection;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		// When AccessibilityUtils reports accessibility off, super is not called and the node is
		// left unfilled by this view.
		if (AccessibilityUtils.isAccessibilityEnabled()) {
			super.onInitializeAccessibilityNodeInfo(info);
			
			// getLabelFor() exists only from API 17, so older devices use 0 and skip the label
			// lookup. Only a CustomTextView is linked as the label.
			int labelResId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
					getLabelFor() : 0;
					if (labelResId > 0) {
						View labelView = getRootView().findViewById(labelResId);
						if (labelView instanceof CustomTextView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
							info.setLabeledBy(labelView);
						}
					}

					// The spoken text falls back in turn to the content description, then the node
					// text, then the field's own text.
					CharSequence description = info.getContentDescription();
					description = TextUtils.isEmpty(description) ? info.getText() : description;
					description = TextUtils.isEmpty(description) ? getText() : description;

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						// Input types are compared for exact equality, so a password class
						// combined with any other flag will not match. The length replaces the
						// content, for example 8 characters of text become "8 characters", and an
						// empty field gives "".
						if (info.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
								info.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
							info.setPassword(false);
							int length = description.length();
							description = (length > 0 ? length + " character" : "");
							description = length > 1 ? description + "s" : description;
						}
					}

					// The prefix is added unless the hint already says "required" (in any case)
					// and the field is empty. Once text is entered the hint is no longer shown, so
					// the prefix is needed again.
					if (isRequired && ((getHint() != null && !getHint().toString().toLowerCase().contains("required")) || 
							getHint() == null || !TextUtils.isEmpty(getText())) ){
						if (isProtected) {
							description = String.format("Required Protected, %s", description);
						} else {
							description = String.format("Required, %s", description);
						}
					} 

					// Spell out the "ex:" abbreviation.
					if (!TextUtils.isEmpty(description)) {
						// Only the lowercase form "ex:" is replaced.
						description = description.toString().replace("ex:", "example:");
					}

					// With text or a hint present the result goes into the node text; otherwise it
					// becomes the content description.
					if (!TextUtils.isEmpty(getText()) || !TextUtils.isEmpty(getHint())) {
						info.setText(description);
					} else {
						info.setContentDescription(description);
					}
		}
	}

	@Override
	public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
		super.onPopulateAccessibilityEvent(event);
		// The event text is left as populated by super.
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Only ACTION_DOWN is hit-tested. Top and bottom hits notify the listener and still pass the
	 * event to super. Left and right hits notify, mark the event cancelled and return false
	 * without calling super, so the EditText's own handling of that press is skipped.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			touchX = (int) event.getX();
			touchY = (int) event.getY();

			if (drawableBottom != null
					&& drawableBottom.getBounds().contains(touchX, touchY)) {
				if (drawableClickListener != null) {
					drawableClickListener
							.onDrawableClicked(DrawableClickListener.DrawablePosition.BOTTOM);
				}
				return super.onTouchEvent(event);
			}

			if (drawableTop != null
					&& drawableTop.getBounds().contains(touchX, touchY)) {
				if (drawableClickListener != null) {
					drawableClickListener.onDrawableClicked(DrawableClickListener.DrawablePosition.TOP);
				}
				return super.onTouchEvent(event);
			}

			// eHit is 13 dp rounded to pixels, which is 26 px at density 2.0. A touch outside the
			// bounds is moved up and left by eHit on each axis, unless that would reach 0 or
			// below. When the shifted x is smaller, it is used for both axes. For example, touch
			// (40, 100) becomes xx 14 and yy 74, and the point tested is (14, 14).
			if (drawableLeft != null) {
				// check weather drawable.left has been clicked and if the x,y
				// touch events are not inside the left compound visual
				// assoicated, simulate the click.

				Rect bounds = drawableLeft.getBounds();

				// Additional amount we will expand bounds for the area
				// which the Compound Drawable responds to touches.
				// set to 13 units. Too small, user will not hit the target.
				// Too large, target will be hit even if the compound drawable
				// isnt visual.
				int eHit = (int) (13 * getResources().getDisplayMetrics().density + 0.5);

				int expandTouchX = touchX;
				int expandTouchY = touchY;

				// BOUNDS CHECKING
				// if the touch event is the click, it will only activate when
				// the x,y is contained withing the left compound bounds.
				// lets simulate the clicking even when it occurs within just a
				// few px of the left bounds

				if (!bounds.contains(touchX, touchY)) {
					// OUTSIDE OF BOUNDS------- lets expand bounds to respond to
					// touches few pxs away from the left

					// lets calculate the new X
					int xx = touchX - eHit;
					int yy = touchY - eHit;

					if (xx <= 0) {
						xx = touchX;
					}
					if (yy <= 0) {
						yy = touchY;
					}

					if (xx < yy) {
						expandTouchX = xx;
						expandTouchY = xx;
					} else {
						// prioritize this
						expandTouchX = xx;
						expandTouchY = yy;
					}
				}

				if (bounds.contains(expandTouchX, expandTouchY)
						&& drawableClickListener != null) {
					drawableClickListener
							.onDrawableClicked(DrawableClickListener.DrawablePosition.LEFT);
					// OVERRIDE THIS CALL
					event.setAction(MotionEvent.ACTION_CANCEL);
					return false;
				}
			}

			// Here eHit is 13 raw pixels, not scaled by density. The x tested is mirrored from the
			// right edge: with width 500 and touch x 480 it is 500 - 493 = 7. The bounds are the
			// drawable's getBounds() rectangle, not its position in the view.
			if (drawableRight != null) {

				// Bounds checking
				Rect bounds = drawableRight.getBounds();
				// lets expand the bounds for a better feel

				int eHit = 13;

				int expandTouchX = touchX + eHit;
				int expandTouchY = touchY - eHit;

				// BOUNDS CHECKING - right

				// lets calculate the x co-ordinate based on the view

				int xx = getWidth() - expandTouchX;

				if (xx <= 0) {
					// lets expand in the other direction
					xx = xx + eHit;
				}

				int yy = expandTouchY;
				// SANITY CHECK
				if (yy <= 0) {
					yy = touchY;
				}

				if (bounds.contains(xx, yy) && drawableClickListener != null) {
					drawableClickListener
							.onDrawableClicked(DrawableClickListener.DrawablePosition.RIGHT);
					event.setAction(MotionEvent.ACTION_CANCEL);
					return false;
				}

				// A right drawable that was not hit returns here, so the final fallthrough is
				// never reached.
				return super.onTouchEvent(event);

			}

		}

		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top,
			Drawable right, Drawable bottom) {
		// A null argument leaves the previously stored drawable in place for hit-testing, even
		// though super clears that side.
		if (left != null) {
			drawableLeft = left;
		}
		if (right != null) {
			drawableRight = right;
		}
		if (top != null) {
			drawableTop = top;
		}
		if (bottom != null) {
			drawableBottom = bottom;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}

	public void setDrawableClickListener(DrawableClickListener listener) {
		drawableClickListener = listener;
	}

	/**
	 * A message set here takes precedence over setErrorResId in getErrorMessage().
	 */
	public void setErrorMessage(String validationText) {
		errorMessage = validationText;
	}
	
	public void setErrorResId(int errorResId) {
		this.errorResId = errorResId;
	}

	public void setIsProtected(boolean isProtected) {
		this.isProtected = isProtected;
	}

	public void setIsRequired(boolean isRequired) {
		this.isRequired = isRequired;
	}

	public void setValidationText(String validationText) {
		this.validationText = validationText;
	}
}
