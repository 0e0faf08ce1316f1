/*
 * Cross-fades endlessly through its layers in order, wrapping from the last back to the first.
 * start sets up timing, and draw then advances a PAUSED → RUNNING → PAUSED cycle from
 * SystemClock.uptimeMillis. Each frame calls invalidateSelf, so drawing keeps repeating. Example:
 * interval 2000, duration 1000. The first layer shows alone for 2000 ms, then fades into the
 * second over 1000 ms, and the cycle repeats.
 */
package com.brimedex.aperuler.util;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;

public class CyclicTransitionDrawable extends LayerDrawable implements Drawable.Callback {

    protected int currentIndex;
    /**
     * Nothing in this class sets STARTING; start always begins in PAUSED.
     */
    protected TransitionState state;
    protected int startAlpha;
    protected int endAlpha;
    /**
     * Fade progress from 0 to 255, recomputed on each draw; it is the incoming layer's alpha.
     */
    protected int alpha = 0;
    protected long durationMillis;
    protected long startTime;
    protected long intervalMillis;
    protected Drawable[] drawables;
    public CyclicTransitionDrawable(Drawable[] drawables) {
        super(drawables);
        // fails without start call!
        this.drawables = drawables;
    }

    /**
     * The time arguments are in milliseconds. The first fade begins one interval after this call,
     * because the state starts as PAUSED with startTime set to now.
     */
    public void start(int duration, int interval) {
        startAlpha = 0;
        endAlpha = 255;
        durationMillis = duration;
        this.intervalMillis = interval;
        startTime = SystemClock.uptimeMillis();
        state = TransitionState.PAUSED;
        currentIndex = 0;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        boolean done = true;
        switch(state) {
            case STARTING:
                // Assume the duration has passed and move onto the "running" state
                state = TransitionState.RUNNING;
                done = false;
                break;
            case PAUSED:
                // Still waiting between transitions
                if (SystemClock.uptimeMillis() - startTime >= intervalMillis) {
                    // Time passed, assume we are already fading in
                    startTime = SystemClock.uptimeMillis();
                    state = TransitionState.RUNNING;
                    done = false;
                }
                break;
        }

        if(startTime >= 0) {
            // Example: duration 1000, 250 ms elapsed gives normalized 0.25, so alpha is (int)(0 +
            // 0.25 × 255) = 63. The outgoing layer then draws at 192 and the incoming layer at 63.
            // This also runs while paused, but the value is then unused.
            float normalized = (float) (SystemClock.uptimeMillis() - startTime) / durationMillis;
            done = normalized >= 1.0f;
            normalized = Math.min(normalized, 1.0f);
            alpha = (int)(startAlpha + normalized * (endAlpha - startAlpha));
        }

        if (state == TransitionState.RUNNING) {
            // Wraps around. With 3 layers, index 2 is followed by index 0.
            int nextIndex = currentIndex + 1 < drawables.length ? currentIndex + 1 : 0;
            Drawable a = getDrawable(currentIndex);
            Drawable b = getDrawable(nextIndex);
            a.setAlpha(255 - alpha);
            a.draw(canvas);
            // Restores full opacity so the layer is left unchanged for any later drawing.
            a.setAlpha(255);
            if (alpha > 0) {
                b.setAlpha(alpha);
                b.draw(canvas);
                b.setAlpha(255);
            }
            // Once normalized reaches 1, the incoming layer becomes current, and the pause timer
            // restarts from now.
            if (done) {
                // Done with transition
                currentIndex = nextIndex;
                startTime = SystemClock.uptimeMillis();
                state = TransitionState.PAUSED;
            }
        } else {
            getDrawable(currentIndex).draw(canvas);
        }
        invalidateSelf();

    }
}
