package com.brimedex.aperuler;

// Implemented by fragments notified when a measure is added in MeasureHistoryFragment
public interface OnMeasureAddedListener {

    /**
     * Called after a measure detail has been saved to the database.
     */
    void onMeasureAdded();
}
