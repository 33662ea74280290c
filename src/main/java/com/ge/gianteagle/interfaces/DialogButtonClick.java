/*
 * Callback that reports which dialog button was pressed, by integer id.
 */
package com.ge.gianteagle.interfaces;

public interface DialogButtonClick {

	public void onButtonClick(int buttonId);
 }
