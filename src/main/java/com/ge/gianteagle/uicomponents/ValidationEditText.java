/*
 * A form field built as a horizontal LinearLayout that inflates widget_validation and wraps a
 * CustomEditText with a help icon and a validity icon. The two-argument constructor reads the
 * ValidationView attributes, configures the inner field and its input filters, and swaps this
 * layout's border between base_layout_border_gray and base_layout_border_green as the input loses
 * or gains focus. After setPattern installs a text watcher, each edit checks the whole text
 * against the pattern and updates the validity icon and its spoken description, which starts with
 * "Required " or "Optional ". setError marks the field invalid, stores the message and cycles
 * focus back to the input.
 */
package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ge.gianteagle.GEApplication;
import com.gianteagle.android.R;

import java.util.regex.Pattern;

public class ValidationEditText extends LinearLayout {

	private CustomEditText editText;
	private ImageView helpIndicator, validIndicator;
	/**
	 * Whole-text regex set by setPattern and null until then, so matchesPattern and the text
	 * watcher depend on setPattern having run first.
	 */
	private Pattern pattern;
	private ErrorPopup errorPopup;
	/**
	 * Starts as the XML error attribute and is replaced by setError or setmError;
	 * dismissErrorPopup only acts while it is non-null.
	 */
	private String errorMessage;
	/**
	 * Set by setError and cleared by clearError, which every edit calls once a watcher is
	 * installed.
	 */
	private boolean errorShown;

    private boolean optional;
    /**
     * Either "Required " or "Optional ", trailing space included, and put in front of every
     * content description of the validity icon.
     */
    private String requiredPrefix;

    private boolean emptyAllowed;

    private boolean isProtected;

    /**
     * Only the two-argument constructor inflates the layout; after this one or the three-argument
     * one, editText and both indicators stay null.
     */
    public ValidationEditText(Context context) {
		super(context);
	}

