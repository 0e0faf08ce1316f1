/*
 * Supplies a point for the showcase to target; NO_TARGET gives a fixed point.
 */
package com.alnero.target;

import android.graphics.Point;

public interface PointProvider {
    public static final PointProvider NO_TARGET = new OffscreenPointProvider();
    public Point getPoint();
}
