/*
 * Mutable 2D point that also serves as a vector. The static helpers return new Points and leave
 * their arguments as they were. translate is the one method that changes a Point in place, and the
 * shapes use it for dragging.
 */
package com.brimedex.aperuler.model;

public class Point {
    public float xCoord;
    public float yCoord;

    public Point(float x, float y) {
        this.xCoord = x;
        this.yCoord = y;
    }

    public Point(Point p) {
        this.xCoord = p.xCoord;
        this.yCoord = p.yCoord;
    }

    /**
     * Cross product of (point - b) and (a - b). Its sign tells which side of the line through a
     * and b the point lies on, and it is zero on that line.
     */
    public static double crossProduct(Point point, Point a, Point b) {
        return (point.xCoord - b.xCoord) * (a.yCoord - b.yCoord) -
                (a.xCoord - b.xCoord) * (point.yCoord - b.yCoord);
    }

    public static Point scale(Point v, float value) {
        return new Point(v.xCoord * value, v.yCoord * value);
    }

    public static Point add(Point a, Point b) {
        return new Point(a.xCoord + b.xCoord, a.yCoord + b.yCoord);
    }

    public static float length(Point a) {
        return (float) Math.sqrt(a.xCoord * a.xCoord + a.yCoord * a.yCoord);
    }

    public static Point subtract(Point a, Point b) {
        return new Point(a.xCoord - b.xCoord, a.yCoord - b.yCoord);
    }

    public static Point normalize(Point point) {
        float value = length(point);
        return new Point(point.xCoord / value, point.yCoord / value);
    }

    public static Point midpoint(Point a, Point b) {
        return new Point((a.xCoord + b.xCoord) / 2, (a.yCoord + b.yCoord) / 2);
    }

    public static float distance(Point a, Point b) {
        float dx = a.xCoord - b.xCoord;
        float dy = a.yCoord - b.yCoord;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Builds (1, -x/y) and normalizes it; its dot product with (x, y) is zero. Example: (3,4)
     * gives (1,-0.75), which normalizes to (0.8,-0.6).
     */
    public static Point perpendicular(Point point) {
        float px = -point.xCoord / point.yCoord;
        float py = px * -point.yCoord / point.xCoord;
        return normalize(new Point(py, px));
    }

    public static Point negate(Point point) {
        return new Point(-point.xCoord, -point.yCoord);
    }

    /**
     * Changes this object, unlike the static helpers, so every reference to it sees the move.
     */
    public void translate(Point delta) {
        xCoord += delta.xCoord;
        yCoord += delta.yCoord;
    }
}
