package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gianteagle.android.R;

/**
 * This custom view shows a horizontal row of pill images, the first
 * of which are drawn in the filled state.
 * 
 */
public class PillsView extends LinearLayout {

	private int pillsFilled;
	private int totalPills;

	private int filledImageResource = 2130837511;
	private int emptyImageResource = 2130837786;

	/**
	 * Instantiates a new pills view.
	 * 
	 * @param context
	 *            the context
	 */
	public PillsView(Context context) {
		// totalPills is still 0 here, so no pills appear until setTotalPills is called.
		super(context);
		initPills(context);
	}

	/**
	 * Instantiates a new pills view.
	 * 
	 * @param context
	 *            the context
	 * @param attributeSet
	 *            the attribute set
	 */
	public PillsView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		if (attributeSet != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
					R.styleable.PillsView, 0, 0);

			// Attribute 0 is the total (default 5), 1 the filled count (default 0), 2 the empty
			// image and 3 the filled image.
			emptyImageResource = typedArray.getResourceId(2,
					2130837786);
			filledImageResource = typedArray.getResourceId(3,
					2130837511);
			pillsFilled = typedArray
					.getInt(1, 0);
			totalPills = typedArray.getInt(0, 5);
			

			typedArray.recycle();
		}

		// The pills must exist before setPillsFilled, which only swaps images on existing
		// children.
		initPills(context);

		// sets the state to now selected pills
		setPillsFilled(pillsFilled);
	}

	/**
	 * Inits the pills.
	 * 
	 * @param context
	 *            the context
	 */
	private void initPills(Context context) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		// An empty image id of 0 or less skips building pills.
		if (emptyImageResource > 0) {
			rebuildPills(context);
		}
	}

	/**
	 * Rebuild pills.
	 * 
	 * @param context
	 *            the context
	 */
	public void rebuildPills(Context context) {
		this.removeAllViews();
		// Every rebuilt pill starts empty; the filled count must be applied again afterwards.
		for (int index = 0; index < totalPills; index++) {
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(emptyImageResource);
			addView(imageView);
		}
	}

	/**
	 * Gets the empty image resource.
	 * 
	 * @return the empty image resource
	 */
	public int getEmptyImageResource() {
		return emptyImageResource;
	}

	/**
	 * Gets the filled image resource.
	 * 
	 * @return the filled image resource
	 */
	public int getFilledImageResource() {
		return filledImageResource;
	}

	/**
	 * Gets the total pills.
	 * 
	 * @return the total pills
	 */
	public int getTotalPills() {
		return totalPills;
	}

	/**
	 * Sets the empty image resource.
	 * 
	 * @param emptyImageResource
	 *            the new empty image resource
	 */
	public void setEmptyImageResource(int emptyImageResource) {
		// Takes effect only on the next rebuild; existing pills keep their image.
		this.emptyImageResource = emptyImageResource;
	}

	/**
	 * Sets the filled image resource.
	 * 
	 * @param filledImageResource
	 *            the new filled image resource
	 */
	public void setFilledImageResource(int filledImageResource) {
		// Takes effect only on the next setPillsFilled call.
		this.filledImageResource = filledImageResource;
	}

	/**
	 * Sets the number of pills that should reflect the filled state.
	 * 
	 * @param pillsFilled
	 *            the new pills filled
	 */
	public void setPillsFilled(int pillsFilled) {
		this.pillsFilled = pillsFilled;
		// The count is clamped to totalPills: with 5 pills, 7 fills all 5. Pills past the count
		// are set back to empty, so lowering the count from 4 to 2 empties pills 2 and 3.
		if (filledImageResource > 0) {
			this.pillsFilled = this.pillsFilled <= totalPills ? this.pillsFilled
					: totalPills;
			// Set the appropriate number of pills filled
			for (int index = 0; index < getChildCount(); index++) {
				// Assumes the pills were built and that every child is an ImageView.
				ImageView view = (ImageView) getChildAt(index);
				view.setImageResource(index < this.pillsFilled ? filledImageResource
						: emptyImageResource);
			}
		}
	}

	/**
	 * Sets the total number of pills that should be displayed.
	 * 
	 * @param totalPills
	 *            the new total pills
	 */
	public void setTotalPills(int totalPills) {
		// The rebuild leaves every pill empty, so the stored filled count is reapplied.
		this.totalPills = totalPills;
		// recreates the view to reflect the new number of pills
		rebuildPills(getContext());
		setPillsFilled(pillsFilled);
	}

}
