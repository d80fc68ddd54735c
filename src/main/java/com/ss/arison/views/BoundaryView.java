/*
 * Draws a stroke-only rectangle with a stroke 2 dp wide, white until setBoundaryColor changes it.
 */
package com.ss.arison.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A thin rectangle outline in one colour, drawn around a console frame. */
public class BoundaryView extends View {
    private final Paint paint = new Paint();

    public BoundaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Turns 2 dp into pixels, for example 6 px at density 3.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
    }

    public void setBoundaryColor(int color) {
        paint.setColor(color);
        // Redraws so the new colour shows at once.
        invalidate();
    }

    public int getBoundaryColor() {
        return paint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so the rectangle is inset by half the width to keep the
        // whole line inside the view; a 6 px stroke puts the edges 3 px in.
        float w = paint.getStrokeWidth() / 2;
        canvas.drawRect(w, w, getWidth() - w, getHeight() - w, paint);
    }
}
