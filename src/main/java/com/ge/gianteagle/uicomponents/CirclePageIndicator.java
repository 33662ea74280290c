/*
 * Draws one dot per page of the attached ViewPager, filling the dot nearest the pager's scroll
 * position. Attaching a pager registers a scroll listener that only redraws this view; measuring
 * sizes the view from the adapter's page count, and drawing spaces the dots three radii apart,
 * centred in the padded area. With no pager or adapter the count is 0 and nothing is drawn.
 */
package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A row of page dots under a ViewPager: one outlined dot per page, the current page filled. The
 * current page is read from the pager's scroll position, so the pager's own page change listener
 * stays free for the screen that owns it.
 */
public class CirclePageIndicator extends View {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels: 4 dp, e.g. 8 px at density 2.
     */
    private final float radius;
    private ViewPager viewPager;

    /**
     * Only redraws; the current page is worked out again from scrollX in onDraw.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(Color.DKGRAY);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.DKGRAY);
    }

    public void setViewPager(ViewPager viewPager) {
        // Unhooks the previous pager so a replaced pager no longer triggers redraws.
        if (this.viewPager != null) {
            this.viewPager.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        this.viewPager = viewPager;
        viewPager.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        // requestLayout because the measured width depends on the new pager's page count.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Removing first keeps the listener from being added twice to this view's observer
            // when the view is attached again.
            getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // No redraws are requested once the view has left the window.
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    private int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    /**
     * The page whose left edge is nearest to the pager's scroll position.
     */
    private int getCurrentPage() {
        // Width plus margin is the scroll distance between pages: width 1080 px, margin 0 and
        // scrollX 1700 give 1700/1080 ≈ 1.57, rounded to page 2.
        int pageWidth = viewPager.getWidth() + viewPager.getPageMargin();
        // Before layout the width is 0, so the pager's current item is used instead of dividing by
        // zero.
        if (pageWidth <= 0) {
            return viewPager.getCurrentItem();
        }
        return Math.round((float) viewPager.getScrollX() / pageWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Each dot takes a diameter and each gap one radius, matching the 3-radius spacing in
        // onDraw: 3 pages at radius 8 px give 48 + 16 + 2 = 66 px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
                + Math.max(count - 1, 0) * radius + 2);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 2);
        // resolveSize keeps the wanted size unless the parent's spec limits or fixes it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Dots are 3 radii apart and centred in the view.
        float spacing = 3 * radius;
        // rowWidth spans the first to the last dot centre and left is the first centre: width 66,
        // no padding, 3 dots of radius 8 give rowWidth 48, left 9 and centres 9, 33 and 57.
        float rowWidth = (count - 1) * spacing;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Clamped so a rounded scroll position outside 0..count-1 still fills an existing dot.
        int current = Math.min(Math.max(getCurrentPage(), 0), count - 1);
        for (int i = 0; i < count; i++) {
            float centerX = left + i * spacing;
            canvas.drawCircle(centerX, centerY, radius, i == current ? fillPaint : strokePaint);
        }
    }
}
