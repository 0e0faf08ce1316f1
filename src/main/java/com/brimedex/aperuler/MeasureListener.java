package com.brimedex.aperuler;

import com.brimedex.aperuler.model.Point;

/**
 * Callbacks for editing measure lines and notes.
 */
public interface MeasureListener {
    public void onNoteSelected(String text);
    public void onMeasureSelected(Point measure);
    public void onReset();
    public void onRefresh();
    public void onLineSelected(float distance);
}
