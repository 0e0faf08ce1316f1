/*
 * Part of a measurement line that a touch grabbed for dragging.
 */
package com.brimedex.aperuler.model;

public enum DragTarget {
    UNDEFINED, SOURCE, DESTINATION, LINE;
}
