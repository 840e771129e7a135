// Stand-in for SimpleRatingBar's com.willy.ratingbar.BaseRatingBar: a row of stars (drawables from srb_drawableFilled/
// srb_drawableEmpty if the app declares those attrs, otherwise drawn stars), set by tapping or dragging.
package com.willy.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class BaseRatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private int numStars = 5;
    private float rating;
    private float stepSize = 1f;
    private float minimumStars;
    private int starWidth, starHeight, starPadding;
    private Drawable filled, empty;
    private boolean clickable = true, scrollable = true, clearRatingEnabled = true;
    private float downX, downY;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        float d = getResources().getDisplayMetrics().density;
        starWidth = starHeight = Math.round(20 * d);
        if (attrs != null) {
            numStars = attr(attrs, "srb_numStars", a -> a.getInt(0, numStars), numStars);
            starWidth = attr(attrs, "srb_starWidth", a -> a.getDimensionPixelSize(0, starWidth), starWidth);
            starHeight = attr(attrs, "srb_starHeight", a -> a.getDimensionPixelSize(0, starHeight), starHeight);
            starPadding = attr(attrs, "srb_starPadding", a -> a.getDimensionPixelSize(0, starPadding), starPadding);
            stepSize = attr(attrs, "srb_stepSize", a -> a.getFloat(0, stepSize), stepSize);
            minimumStars = attr(attrs, "srb_minimumStars", a -> a.getFloat(0, minimumStars), minimumStars);
            filled = attr(attrs, "srb_drawableFilled", a -> a.getDrawable(0), null);
            empty = attr(attrs, "srb_drawableEmpty", a -> a.getDrawable(0), null);
            clickable = attr(attrs, "srb_clickable", a -> a.getBoolean(0, true), true);
            scrollable = attr(attrs, "srb_scrollable", a -> a.getBoolean(0, true), true);
            clearRatingEnabled = attr(attrs, "srb_clearRatingEnabled", a -> a.getBoolean(0, true), true);
            if (attr(attrs, "srb_isIndicator", a -> a.getBoolean(0, false), false)) clickable = scrollable = false;
            rating = attr(attrs, "srb_rating", a -> a.getFloat(0, 0f), 0f);
        }
        initStars();
        setRating(rating, false);
    }

    private interface Reader<T> {
        T read(TypedArray a);
    }

    private <T> T attr(AttributeSet attrs, String name, Reader<T> reader, T fallback) {
        // Attributes are looked up by name in the app's package, so an srb_ attribute the app does
        // not declare is ignored here; the library declares these attributes itself.
        int id = getResources().getIdentifier(name, "attr", getContext().getPackageName());
        if (id == 0) return fallback;
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{id});
        try {
            return a.hasValue(0) ? reader.read(a) : fallback;
        } finally {
            a.recycle();
        }
    }

    private void initStars() {
        removeAllViews();
        for (int i = 0; i < numStars; i++) {
            LayoutParams lp = new LayoutParams(starWidth, starHeight);
            lp.setMargins(starPadding, starPadding, starPadding, starPadding);
            addView(new Star(getContext()), lp);
        }
    }

    public void setNumStars(int numStars) {
        if (numStars <= 0) return;
        this.numStars = numStars;
        initStars();
        setRating(rating, false);
    }

    public int getNumStars() {
        return numStars;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    private void setRating(float value, boolean fromUser) {
        value = Math.max(minimumStars, Math.min(numStars, value));
        if (stepSize > 0) value = Math.round(value / stepSize) * stepSize;
        boolean changed = value != rating;
        rating = value;
        invalidateStars();
        if (changed && listener != null) listener.onRatingChange(this, rating, fromUser);
    }

    public float getRating() {
        return rating;
    }

    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    public float getStepSize() {
        return stepSize;
    }

    public void setFilledDrawableRes(int res) {
        filled = getResources().getDrawable(res, getContext().getTheme());
        invalidateStars();
    }

    public void setEmptyDrawableRes(int res) {
        empty = getResources().getDrawable(res, getContext().getTheme());
        invalidateStars();
    }

    private void invalidateStars() {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setClearRatingEnabled(boolean enabled) {
        clearRatingEnabled = enabled;
    }

    public boolean isClearRatingEnabled() {
        return clearRatingEnabled;
    }

    private float ratingAt(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            View star = getChildAt(i);
            if (x < star.getRight() || i == getChildCount() - 1) {
                float f = (x - star.getLeft()) / Math.max(1, star.getWidth());
                float step = stepSize > 0 ? stepSize : 1f;
                return i + Math.max(step, (float) Math.ceil(Math.max(0, Math.min(1, f)) / step) * step);
            }
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickable && !scrollable) return false;
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrollable) setRating(ratingAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
                if (clickable && Math.hypot(event.getX() - downX, event.getY() - downY) < 20) {
                    float r = ratingAt(event.getX());
                    setRating(clearRatingEnabled && r == rating ? minimumStars : r, true);
                }
                return true;
        }
        return false;
    }

    private class Star extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        Star(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float fill = Math.max(0, Math.min(1, rating - indexOfChild(this)));
            int w = getWidth(), h = getHeight();
            if (filled != null || empty != null) {
                if (empty != null) {
                    empty.setBounds(0, 0, w, h);
                    empty.draw(canvas);
                }
                if (filled != null) {
                    canvas.save();
                    canvas.clipRect(0, 0, w * fill, h);
                    filled.setBounds(0, 0, w, h);
                    filled.draw(canvas);
                    canvas.restore();
                }
                return;
            }
            path.reset();
            float cx = w / 2f, cy = h / 2f, r = Math.min(w, h) / 2f;
            for (int i = 0; i < 10; i++) {
                double a = Math.PI / 5 * i - Math.PI / 2;
                float rr = i % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (rr * Math.cos(a)), y = cy + (float) (rr * Math.sin(a));
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            path.close();
            paint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawPath(path, paint);
            canvas.save();
            canvas.clipRect(0, 0, w * fill, h);
            paint.setColor(Color.parseColor("#FFB800"));
            canvas.drawPath(path, paint);
            canvas.restore();
        }
    }
}
