/*
 * Runnable that repositions a showcase unless its view reports busy. It resets the view's state,
 * then reads the target's current point. A point moves the showcase, and a null point marks the
 * target missing and forces a redraw.
 */
package com.alnero.view;

import android.graphics.Point;

import com.alnero.target.PointProvider;

class TargetPositionTask implements Runnable {

	final ShowcaseView showcaseView;
	final PointProvider target;
	final boolean useListener;

	TargetPositionTask(ShowcaseView showcaseView, PointProvider target, boolean useListener) {
		this.showcaseView = showcaseView;
		this.target = target;
		this.useListener = useListener;
	}

	@Override
	public void run() {
		if (!showcaseView.busyChecker.isBusy()) {
			showcaseView.resetState();

			Point point = target.getPoint();
			if (point != null) {
				showcaseView.targetMissing = false;
				// useListener hands placement to the position listener instead of setting it
				// directly.
				if (useListener) {
					showcaseView.positionListener.onPositionChanged(showcaseView, point);
				} else {
					showcaseView.setShowcasePosition(point);
				}
			} else {
				// No target point available: flag it and redraw
				showcaseView.targetMissing = true;
				showcaseView.invalidate();
			}
		}
	}
}
