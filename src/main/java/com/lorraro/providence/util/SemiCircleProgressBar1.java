/*
 * Draws a blue semicircular progress arc over a grey track arc. setProgress stores a new value and
 * calls invalidate; onDraw scales progress against maxProgress into a sweep of 180 degrees at
 * full. The oval bounds come from onSizeChanged, which must run before the first draw.
 */
package com.lorraro.providence.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SemiCircleProgressBar1 extends View {
    private Paint paint;
    private Paint trackPaint;
    private RectF rectF;
    /**
     * Starts empty, so only the grey track shows until setProgress is called.
     */
    private float progress = 0;
    private float maxProgress = 100;

    public SemiCircleProgressBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#92CCFB"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The track has the progress arc's stroke in grey, so the progress shows over it.
        trackPaint = new Paint(paint);
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Left and top insets are 10, right is 20, bottom is the view height.
        rectF = new RectF(10, 10, w - 20, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(rectF, -180, 90, false, trackPaint);
        // Unclamped: progress 25 gives 45 degrees, 100 gives 180, ending at the right end.
        float sweepAngle = (progress / maxProgress) * 180;
        canvas.drawArc(rectF, -180, sweepAngle, false, paint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
