/*
 * A ViewPager page-change listener type that adds no methods.
 */
package com.ge.gianteagle.uicomponents;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

}
