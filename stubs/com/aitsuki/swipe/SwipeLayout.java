// Stand-in for aitsuki's com.aitsuki.swipe.SwipeLayout: children with layout_gravity start/end are menus hidden
// beside the content; a horizontal drag slides the content to reveal one, closeMenu() slides it back.
package com.aitsuki.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Menus are laid out just outside the bounds, the start side at negative x and the end side past
 * the width. All children, content included, shift together by translationX equal to minus the
 * offset. The offset is clamped between minus the left menu's width and the right menu's width. On
 * release it snaps open when past half a menu's width: with a 120-pixel right menu, an offset of
 * 70 snaps to 120 and 50 snaps to 0.
 */
public class SwipeLayout extends FrameLayout {
    private final int touchSlop;
    private float downX, downY, startOffset;
    private float offset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int side(View child) {
        int g = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        return g == Gravity.LEFT ? -1 : g == Gravity.RIGHT ? 1 : 0;
    }

    private int menuWidth(int side) {
        for (int i = 0; i < getChildCount(); i++)
            if (side(getChildAt(i)) == side) return getChildAt(i).getMeasuredWidth();
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            int s = side(c);
            if (s == 1) c.layout(width, c.getTop(), width + c.getMeasuredWidth(), c.getBottom());
            else if (s == -1) c.layout(-c.getMeasuredWidth(), c.getTop(), 0, c.getBottom());
        }
        applyOffset();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationX(-offset);
    }

    private void setOffset(float value, boolean animate) {
        offset = Math.max(-menuWidth(-1), Math.min(menuWidth(1), value));
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.animate().cancel();
            if (animate) c.animate().translationX(-offset).setDuration(200).start();
            else c.setTranslationX(-offset);
        }
    }

    public boolean isMenuOpen() {
        return offset != 0;
    }

    public void closeMenu() {
        closeMenu(true);
    }

    public void closeMenu(boolean animate) {
        setOffset(0, animate);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isMenuOpen() && ev.getX() < getWidth() - offset && ev.getX() > -offset) {
                    closeMenu(true);
                    return true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                setOffset(startOffset + downX - ev.getX(), false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                int w = offset > 0 ? menuWidth(1) : -menuWidth(-1);
                setOffset(Math.abs(offset) > Math.abs(w) / 2f ? w : 0, true);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
