/*
 * Draws a circular gauge with a background arc, a primary arc ending in a round marker, and an
 * optional secondary arc ending in a white-bordered circle with '!'. It also draws an indicator
 * bitmap at the center and labels at both ends of the arc. Styling is read from XML in the
 * attribute constructor and baked into the paints by initPaints. value and secondaryValue are
 * sweeps in degrees that their setters store before redrawing. animateValue converts values to
 * sweeps through endValue and animates the primary arc from zero; only when that finishes does it
 * start animateSecondaryValue.
 */
package com.ge.gianteagle.uicomponents;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.utils.TypeFaces;
import com.gianteagle.android.R;

public class CustomGauge extends View {

	// /style and measurement attributes
	private int startAngle;
	/**
	 * Full sweep of the background arc in degrees, measured like Canvas.drawArc from startAngle
	 * (zero at three o'clock, clockwise); valueToSweep scales values onto it.
	 */
	private int sweepAngle;
	
	/**
	 * Sweep of the primary arc, in degrees.
	 */
	private int value;
	/**
	 * Sweep of the secondary arc, in degrees; its end is marked with '!'.
	 */
	private int secondaryValue;
		
	private int strokeColor;
	private int markerColor;
	private int secondaryColor;
	
	/**
	 * Compared with the Paint.Cap names BUTT and SQUARE; any other string, null included, gives a
	 * round cap. Only initPaints reads it, so later changes do not reach the paint.
	 */
	private String strokeCap;
	/**
	 * Also insets the arc from the view edges in onDraw; progressPaint takes it only in
	 * initPaints, while onDraw reapplies it to the marker and text paints.
	 */
	private float strokeWidth;
	private float fontSize;

	private String endString;
	private String startValue;

	private RectF arcBounds;


	private Paint progressPaint;
	private Paint markerPaint;
	private Paint textPaint;
	private Typeface typeface;
	private Bitmap indicatorBitmap;
	/**
	 * Keeps the first decoded indicator so animateValue can restore it after the end icon has
	 * replaced indicatorBitmap.
	 */
	private Bitmap defaultIndicatorBitmap;

	/**
	 * Extra icon to display when the speedometer is set to the end value.
	 */
	private int endIconResId;

	/**
	 * Maximum value.
	 */
	private int endValue;
	
	public CustomGauge(Context context) {
		super(context);
		initPaints();
	}

	public CustomGauge(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		// Attributes are read by index; initPaints runs last so the paints pick up the width,
		// colors and cap set here. Dimensions default to 10 pixels, colors to the platform dark
		// gray, and the sweep to 360.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomGauge, 0 ,0);
		typeface = TypeFaces.getTypeface(context, GEApplication.getInstance().getString(2131231567));
		setStrokeWidth(array.getDimension(4, 10));
		setFontSize(array.getDimension(14, 10));
		setStrokeColor(array.getColor(3, getResources().getColor(android.R.color.darker_gray)));
		setStrokeCap(array.getString(5));
		markerColor = array.getColor(1, getResources().getColor(android.R.color.darker_gray));
		secondaryColor = array.getColor(2, getResources().getColor(android.R.color.darker_gray));
		setStartAngle(array.getInt(6, 0));
		setSweepAngle(array.getInt(7, 360));
		setValue(array.getInt(8, 0));
		setSecondaryValue(array.getInt(9, 0));
		setEndString(array.getString(13));
		setStartValue(array.getString(12));

		// The indicator and the end icon fall back to the same drawable resource when not set in
		// XML.
		int indicatorResId = array.getResourceId(10, 2130837550);
		endIconResId = array.getResourceId(11, 2130837550);
		indicatorBitmap = BitmapFactory.decodeResource(getResources(), indicatorResId);
		defaultIndicatorBitmap = indicatorBitmap;
		
		array.recycle();
		initPaints();
	}
	
	/**
	 * Returns the degrees to sweep through based on the given value.
	 */
	private int valueToSweep(float value) {
		// Divides as floats before scaling: with endValue 100 and sweepAngle 270, value 40 gives
		// 0.4 * 270 = 108 degrees, truncated toward zero.
		return (int) ((double) (value / endValue) * sweepAngle);
	}
	
