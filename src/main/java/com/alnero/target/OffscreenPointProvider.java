/*
 * Backs PointProvider.NO_TARGET, returning a new point with the same coordinates on every call.
 */
package com.alnero.target;

import android.graphics.Point;

final class OffscreenPointProvider implements PointProvider {
    @Override
    public Point getPoint() {
        // A point far outside the visible screen
        return new Point(1000000, 1000000);
    }
}
