/*
 * Shows an image that the user can drag up and down and that can slide sideways out of view and
 * back. A GestureDetector receives every touch. A tap calls the listener given to
 * setOnSingleTapUp, and scroll events move the view vertically through moveLayout, kept within
 * screen bounds. Once a drag step exceeds 30 pixels, mAlreadyMove is set. From then on the
 * parent's layout passes are ignored, so the view stays where it was dropped, and hide and show do
 * nothing.
 */
package com.lorraro.providence.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.lorraro.providence.ext.MathExtKt;

public class HandScrollImageView extends AppCompatImageView {

    private final static String TAG = "HanderScollView";
    private int lastX;
    private int lastY;
    /**
     * Only ever set to true in this class, so the dragged state lasts for the life of the view.
     */
    private boolean mAlreadyMove;
    private int mScreenWidth;
    private int mScreenHeight;
    private GestureDetector mGestureDetector;
    private OnClickListener mClickListener;
    private ObjectAnimator mOutAnim;
    private ObjectAnimator mInAnim;
    /**
     * Slide distance: the view's width plus 25 dp. It is set by the posted runnable once the view
     * has a width and is zero until then.
     */
    private int mTranslationLenght;
    private final int ANIM_DURATION = 300;


    public HandScrollImageView(Context context) {
        super(context);
        init(context);
    }

    public void setOnSingleTapUp(OnClickListener listener) {
        mClickListener = listener;
    }


    public HandScrollImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HandScrollImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so that it runs after the view has been laid out, since getWidth is still
                // zero in the constructor.
                mTranslationLenght = getWidth();
                mTranslationLenght += MathExtKt.getDp(25);
            }
        });
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                lastX = (int) e.getRawX(); //获取触摸事件触摸位置的原始X坐标
                lastY = (int) e.getRawY();
                // Stops scrolling parents from taking over the gesture. Returning true makes the
                // detector keep delivering the events that follow.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mClickListener != null) {
                    mClickListener.onClick(HandScrollImageView.this);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                dispathEvent(e2);
                return true;
            }
        });
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // After a drag, layout calls from the parent are dropped so that a later pass cannot snap
        // the view back. moveLayout calls super.layout directly.
        if (!mAlreadyMove) {
            super.layout(l, t, r, b);
        }
    }

    private void moveLayout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null)
            mGestureDetector.onTouchEvent(event);
        return true;
    }

    private void dispathEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int curX = (int) event.getRawX(); //获取触摸事件触摸位置的原始X坐标
            int curY = (int) event.getRawY();
            // dy is measured from the previous handled event, not from the down event, so each
            // move step is applied on its own.
            int dy = curY - lastY;
            //获取此时button的坐标
            int left = getLeft();
            int right = getRight();
            int top = getTop();
            int bottom = getBottom();
            // 只在竖直方向移动
            top += dy;
            bottom += dy;
            //设置不能出界
            if (left < 0) {
                left = 0;
                right = left + getWidth();
            }

            // Keeps the top at least 100 pixels down. For example, a top of 90 becomes 100, and
            // the bottom becomes 100 plus the height.
            if (top < 100) {
                top = 100;
                bottom = top + getHeight();
            }
            if (right > mScreenWidth) {
                right = mScreenWidth;
                left = right - getWidth();
            }
            if (bottom > mScreenHeight) {
                bottom = mScreenHeight;
                top = bottom - getHeight();
            }
            //重新设置按钮的位置
            if (!mAlreadyMove && (Math.abs(curX - lastX) > 30 || Math.abs(dy) > 30)) {
                mAlreadyMove = true;
            }
            moveLayout(left, top, right, bottom);
            lastX = (int) event.getRawX();
            lastY = (int) event.getRawY();
        }
    }

    public void hide() {
        if (mOutAnim == null) {
            // The start and end values are fixed when the animator is first created, so later
            // changes to the slide distance do not reach it.
            mOutAnim = ObjectAnimator.ofFloat(this, "translationX", 0, mTranslationLenght);
        }
        if (mAlreadyMove) return;
        if (mOutAnim.isRunning()) return;
        if (mInAnim != null && mInAnim.isRunning()) {
            // end jumps the running slide-in to its final value before the slide-out begins from
            // its own fixed start value.
            mInAnim.end();
        }
        mOutAnim.setDuration(ANIM_DURATION);
        mOutAnim.start();
    }

    /**
     * Mirrors hide: animates translationX from the slide distance back to 0, and ends a running
     * hide first.
     */
    public void show() {
        if (mInAnim == null) {
            mInAnim = ObjectAnimator.ofFloat(this, "translationX", mTranslationLenght, 0);
        }
        if (mAlreadyMove) return;
        if (mInAnim.isRunning()) return;
        if (mOutAnim != null && mOutAnim.isRunning()) {
            mOutAnim.end();
        }
        mInAnim.setDuration(ANIM_DURATION);
        mInAnim.start();
    }
}