	private void initPaints() 
	{
		progressPaint = new Paint();
		progressPaint.setColor(strokeColor);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setAntiAlias(true);
		progressPaint.setStrokeCap(Paint.Cap.BUTT.toString().equals(strokeCap) ? Paint.Cap.BUTT
				: Paint.Cap.SQUARE.toString().equals(strokeCap) ? Paint.Cap.SQUARE : Paint.Cap.ROUND);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setShader(null);

		markerPaint = new Paint();
		markerPaint.setColor(markerColor);
		markerPaint.setStrokeWidth(strokeWidth);
		markerPaint.setAntiAlias(true);
		markerPaint.setStrokeCap(Paint.Cap.ROUND);
		markerPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setShader(null);

		textPaint = new Paint();
		textPaint.setStrokeWidth(strokeWidth);
		textPaint.setAntiAlias(true);
		textPaint.setStrokeCap(Paint.Cap.ROUND);
		textPaint.setShader(null);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setStyle(Paint.Style.STROKE);

		arcBounds = new RectF();
	}
	
	/**
	 * Caps both values at endValue first. The primary arc animates from 0 to the start sweep at 4
	 * ms per degree, so 108 degrees takes 432 ms.
	 */
	public void animateValue(float start, float end) {
		float _start = (start < endValue ? start : endValue);
		float _end = (end < endValue ? end : endValue);
		
		//get sweep for value
		final int sweepStart = valueToSweep(_start);
		// This is the sweep of endValue itself, which equals sweepAngle; the end icon is swapped
		// in only when an animated frame reaches exactly this sweep.
		final int sweepEnd = valueToSweep(endValue);
		indicatorBitmap = defaultIndicatorBitmap;
		ObjectAnimator progressAnimator = ObjectAnimator.ofInt(this, GEApplication.getInstance().getString(2131231273), new int[]{0, sweepStart});
		progressAnimator.setDuration(sweepStart * 4);
		progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if((Integer) animation.getAnimatedValue() == sweepEnd){
					indicatorBitmap = BitmapFactory.decodeResource(getResources(), endIconResId);
				}
				CustomGauge.this.setValue((Integer) animation.getAnimatedValue());
			}
		});
		final float finalEnd = _end;
		progressAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The secondary arc starts only after the primary finishes, and only for a
				// positive end value; finalEnd is converted to degrees first because
				// animateSecondaryValue takes a sweep.
				if (finalEnd > 0) {
					CustomGauge.this.animateSecondaryValue(CustomGauge.this.valueToSweep(finalEnd));
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		
		});
		progressAnimator.start();
	}
	
	/**
	 * The argument is already a sweep in degrees; it animates from 0 at 4 ms per degree, and each
	 * frame redraws through setSecondaryValue.
	 */
	public void animateSecondaryValue(int secondaryValue) {
		
		ObjectAnimator progressAnimator = ObjectAnimator.ofInt(this, GEApplication.getInstance().getString(2131231456), new int[]{0, secondaryValue});
		progressAnimator.setDuration(secondaryValue * 4);
		progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				CustomGauge.this.setSecondaryValue((Integer) animation.getAnimatedValue());
			}
		});
		
		progressAnimator.start();
	}
	
	public String getEndString() {
		return endString;
	}

	public int getEndValue() {
		return endValue;
	}

	public float getFontSize() {
		return fontSize;
	}

	public int getStartAngle() {
		return startAngle;
	}

	public String getStartValue() {
		return startValue;
	}

	public String getStrokeCap() {
		return strokeCap;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public int getSweepAngle() {
		return sweepAngle;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		float left, top, right, bottom, size, radius;
		
		float stroke = strokeWidth;
		// The arc sits in a centered square whose side is the smaller view dimension, inset by the
		// stroke. Example: a 300 x 200 view with stroke 10 gives size 200, radius 90 and bounds
		// 60, 10, 240, 190, centered on 150, 100.
		size = (getWidth() < getHeight()) ? getWidth() : getHeight();
		float wid = size - stroke * 2;
		float hei = size - stroke * 2;
		radius = (wid < hei) ? wid / 2 : hei / 2;

		left = ((getWidth() - 2 * stroke) / 2) - radius + stroke;
		top = ((getHeight() - 2 * stroke) / 2) - radius + stroke;
		right = ((getWidth() - 2 * stroke) / 2) - radius + stroke + wid;
		bottom = ((getHeight() - 2 * stroke) / 2) - radius + stroke + hei;
		
		arcBounds.set(left, top, right, bottom);

		// draw background arc
		progressPaint.setColor(strokeColor);
		// The primary and secondary arcs are drawn over this one from the same startAngle, so the
		// secondary covers the primary where they overlap.
		canvas.drawArc(arcBounds, startAngle, sweepAngle, false, progressPaint);
		
		progressPaint.setColor(markerColor);
		if (value > 0) {
			canvas.drawArc(arcBounds, startAngle, value, false, progressPaint);
			
			float cx = (float)getWidth()/2;
			float cy = (float)getHeight()/2;
			float dx, dy;
			float arcRadius = Math.min(getWidth(), getHeight())/2-stroke;
			
			// The extra 90 degrees turns this into cx + r*cos(startAngle + value) and cy +
			// r*sin(startAngle + value), the end of the drawn arc. arcRadius equals the radius
			// computed above.
			float angle = (float) ((value+startAngle+90)*(Math.PI/180));
			dx = (float) (cx+arcRadius*Math.sin(angle));
			dy = (float) (cy-arcRadius*Math.cos(angle));

			markerPaint.setColor(markerColor);
			markerPaint.setStrokeWidth(strokeWidth);
			markerPaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(dx, dy, (float) (stroke/1.25), markerPaint);
		} 
		
		progressPaint.setColor(secondaryColor);
		if (secondaryValue > 0) {
			canvas.drawArc(arcBounds, startAngle, secondaryValue, false, progressPaint);
			
			float cx = (float)getWidth()/2;
			float cy = (float)getHeight()/2;
			float dx, dy;
			float arcRadius = Math.min(getWidth(), getHeight())/2-stroke;
			
			float angle = (float) ((secondaryValue+startAngle+90)*(Math.PI/180));
			dx = (float) (cx+arcRadius*Math.sin(angle));
			dy = (float) (cy-arcRadius*Math.cos(angle));
			float radius2 = (float) (stroke/1.25);
			textPaint.setColor(secondaryColor);
			textPaint.setStrokeWidth(strokeWidth);
			textPaint.setStyle(Paint.Style.FILL);
			// A filled circle is drawn first, then a 2-pixel white outline, then the '!' centered
			// on it; textPaint is center-aligned, and half the glyph height is added to the
			// baseline.
			canvas.drawCircle(dx, dy, radius2, textPaint);

			//draw the border
			textPaint.setColor(Color.WHITE);
			textPaint.setStrokeWidth(2);
			textPaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(dx, dy, radius2, textPaint);

			//draw '!' on it.
			int fontSize = (int)this.fontSize;
			textPaint.setTextSize(fontSize);
			textPaint.setColor(Color.WHITE);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setTypeface(typeface);
			String txt = "!";
			Rect bounds = new Rect();
			textPaint.getTextBounds(txt, 0, txt.length(), bounds);
			canvas.drawText(txt, dx, (int)(dy + bounds.height()/2), textPaint);
		}
	
		//draw text
		textPaint.setTextSize(fontSize);
		textPaint.setColor(Color.BLACK);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setStrokeWidth(4);
		textPaint.setTypeface(typeface);
		textPaint.setTextAlign(Paint.Align.CENTER);
		
		if (indicatorBitmap != null) {
			float realLeft = (right - left)/2 + left - indicatorBitmap.getWidth()/2;
			float realTop = (bottom - top)/2  + top - indicatorBitmap.getHeight()/2;
			
			canvas.drawBitmap(indicatorBitmap, realLeft, realTop, markerPaint);
		}
		
		float cx = (float)getWidth()/2;
		float cy = (float)getHeight()/2;
		float dx, dy;
		float arcRadius = Math.min(getWidth(), getHeight())/2-stroke;
		// The labels sit at mirrored points, 2.5 strokes below: start at -startAngle, end at
		// +startAngle. With startAngle 135, arcRadius 90 and stroke 10, they land about 64 left
		// and 64 right of center and about 89 below it.
		float angle = (float) (-startAngle*(Math.PI/180));
		dx = (float) (cx+arcRadius*Math.sin(angle));
		dy = (float) (cy-arcRadius*Math.cos(angle))+stroke*2+stroke/2;
		
		if (startValue != null) canvas.drawText(startValue, dx, dy, textPaint);
		
		angle = (float) (startAngle*(Math.PI/180));
		dx = (float) (cx+arcRadius*Math.sin(angle));
		
		if (endString != null) canvas.drawText(endString, dx, dy, textPaint);
		Log.d("onDraw", "point = " + value + " secondary point = " + secondaryValue);
	}

	public void setEndString(String endString) {
		this.endString = endString;
	}
	
	public void setEndValue(int endValue) {
		this.endValue = endValue;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	/**
	 * Only this setter and setValue invalidate; the other setters show up at the next redraw.
	 */
	public void setSecondaryValue(int value) {
		secondaryValue = value;
		this.invalidate();
	}
	
	public void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
	}
	
	public void setStartValue(String startValue) {
		this.startValue = startValue;
	}

	public void setStrokeCap(String strokeCap) {
		this.strokeCap = strokeCap;
	}

	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public void setSweepAngle(int sweepAngle) {
		this.sweepAngle = sweepAngle;
	}

	public void setValue(int point) {
		this.value = point;
		this.invalidate();		
	}
}
