package com.ge.gianteagle.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A menu that lies behind the screen's content. Showing the menu slides the content to the right
 * until only the behind offset of it stays visible at the right edge; toggle() slides it back.
 */
public class SlidingMenu extends FrameLayout {

    /**
     * Touch mode in which a touch on the content never closes the menu.
     */
    private static final int TOUCHMODE_NONE = 2;

    private final FrameLayout behindFrame;
    private final FrameLayout aboveFrame;
    private Drawable shadowDrawable;
    private int shadowWidth;
    private int behindOffset;
    private float fadeDegree;
    private int touchModeAbove;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        super(context);
        behindFrame = new FrameLayout(context);
        behindFrame.setVisibility(View.GONE);
        aboveFrame = new FrameLayout(context);
        addView(behindFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(aboveFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The screen's content, drawn above the menu.
     */
    public void setContent(View view) {
        aboveFrame.removeAllViews();
        aboveFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Background of the content, so the menu does not show through it while open.
     */
    void setContentBackground(int drawableRes) {
        if (drawableRes != 0) {
            aboveFrame.setBackgroundResource(drawableRes);
        }
    }

    /**
     * The menu, drawn behind the content.
     */
    public void setMenu(View view) {
        behindFrame.removeAllViews();
        behindFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setShadowWidthRes(int dimenRes) {
        shadowWidth = getResources().getDimensionPixelSize(dimenRes);
        invalidate();
    }

    /**
     * Drawn along the left edge of the content while the menu is open.
     */
    public void setShadowDrawable(int drawableRes) {
        shadowDrawable = getResources().getDrawable(drawableRes);
        invalidate();
    }

    /**
     * Width of the content that stays visible at the right while the menu is open. The menu gets
     * the rest of the width.
     */
    public void setBehindOffsetRes(int dimenRes) {
        behindOffset = getResources().getDimensionPixelSize(dimenRes);
        behindFrame.setPadding(0, 0, behindOffset, 0);
    }

    /**
     * How dark the menu starts when it slides in, from 0 (not at all) to 1 (black).
     */
    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    /**
     * 0 or 1: a touch on the visible content closes the open menu; 2: it does not.
     */
    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        menuShowing = true;
        behindFrame.setVisibility(View.VISIBLE);
        behindFrame.setAlpha(1 - fadeDegree);
        behindFrame.animate().alpha(1f);
        aboveFrame.animate().translationX(getWidth() - behindOffset);
        invalidate();
    }

    public void showContent() {
        menuShowing = false;
        behindFrame.animate().alpha(1 - fadeDegree);
        aboveFrame.animate().translationX(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                // A menu opened again during the slide stays visible.
                if (!menuShowing) {
                    behindFrame.setVisibility(View.GONE);
                }
            }
        });
        invalidate();
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (menuShowing && touchModeAbove != TOUCHMODE_NONE
                && ev.getAction() == MotionEvent.ACTION_DOWN
                && ev.getX() >= aboveFrame.getLeft() + aboveFrame.getTranslationX()) {
            showContent();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (menuShowing && shadowDrawable != null && shadowWidth > 0) {
            int left = (int) (aboveFrame.getLeft() + aboveFrame.getTranslationX());
            shadowDrawable.setBounds(left - shadowWidth, aboveFrame.getTop(), left, aboveFrame.getBottom());
            shadowDrawable.draw(canvas);
        }
    }
}
