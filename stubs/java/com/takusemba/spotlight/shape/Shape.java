// Stand-in for Spotlight 1.x (com.github.takusemba:spotlight): the lit-up area around a target's point.
package com.takusemba.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public interface Shape {
    void draw(Canvas canvas, PointF point, Paint paint);

    int getHeight();

    boolean contains(PointF point, float x, float y);
}
