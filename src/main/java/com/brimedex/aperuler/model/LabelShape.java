/*
 * Text label pinned at an anchor point. It counts as hit inside a circle around the anchor or
 * inside an arrow box beside it. The box opens to the right of the anchor when the anchor lies
 * left of splitX, and to the left otherwise. Sizes are static and shared by every label through
 * setDimensions, and dragging moves the anchor in place.
 */
package com.brimedex.aperuler.model;

public class LabelShape extends Shape {
    public Point anchor;
    public String label;

    /**
     * All four stay zero until setDimensions runs.
     */
    private static float hitRadius = 0.0f;
    private static float arrowWidth = 0.0f;
    private static float arrowHeight = 0.0f;
    private static float splitX = 0.0f;

    public LabelShape(int id, int photoId, Point anchor, String label) {
        this.id = id;
        this.photoId = photoId;
        this.anchor = anchor;
        this.label = label;
    }

    public static void setDimensions(float hitRadius, float arrowWidth, float arrowHeight, float splitX) {
        LabelShape.hitRadius = hitRadius;
        LabelShape.arrowWidth = arrowWidth;
        LabelShape.arrowHeight = arrowHeight;
        LabelShape.splitX = splitX;
    }

    @Override
    public boolean hitTest(Point point) {
        if (Point.distance(point, anchor) < hitRadius * 2.0f) return true;

        Point offsetX, offsetY, origin, vertex;
        // Example: anchor (100,50), arrowWidth 20, arrowHeight 10. Left of splitX the corners span
        // x 100..124 and y 45..55; on the other side they span x 76..100.
        if (anchor.xCoord < splitX) {
            offsetX = Point.add(anchor, new Point(0.0f, arrowHeight / 2.0f));
            origin = Point.add(offsetX, new Point(0.0f, -arrowHeight));
            vertex = Point.add(origin, new Point(arrowWidth * 1.2f, 0.0f));
            offsetY = Point.add(vertex, new Point(0.0f, arrowHeight));
        } else {
            offsetY = Point.add(anchor, new Point(0.0f, arrowHeight / 2.0f));
            vertex = Point.add(offsetY, new Point(0.0f, -arrowHeight));
            origin = Point.subtract(vertex, new Point(arrowWidth * 1.2f, 0.0f));
            offsetX = Point.add(origin, new Point(0.0f, arrowHeight));
        }
        // The first pair and the second pair are the box's two vertical edges, which is the
        // opposite-sides order Shape.intersects expects.
        return intersects(point, offsetX, origin, offsetY, vertex);
    }

    @Override
    public void drag(Point delta) {
        // Mutates the anchor object itself, so any other holder of that same Point sees the move.
        anchor.translate(delta);
    }
}
