package com.ge.gianteagle.uicomponents;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.TypeFaces;
import com.gianteagle.android.R;

/**
 * Horizontal gauge: a thick gray line, a colored line from the left up to valuePosition, and text
 * labels drawn under it.
 */
public class ProgressBar extends View {

	private Paint paint;
	private int valuePosition,strokeColor,progressColor;
	private float strokeWidth, fontSize;
	private String currentValue, startValue, endValue;
	private Typeface typeface;

	private String strokeCap;

	public ProgressBar(Context context) {
		super(context);
		initPaint();
	}

	/**
	 * Constructor used while instantiating a view using xml file.
	 */
	public ProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Reads the CustomGauge attributes; the array is recycled once all of them have been read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomGauge, 0, 0);
		 typeface = TypeFaces.getTypeface(context, GEApplication.getInstance()
                 .getString(R.string.GG_FONT));
		setStrokeWidth(a.getDimension(R.styleable.CustomGauge_gaugeStrokeWidth, 10));
		setStrokeColor(a.getColor(R.styleable.CustomGauge_gaugeStrokeColor, getResources().getColor(android.R.color.darker_gray)));
		setStrokeCap(a.getString(R.styleable.CustomGauge_gaugeStrokeCap));
		setFontSize(a.getDimension(R.styleable.CustomGauge_gaugeTextSize, 10));
		progressColor= a.getColor(R.styleable.CustomGauge_gaugePointColor, getResources().getColor(android.R.color.darker_gray));
		// This runs before layout, so getWidth() is 0 and the position stays 0 until setValue is
		// called again after layout.
		setValue(a.getInt(R.styleable.CustomGauge_gaugePointEndValue, 0));
		setStartValue(a.getString(R.styleable.CustomGauge_gaugeStartValue));
		setEndValue(a.getString(R.styleable.CustomGauge_gaugeEndValue));
		
		a.recycle();
		// Must run after the attributes are read so the paint picks up strokeColor and
		// strokeWidth; in the one-argument constructor both are still 0.
		initPaint();
	}

	private void initPaint() {

		paint = new Paint();

		paint.setColor(strokeColor);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);

		applyStrokeCap();

		paint.setStyle(Paint.Style.STROKE);
	}

	private void applyStrokeCap() {
		if (paint == null) {
			return;
		}
		if (Paint.Cap.BUTT.toString().equals(strokeCap)) {
			paint.setStrokeCap(Paint.Cap.BUTT);
		} else if (Paint.Cap.SQUARE.toString().equals(strokeCap)) {
			paint.setStrokeCap(Paint.Cap.SQUARE);
		} else {
			paint.setStrokeCap(Paint.Cap.ROUND);
		}
	}

	/**
	 * Animates the value to the given endValue.
	 * 
	 * @param endValue
	 *            the value to set the gauge point to.
	 */
	public void animateValue(int endValue) {

		// ObjectAnimator finds its setter from the property name held in this string resource, so
		// that name must match an int setter on this view. Duration is endValue * 30 ms, e.g. 50
		// gives 1500 ms; a negative endValue gives a negative duration, which ValueAnimator
		// rejects with IllegalArgumentException.
		ObjectAnimator animator = ObjectAnimator.ofInt(this, GEApplication.getInstance()
                .getString(R.string.string_value), 0, endValue);

		// The bigger the endValue the slower it will take.
		animator.setDuration(endValue * 30);

		// Also applies every animated frame through setValue, which repositions the bar and
		// redraws it.
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setValue((int) animation.getAnimatedValue());
			}
		});

		animator.start();
	}

	/**
	 * @return the text drawn in the middle of the bar.
	 */
	public String getCurrentValue() {
		return currentValue;
	}

	/**
	 * @return the text drawn at the end of the bar.
	 */
	public String getEndValue() {
		return endValue;
	}

	/**
	 * @return the size of the text used in the gauge.
	 */
	public float getFontSize() {
		return fontSize;
	}

	/**
	 * @return the text drawn at the start of the bar.
	 */
	public String getStartValue() {
		return startValue;
	}

	/**
	 * @return the stroke cap used in the gauge's stroke.
	 */
	public String getStrokeCap() {
		return strokeCap;
	}

	/**
	 * @return the stroke color used in the gauge.
	 */
	public int getStrokeColor() {
		return strokeColor;
	}

	/**
	 * @return the size of the gauge stroke.
	 */
	public float getStrokeWidth() {
		return strokeWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawColor(Color.TRANSPARENT);

		// The bar's y and both x ends come from the left padding only, e.g. width 520 and padding
		// 20 draw from x 20 to x 500 at y 20.
		int startX = getPaddingLeft();
		int startY = getPaddingLeft();
		int endX = getWidth() - getPaddingLeft();
		GeLog.logDebug("rectRight", "rectRight= " + endX);
		GeLog.logDebug("mPoint", "mPoint= " + valuePosition);
		// The paint is shared with the text drawing below, so the stroke settings are restored
		// before each line is drawn.
		paint.setColor(strokeColor);
		paint.setShader(null);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawLine(startX, startY, endX, startY, paint);
		
		
		// valuePosition is an absolute x, not an offset from startX, and it is drawn only when
		// positive.
		if (valuePosition > 0) {
			paint.setColor(progressColor);
			canvas.drawLine(startX, startY, valuePosition, startY, paint);
		}

		// These text settings stay on the shared paint until the next draw resets the color and
		// stroke width.
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(fontSize);
		paint.setTypeface(typeface);
		paint.setTextAlign(Paint.Align.CENTER);

		if (startValue != null) {
			// Labels sit at y = 2 * padding + strokeWidth, e.g. padding 20 and stroke 10 give 50.
			canvas.drawText(startValue, startX, startY + startX + strokeWidth, paint);
		}

		if (endValue != null) {
			canvas.drawText(endValue, endX, startY + startX + strokeWidth, paint);
		}

		if (currentValue != null) {
			canvas.drawText(currentValue, getWidth()/2, startY + startX + strokeWidth, paint);
			// Second line under the current value: padding 20 and stroke 10 give 20+20+20+10+10 =
			// 80, which is 30 px below the first.
			canvas.drawText(GEApplication.getInstance().getString(R.string.string_off), getWidth()/2, startY + startX+startX+startX/2+strokeWidth, paint);
		}


	}

	/**
	 * Sets the text drawn in the middle of the bar.

	 * @param currentValue
	 *            the text that shows the current value.
	 */
	public void setCurrentValue(String currentValue) {
		this.currentValue = currentValue;
	}

	/**
	 * Sets the text drawn at the end of the bar.
	 * 
	 * @param endValue
	 *            the text drawn at the end of the bar.
	 */
	public void setEndValue(String endValue) {
		this.endValue = endValue;
	}

	/**
	 * Sets the size of the text used in the gauge.
	 * 
	 * @param fontSize
	 *            the size of the text used in the gauge.
	 */
	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	/**
	 * Sets the text drawn at the start of the bar.
	 * 
	 * @param startValue
	 *            the text drawn at the start of the bar.
	 */
	public void setStartValue(String startValue) {
		this.startValue = startValue;
	}

	/**
	 * Sets the stroke cap style to the gauge.
	 * 
	 * @param strokeCap
	 *            the stroke cap style to set to the gauge.
	 */
	public void setStrokeCap(String strokeCap) {
		this.strokeCap = strokeCap;
		applyStrokeCap();
	}

	/**
	 * Sets the stroke color to the gauge.
	 * 
	 * @param strokeColor
	 *            the stroke color to set to the gauge.
	 */
	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}

	/**
	 * Sets the size of the stroke to the gauge.
	 * 
	 * @param strokeWidth
	 *            the size of the stroke to set to the gauge.
	 */
	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	/**
	 * Sets the value to the gauge.
	 * 
	 * @param value
	 *            the value to set to the gauge.
	 */
	public void setValue(int value) {
		

		
		// Fifty value units span the width minus the left padding, e.g. width 520 and padding 20
		// give 10 px per unit, so 25 maps to x 250.
		valuePosition = (int) (((getWidth() -getPaddingLeft())/50f) *value );
		// Every new position triggers a redraw; onDraw skips the colored line when it is not positive.
		invalidate();
	}

	

}
