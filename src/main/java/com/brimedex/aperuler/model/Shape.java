/*
 * Base of touchable shapes on a photo. hitTest and drag do nothing until overridden, and
 * intersects gives subclasses a point-in-quadrilateral test.
 */
package com.brimedex.aperuler.model;

public class Shape {
    protected int id;
    protected int photoId;

    public boolean hitTest(Point touchPoint) {
        return false;
    }

    public void drag(Point delta) {

    }

    public int getId() {
        return id;
    }

    /**
     * True when point lies between lines a1a2 and b1b2 and also between lines b1a1 and b2a2, with
     * the boundary included.
     */
    protected boolean intersects(Point point, Point a1, Point a2, Point b1, Point b2) {
        return Point.crossProduct(point, a1, a2) * Point.crossProduct(point, b1, b2) <= 0.0 &&
                Point.crossProduct(point, b1, a1) * Point.crossProduct(point, b2, a2) <= 0.0;
    }

    public int getPhotoId() {
        return photoId;
    }
}
