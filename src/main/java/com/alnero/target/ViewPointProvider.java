/*
 * Looks up a view by id in an activity once, and reports the view's centre in window coordinates
 * on each call.
 */
package com.alnero.target;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

public class ViewPointProvider implements PointProvider {

    private final View view;

    public ViewPointProvider(int viewId, Activity activity) {
        view = activity.findViewById(viewId);
    }

    @Override
    public Point getPoint() {
        int viewLocation[] = new int[2];
        view.getLocationInWindow(viewLocation);
        // The centre is the top-left position plus half the size, using integer division: left 100
        // and width 51 give x = 100 + 25 = 125.
        int x = viewLocation[0] + (int) (view.getWidth() / 2);
        int y = viewLocation[1] + (int) (view.getHeight() / 2);
        return new Point(x, y);
    }
}
