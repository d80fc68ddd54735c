// Stand-in for Spotlight 1.x (com.github.takusemba:spotlight): what one step of a spotlight shows: a
// point (in the window) lit up in a shape, and a view over the dimmed rest.
package com.takusemba.spotlight.target;

import android.graphics.PointF;
import android.view.View;

import com.takusemba.spotlight.shape.Shape;

public interface Target {
    PointF getPoint();

    Shape getShape();

    View getOverlay();
}
