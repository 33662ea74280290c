/*
 * Callback that reports which side's drawable of a view was clicked.
 */
package com.ge.gianteagle.uicomponents;

public interface DrawableClickListener {

	public static enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT };
	public void onDrawableClicked(DrawablePosition target);
}