	public ValidationEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.ValidationView, 0, 0);
		// Attribute indices within R.styleable.ValidationView
		int maxLength = a.getInt(3, 0);
		// -108 and -100 act as "attribute absent" markers, tested further down, so the inflated
		// input type and IME options are then left alone.
		int inputType = a.getInt(4, -108);
		int imeOptions = a.getInt(5, -100);
		boolean focusable = a.getBoolean(1,
				true);
		boolean longClickable = a.getBoolean(
				0, true);
		String hint = a.getString(2);
		String validationText = a
				.getString(13);
        emptyAllowed = a.getBoolean(7, false);
        optional = a.getBoolean(11, false);
		isProtected = a.getBoolean(12, false);
		boolean hasHelp = a.getBoolean(6, false);
		errorMessage = a.getString(10);
		Drawable indicatorDrawable = a
				.getDrawable(9);

		// Recycled once every value has been copied out; the array must not be read after this.
		a.recycle();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.widget_validation, this, true);

		ViewGroup container = (ViewGroup) v
				.findViewById(R.id.validation_container);
		// The input is taken as child 0 of the container, so the layout must keep the
		// CustomEditText first.
		editText = (CustomEditText) container.getChildAt(0);
		helpIndicator = (ImageView) v.findViewById(R.id.help_indicator);
		validIndicator = (ImageView) v.findViewById(R.id.valid_indicator);

		editText.setValidationText(validationText);

		if (hasHelp) {
			helpIndicator.setContentDescription(GEApplication.getInstance().getResources().getString(R.string.help_indicator_content_description));
			helpIndicator.setVisibility(View.VISIBLE);
		} else {
			helpIndicator.setVisibility(View.GONE);
		}

		// Before any typing the icon reads, for example, "Required " followed by the blank-state
		// string.
		if(optional){
			requiredPrefix = "Optional ";
		}else{
			requiredPrefix = "Required ";
		}

		helpIndicator.setImageResource(R.drawable.outline_warning_24);
		validIndicator.setImageResource(R.drawable.warning_normal);
		validIndicator.setContentDescription(String.format("%s%s", requiredPrefix,getResources().getString(R.string.validation_state_blank)));

		editText.setBackgroundResource(2131492951);
		setBackgroundResource(R.drawable.base_layout_border_gray);

		// A drawable from XML replaces the warning_normal image set above, but only until the
		// first text change swaps the image again.
		if (indicatorDrawable != null) {
			validIndicator.setImageDrawable(indicatorDrawable);
		}

		editText.setIsProtected(isProtected);
		editText.setIsRequired(!optional);

        // setLabelFor is only available from API 17, so older devices skip it.
        if(Build.VERSION.SDK_INT >= 17) {
            editText.setLabelFor(getLabelFor());
        }

		editText.setFocusable(focusable);
		editText.setLongClickable(longClickable);

		if (imeOptions != -100)
			editText.setImeOptions(imeOptions);

		if (hint != null && !hint.equals("")) {
			editText.setHint(hint);
		}

		// For example, maxLength 10 installs LengthFilter(10), while 0 or a negative value
		// installs an empty array, which means no limit.
		if (maxLength > 0) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					maxLength) });
		} else {
			editText.setFilters(new InputFilter[] {});
		}

		// Each setFilters call here replaces the length filter set above. A maxLength from XML
		// therefore survives unless it is a protected 145 or 129 field.
		if (inputType != -108) {
			editText.setInputType(inputType);
			if (inputType == 145 || inputType == 129) {
				if (isProtected) {
					// For protected fields of these two input types, the filter array is replaced
					// by one filter whose override never calls super.filter, so only the character
					// check below applies.
					editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							256) {
						@Override
						public CharSequence filter(CharSequence source,
								int start, int end, Spanned dest, int dstart,
								int dend) {

							// Each character is matched on its own; returning "" drops the whole
							// insertion, so pasting "ab c" inserts nothing because of the space,
							// while null keeps the source unchanged.
							for (int i = start; i < end; i++) {
								if (!Pattern.matches(
										"[a-zA-Z0-9*$\\-+?_&=!%{}/'.]+",
										String.valueOf(source.charAt(i)))) {
									return "";
								}
							}
							return null;
						}

					} });
				}
			}
		} else if (maxLength <= 0) {
			editText.setFilters(new InputFilter[] {});
		}

		// Focus changes restyle this outer layout's border, not the input's own background.
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					setBackgroundResource(R.drawable.base_layout_border_green);
				else
					setBackgroundResource(R.drawable.base_layout_border_gray);
			}
		});

		setOrientation(LinearLayout.HORIZONTAL);
	}

	public ValidationEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Each call adds another watcher to the input, and all of them read the current pattern field.
	 */
	private void installTextWatcher() {

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text returns to the neutral warning image and blank description instead of
				// being judged against the pattern.
				if (!s.toString().equals("")) {
					// matches() needs the whole text to fit: with pattern \d{5}, "15213" is valid
					// but "15213-1" is not.
					if (pattern.matcher(s.toString()).matches()) {
						showValidIndicator();
					} else {
						showInvalidIndicator();
					}
				} else {
					validIndicator.setContentDescription(String.format("%s%s", requiredPrefix,getResources().getString(R.string.validation_state_blank)));
					validIndicator.setImageResource(R.drawable.warning_normal);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit clears the error flag and closes a showing popup before
				// afterTextChanged re-evaluates the icon.
				clearError();
				dismissErrorPopup();
			}
		});

	}

	/**
	 * Clearing and then requesting focus makes the focus listener fire again, even when the input
	 * already had focus.
	 */
	private void refocusInput() {
		editText.clearFocus();
		editText.requestFocus();
	}

	/**
	 * Closes the popup only when one exists, a message is set and it is currently showing.
	 */
	private void dismissErrorPopup() {

		boolean hasErrorPopup = errorPopup != null;
		boolean hasErrorText = errorMessage != null;

		if (hasErrorPopup & hasErrorText && errorPopup.isShowing())
			errorPopup.dismiss();
	}

	/**
	 * Aligns the popup's right edge with this layout, then shifts it by 25dp minus half the icon
	 * width; at density 2 with a 40px icon the offset is -20 + 50 = 30px. It needs an existing
	 * errorPopup.
	 */
	private int getErrorX() {
		float scale = editText.getResources().getDisplayMetrics().density;
		int offset = -validIndicator.getMeasuredWidth() / 2 + (int) (25 * scale + 0.5f);
		return getMeasuredWidth() - errorPopup.getWidth() + getPaddingRight() + offset;
	}

	/**
	 * Half the difference between icon and layout height, minus 2dp; with icon 40, measured and
	 * laid-out height 100 and density 2, the result is -30 + 100 - 100 - 4 = -34.
	 */
	private int getErrorY() {
		int indicatorHeight = validIndicator.getBottom() - validIndicator.getTop();
		int height = getMeasuredHeight();
		int offset = (indicatorHeight - height) / 2;
		float scale = editText.getResources().getDisplayMetrics().density;
		return offset + height - getHeight() - (int) (2 * scale + 0.5f);
	}

	/**
	 * Checks the current text against the whole pattern; pattern is null until setPattern runs.
	 */
	public boolean matchesPattern() {
		return pattern.matcher(editText.getText().toString()).matches();
	}

	private static class ErrorPopup extends PopupWindow {
		private TextView arrowView;
		private int aboveBackground, belowBackground;
		private boolean aboveAnchor, highlighted;

		/**
		 * After each position update, the arrow is redrawn only when the above-anchor state
		 * differs from the last recorded one.
		 */
		@Override
		public void update(int x, int y, int width, int height, boolean force) {
			super.update(x, y, width, height, force);

			boolean aboveAnchor = isAboveAnchor();
			if (aboveAnchor != this.aboveAnchor) {
				updateArrow(aboveAnchor, highlighted);
			}
		}

		/**
		 * Records both flags, chooses the drawable for the current side based on highlighted, and
		 * applies it to the arrow view.
		 */
		void updateArrow(boolean aboveAnchor, boolean highlighted) {
			this.aboveAnchor = aboveAnchor;
			this.highlighted = highlighted;

			if (aboveAnchor) {
				aboveBackground = !highlighted ? R.drawable.arrow_up
						: R.drawable.arrow_up_light;
			} else {
				belowBackground = !highlighted ? R.drawable.arrow_up_light
						: R.drawable.arrow_up;
			}
			arrowView.setBackgroundResource(aboveAnchor ? aboveBackground
					: belowBackground);
		}
	}

	/**
	 * Only resets the flag; the icon and the stored message keep their state.
	 */
	public void clearError() {
		errorShown = false;
	}

	public void showValidIndicator() {
		validIndicator.setImageResource(R.drawable.checkmark);
		validIndicator.setContentDescription(String.format("%s%s", requiredPrefix,getResources().getString(R.string.validation_state_valid)));
	}

	public void showInvalidIndicator() {
		validIndicator.setImageResource(R.drawable.validation_warning);
		validIndicator.setContentDescription(String.format("%s%s", requiredPrefix,getResources().getString(R.string.validation_state_invalid)));
	}

	public EditText getEditText() {
		return editText;
	}

	public ImageView getHelpIndicator() {
		return helpIndicator;
	}

	public ImageView getValidIndicator() {
		return validIndicator;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		dismissErrorPopup();
	}

	public void setError(int error) {
		setError(getResources().getString(error));
	}

	/**
	 * The icon turns invalid first, then the flag and message are stored, then focus is cycled
	 * back to the input.
	 */
	public void setError(String error) {
		showInvalidIndicator();
		errorShown = true;
		this.errorMessage = error;

		refocusInput();

	}

	public void setPattern(String pattern) {
		setPattern(Pattern.compile(pattern));
	}

	/**
	 * Stores the pattern and installs a watcher; the text already present is not rechecked until
	 * the next edit.
	 */
	public void setPattern(Pattern pattern) {
		this.pattern = pattern;

		installTextWatcher();
	}
    /**
     * Replaces the stored message without touching the icon or the error flag.
     */
    public void setmError(String msg) {
        this.errorMessage = msg;
    }
}
