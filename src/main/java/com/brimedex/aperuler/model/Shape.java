package com.brimedex.aperuler.model;

public class Shape {
    protected int startIndex;
    protected int endIndex;

    public boolean hitTest(Point touchPoint) {
        return false;
    }

    public void drag(Point delta) {

    }

    public int getStartIndex() {
        return startIndex;
    }

    protected boolean intersects(Point point, Point a1, Point a2, Point b1, Point b2) {
        return Point.crossProduct(point, a1, a2) * Point.crossProduct(point, b1, b2) <= 0.0 &&
                Point.crossProduct(point, b1, a1) * Point.crossProduct(point, b2, a2) <= 0.0;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
