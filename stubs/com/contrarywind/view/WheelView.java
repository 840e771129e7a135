// Stand-in for Android-PickerView's com.contrarywind.view.WheelView: a vertical wheel of items; dragging or flinging
// moves it item by item and it settles on the centred item, reported to the selection listener.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

public class WheelView extends View {
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private int currentItem;
    private boolean cyclic;
    private int visibleCount = 7;
    private float lineSpacing = 1.6f;
    private int colorCenter = 0xFF2A2A2A, colorOut = 0xFFA8A8A8, dividerColor = 0xFFD5D5D5;
    private String label;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float offset, lastY;
    private VelocityTracker velocity;

    public WheelView(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library, this stub reads none of the wheel's styled XML attributes (colours,
     * gravity, text size) from attrs; it only passes attrs on to View.
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18f);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = Math.max(0, Math.min(currentItem, count() - 1));
        offset = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = Math.max(0, Math.min(currentItem, count() - 1));
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setTextSize(float size) {
        if (size > 0) {
            paint.setTextSize(getResources().getDisplayMetrics().density * size);
            requestLayout();
        }
    }

    public void setTextColorCenter(int color) {
        colorCenter = color;
    }

    public void setTextColorOut(int color) {
        colorOut = color;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setItemsVisibleCount(int count) {
        visibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier >= 1f) lineSpacing = multiplier;
        requestLayout();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    private float itemHeight() {
        return paint.getTextSize() * lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * visibleCount), heightMeasureSpec));
    }

    private String text(int index) {
        Object item = adapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) return;
        float h = itemHeight(), cy = getHeight() / 2f, cx = getWidth() / 2f;
        if (dividerColor != 0) {
            paint.setColor(dividerColor);
            canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, paint);
            canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, paint);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        int half = visibleCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) index = ((index % n) + n) % n;
            else if (index < 0 || index >= n) continue;
            float y = cy + i * h - offset;
            boolean centre = Math.abs(y - cy) < h / 2;
            paint.setColor(centre ? colorCenter : colorOut);
            paint.setAlpha(centre ? Color.alpha(colorCenter) : (int) (Color.alpha(colorOut) * Math.max(0.2f, 1 - Math.abs(y - cy) / (h * half))));
            String s = text(index);
            canvas.drawText(s, cx, y + baseline, paint);
            if (centre && label != null && !label.isEmpty()) {
                float save = paint.getTextSize();
                paint.setTextSize(save * 0.8f);
                canvas.drawText(label, cx + paint.measureText(s) / 2 / 0.8f + paint.measureText(label) / 2 + 4, y + baseline, paint);
                paint.setTextSize(save);
            }
        }
    }

    private void moveBy(float dy) {
        int n = count();
        float h = itemHeight();
        offset += dy;
        while (offset > h / 2) {
            if (!cyclic && currentItem >= n - 1) { offset = Math.min(offset, h / 2); break; }
            currentItem = cyclic ? (currentItem + 1) % n : currentItem + 1;
            offset -= h;
        }
        while (offset < -h / 2) {
            if (!cyclic && currentItem <= 0) { offset = Math.max(offset, -h / 2); break; }
            currentItem = cyclic ? (currentItem - 1 + n) % n : currentItem - 1;
            offset += h;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) return false;
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(lastY - event.getY());
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocity.computeCurrentVelocity(1000);
                float fling = -velocity.getYVelocity() * 0.25f;
                velocity.recycle();
                velocity = null;
                if (Math.abs(fling) > itemHeight()) moveBy(fling);
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(fling) <= itemHeight()
                        && Math.abs(event.getY() - lastY) < 2 && offset == 0) {
                    int steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                    moveBy(steps * itemHeight());
                }
                offset = 0;
                invalidate();
                // Unlike the library, this stub reports the selection at once, after an instant
                // jump. The library scrolls smoothly to the settled item and posts the callback
                // after a short delay.
                if (listener != null) listener.onItemSelected(currentItem);
                return true;
        }
        return false;
    }
}
