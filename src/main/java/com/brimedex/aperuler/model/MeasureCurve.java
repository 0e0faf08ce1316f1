/*
 * Straight measurement line between two points, with a stored distance value. hitTest builds a box
 * around the segment from tolerance and records in target which part was touched. drag then moves
 * the start, the end or both according to that target, so it relies on a preceding hitTest.
 * getControlPoints uses the same corner construction with the offsets pulled inward.
 */
package com.brimedex.aperuler.model;

public class MeasureCurve extends Shape {
    /**
     * Set by hitTest and read by drag; it starts as LINE, so a drag with no hit test moves the
     * whole line.
     */
    private DragTarget target;

    public Point startPoint;
    public Point endPoint;
    public float distance;

    /**
     * Half-width of the touch box and the grab radius for an endpoint, shared by every curve; it
     * stays zero until setTolerance runs.
     */
    private static float tolerance = 0.0f;

    public MeasureCurve() {
        target = DragTarget.LINE;
        startPoint = new Point(0.0f, 0.0f);
        endPoint = new Point(0.0f, 0.0f);
        distance = 0.0f;
    }

    public MeasureCurve(int id, int photoId, Point startPoint,
                        Point endPoint, float distance) {
        target = DragTarget.LINE;
        this.id = id;
        this.photoId = photoId;
        // Copies the points, so dragging this curve leaves the caller's Point objects unchanged.
        this.startPoint = new Point(startPoint);
        this.endPoint = new Point(endPoint);
        this.distance = distance;
    }

    private Point computeControlPoint(Point base, Point forward,
                                      Point perpendicular, float scale, boolean flip) {
        // Offsets base by scale along forward, plus or minus scale along perpendicular. Both
        // vectors arrive as unit vectors, so scale acts as a distance.
        Point f = Point.scale(forward, scale);
        Point p = Point.scale(perpendicular, scale);
        return flip ?
                new Point(base.xCoord + f.xCoord - p.xCoord,
                        base.yCoord + f.yCoord - p.yCoord) :
                new Point(base.xCoord + f.xCoord + p.xCoord,
                        base.yCoord + f.yCoord + p.yCoord);
    }

    public static void setTolerance(float value) {
        tolerance = value;
    }

    /**
     * Returns the corners start+d+p, start+d-p, end-d+p and end-d-p, where d is the line direction
     * and p its normal, both scaled by scale. flip reverses d so the corners sit beyond the ends.
     * Example: start (0,0), end (3,4), scale 1, flip: d=(-0.6,-0.8) and p=(0.8,-0.6), giving
     * (0.2,-1.4), (-1.4,-0.2), (4.4,4.2) and (2.8,5.4).
     */
    private Point[] computeControlPoints(float scale, boolean flip) {
        Point[] controlPoints = new Point[4];
        Point difference = Point.subtract(endPoint, startPoint);
        Point direction = Point.normalize(difference);
        if (flip)
            direction = Point.negate(direction);
        Point perpendicular = Point.perpendicular(difference);
        controlPoints[0] = computeControlPoint(startPoint, direction,
                perpendicular, scale, false);
        controlPoints[1] = computeControlPoint(startPoint, direction,
                perpendicular, scale, true);
        controlPoints[2] = computeControlPoint(endPoint,
                Point.negate(direction), perpendicular, scale, false);
        controlPoints[3] = computeControlPoint(endPoint,
                Point.negate(direction), perpendicular, scale, true);
        return controlPoints;
    }

    public DragTarget getTarget() {
        return target;
    }

    public void setTarget(DragTarget target) {
        this.target = target;
    }

    @Override
    public boolean hitTest(Point point) {
        Point[] controlPoints = computeControlPoints(tolerance, true);
        // The first pair lies across the start and the second across the end, so this is a box
        // reaching tolerance past both ends and to both sides.
        if (!intersects(point, controlPoints[0], controlPoints[1],
                controlPoints[2], controlPoints[3])) {
            setTarget(DragTarget.UNDEFINED);
            return false;
        } else {
            setTarget(DragTarget.LINE);
            // The start is checked first, so a touch within tolerance of both ends grabs the
            // start.
            if (Point.distance(startPoint, point) < tolerance) {
                setTarget(DragTarget.SOURCE);
            } else if (Point.distance(endPoint, point) < tolerance) {
                setTarget(DragTarget.DESTINATION);
            }
            return true;
        }
    }

    @Override
    public void drag(Point delta) {
        // UNDEFINED, which a missed hit test leaves behind, makes the drag do nothing.
        switch (target) {
            case SOURCE:
                startPoint.translate(delta);
                return;
            case DESTINATION:
                endPoint.translate(delta);
                return;
            case LINE:
                startPoint.translate(delta);
                endPoint.translate(delta);
                return;
            default:
                return;
        }
    }

    /**
     * Unflipped, so the four corners sit scale inside each end along the line.
     */
    public Point[] getControlPoints(float scale) {
        return computeControlPoints(scale, false);
    }
}
