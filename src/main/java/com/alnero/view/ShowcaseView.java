/*
 * Guide overlay laid over an activity's content. It dims everything but a round hole around its
 * target and draws a text beside the hole. A click outside the hole hides it, while a touch inside
 * the hole goes through to the highlighted view below.
 */
package com.alnero.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alnero.target.PointProvider;
import com.alnero.target.ViewPointProvider;

public class ShowcaseView extends View {

    /** Tells whether the showcase must not be repositioned now. */
    interface BusyChecker {
        boolean isBusy();
    }

    /** Places the showcase at a target point that TargetPositionTask hands over. */
    interface PositionListener {
        void onPositionChanged(ShowcaseView showcaseView, Point point);
    }

    /** Told once the showcase is gone. */
    interface DismissHandler {
        void notifyDismissed(ShowcaseView showcaseView);
    }

    // The target is looked up after this delay, once the views are laid out
    private static final int POSITION_DELAY_MILLIS = 100;
    private static final int MIN_RADIUS_DP = 32;
    private static final int TEXT_SIZE_SP = 18;

    public boolean isShowing = false;
    boolean targetMissing = false;

    // A hidden showcase is not moved any more
    final BusyChecker busyChecker = new BusyChecker() {
        @Override
        public boolean isBusy() {
            return !isShowing;
        }
    };

    final PositionListener positionListener = new PositionListener() {
        @Override
        public void onPositionChanged(ShowcaseView showcaseView, Point point) {
            showcaseView.setShowcasePosition(point);
        }
    };

    // Takes the dismissed showcase off the screen
    final DismissHandler dismissHandler = new DismissHandler() {
        @Override
        public void notifyDismissed(ShowcaseView showcaseView) {
            ViewGroup parent = (ViewGroup) showcaseView.getParent();
            if (parent != null) {
                parent.removeView(showcaseView);
            }
        }
    };

    private final OnDismissListener dismissListener = new DismissListener(this);
    private final Paint dimPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private final String text;
    private final float radius;
    // Hole centre in this view's coordinates; -1 until placed
    private float holeX = -1;
    private float holeY = -1;

    ShowcaseView(Context context, String text, float radius) {
        super(context);
        this.text = text;
        this.radius = radius;
        dimPaint.setColor(Color.argb(0xB0, 0, 0, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity);
        setOnClickListener(new ShowcaseClickListener(this));
    }

    /**
     * Lays a showcase over the activity's content, aimed at the view with the given id, and
     * returns it. Without such a view it has no hole and only shows the text.
     */
    public static ShowcaseView show(Activity activity, int targetViewId, String text) {
        View targetView = activity.findViewById(targetViewId);
        float radius = MIN_RADIUS_DP * activity.getResources().getDisplayMetrics().density;
        PointProvider target = PointProvider.NO_TARGET;
        if (targetView != null) {
            // The hole covers the whole target view
            radius = Math.max(radius, (float) Math.hypot(targetView.getWidth(), targetView.getHeight()) / 2);
            target = new ViewPointProvider(targetViewId, activity);
        }

        ShowcaseView showcaseView = new ShowcaseView(activity, text, radius);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(showcaseView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showcaseView.isShowing = true;
        showcaseView.postDelayed(new TargetPositionTask(showcaseView, target, false), POSITION_DELAY_MILLIS);
        return showcaseView;
    }

    /**
     * Hides the showcase at once; the dismiss listener clears isShowing and takes it off the screen.
     */
    public void hide() {
        dismissListener.onDismiss();
    }

    // Forgets the last placement before a new target point is read
    void resetState() {
        holeX = -1;
        holeY = -1;
    }

    // The point is in window coordinates, as the point providers give it
    void setShowcasePosition(Point point) {
        int[] origin = new int[2];
        getLocationInWindow(origin);
        holeX = point.x - origin[0];
        holeY = point.y - origin[1];
        invalidate();
    }

    // A point off this view, like the one PointProvider.NO_TARGET gives, makes no hole
    private boolean hasHole() {
        return !targetMissing && holeX >= 0 && holeY >= 0 && holeX <= getWidth() && holeY <= getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        dimPath.reset();
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        float textY = getHeight() / 2f;
        if (hasHole()) {
            dimPath.addCircle(holeX, holeY, radius, Path.Direction.CW);
            // The text goes below a hole in the upper half and above one in the lower half
            if (holeY < getHeight() / 2f) {
                textY = holeY + radius + 2 * textPaint.getTextSize();
            } else {
                textY = holeY - radius - textPaint.getTextSize();
            }
        }
        canvas.drawPath(dimPath, dimPaint);
        canvas.drawText(text, getWidth() / 2f, textY, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch inside the hole is left to the highlighted view below
        if (hasHole() && Math.hypot(event.getX() - holeX, event.getY() - holeY) <= radius) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
