package com.brimedex.aperuler;

import com.brimedex.aperuler.model.Point;

/**
 * Callbacks for measure editing and ruler scale changes.
 */
public interface MeasureListener {
    public void onTextEntered(String text);
    public void onMeasureSelected(Point measure);
    public void onReset();
    public void onRefresh();
    public void onScaleChanged(float scale);
}
