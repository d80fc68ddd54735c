/*
 * Draws a horizontal line through its vertical middle whose length follows progress.
 * startAnimation runs progress from 0 to 1 over 300 ms, then calls back.
 */
package com.ss.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A horizontal line that draws itself from left to right, then calls back. */
public class TerminalLineView extends View {
    private final Paint paint = new Paint();
    private float progress = 0f;

    public TerminalLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        // The stroke is one density-independent pixel wide.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void startAnimation(Function0<Unit> then) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        animator.addUpdateListener(a -> {
            // Each frame stores the fraction and redraws, so onDraw reads the current length.
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Progress is pinned to 1 before the callback, so getProgress reads 1 afterwards.
                progress = 1f;
                then.invoke();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        // A width of 200 with progress 0.25 draws from x 0 to x 50.
        canvas.drawLine(0, y, getWidth() * progress, y, paint);
    }
}
