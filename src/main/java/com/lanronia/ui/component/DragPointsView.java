/*
 * The view's size sets the valid area in onSizeChanged. That method then places any points handed
 * in early or, when there are none yet, five default points scaled to the width. A touch down
 * picks the closest point; each move offsets it from where it stood at touch down, bounds it
 * against its neighbours and the edges, and changes it in place; a touch up drops the pick. onDraw
 * fills and outlines the closed path through the points in list order, then draws each point as
 * three circles.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Five draggable points joined into a filled outline, for marking where a light lies on a camera
 * picture. Points are kept in view coordinates; getPoints/setPoints use coordinates relative to
 * the valid area, whose size getValidWH gives. MODE_SIMPLE shows the points and the outline;
 * MODE_DETAILED also numbers the points. A point is dragged at two thirds of the finger's speed
 * and stays on its side of its neighbours.
 */
public class DragPointsView extends View {
    public static final int MODE_SIMPLE = 0;
    public static final int MODE_DETAILED = 1;

    private static final int POINT_STROKE_WIDTH = 4;
    private static final int POINT_INSIDE_WIDTH = 24;
    private static final int POINT_PRO_RADIUS = 4;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint insidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint proPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint polygonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Rect validRect = new Rect();
    private final List<Point> points = new ArrayList<>();
    /**
     * Points handed in before the first layout, placed once the size is known.
     */
    private List<Point> pendingPoints;
    /**
     * 4 + 24 / 2 = 16 px, the outer radius of a drawn point. It is used as the margin from every
     * edge and as the least gap to a neighbour.
     */
    private final int pointOffset = POINT_STROKE_WIDTH + POINT_INSIDE_WIDTH / 2;
    private int mode = MODE_SIMPLE;
    private Point nearestPoint;
    private int nearestIndex = -1;
    /**
     * The picked point's position at touch down. Moves are added to this, not to the point's
     * current position, so the point does not jump to the finger.
     */
    private int nearestX;
    private int nearestY;
    private int touchDownX;
    private int touchDownY;

    public DragPointsView(Context context) {
        this(context, null);
    }

    public DragPointsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragPointsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokePaint.setColor(0xA3FFFFFF);
        strokePaint.setStrokeWidth(POINT_STROKE_WIDTH);
        strokePaint.setStyle(Paint.Style.STROKE);
        insidePaint.setColor(0xFF3AA7FF);
        proPaint.setColor(0xFFFFFFFF);
        linePaint.setColor(0xFFFFFFFF);
        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.STROKE);
        polygonPaint.setColor(0x33FFFFFF);
        numPaint.setColor(0xFFFFFFFF);
        numPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The valid area is the whole view with its top-left at 0,0, so the relative coordinates
        // of getPoints and setPoints currently equal view coordinates.
        validRect.set(0, 0, w, h);
        if (pendingPoints != null) {
            List<Point> given = pendingPoints;
            // pendingPoints is cleared before the call. If the width or height is 0, the area is
            // still empty and setPoints stores the points again to wait for a later size.
            pendingPoints = null;
            setPoints(given);
        } else if (points.isEmpty()) {
            // Defaults are made only when there are no points yet; a later resize leaves existing
            // points where they are, without rescaling.
            initPoints(w);
        }
    }

    private void initPoints(float width) {
        // For width 1000 the offsets are edge 69, inner 198, bottom 93 and top centre 68, so point
        // 0 lands at (16 + 69, 16 + 198) = (85, 214).
        int edgeOffset = (int) (0.069f * width);
        int innerOffset = (int) (0.19867f * width);
        int bottomOffset = (int) (0.0933f * width);
        // Order matters: 0 upper left, 1 top centre, 2 upper right, 3 lower right, 4 lower left.
        points.add(new Point(validRect.left + pointOffset + edgeOffset, validRect.top + pointOffset + innerOffset));
        points.add(new Point(validRect.centerX(), validRect.top + pointOffset + (int) (0.068f * width)));
        points.add(new Point(validRect.right - pointOffset - edgeOffset, validRect.top + pointOffset + innerOffset));
        points.add(new Point(validRect.right - pointOffset - innerOffset, validRect.bottom - pointOffset - bottomOffset));
        points.add(new Point(validRect.left + pointOffset + innerOffset, validRect.bottom - pointOffset - bottomOffset));
    }

    /**
     * Points relative to the valid area's top-left, in the order of getPoints.
     */
    public void setPoints(List<Point> given) {
        if (validRect.isEmpty()) {
            // Before layout the points are only stored; copying the list keeps later changes to
            // the caller's list out.
            pendingPoints = new ArrayList<>(given);
            return;
        }
        points.clear();
        for (Point p : given) {
            // Each point is shifted by the area's origin and clamped. The count is not checked,
            // but dragging reads indices 0 to 4, so it needs at least five points.
            int[] xy = clampToRect(p.x + validRect.left, p.y + validRect.top);
            points.add(new Point(xy[0], xy[1]));
        }
        invalidate();
    }

    public List<Point> getPoints() {
        // Returns new Point objects, so callers cannot move the view's points.
        List<Point> result = new ArrayList<>();
        for (Point p : points) {
            result.add(new Point(p.x - validRect.left, p.y - validRect.top));
        }
        return result;
    }

    public int[] getValidWH() {
        return new int[]{validRect.width(), validRect.height()};
    }

    private int[] clampToRect(int x, int y) {
        // Keeps a point pointOffset inside each edge; in a 1000-wide view, x = -5 becomes 16 and x
        // = 1000 becomes 984.
        x = Math.min(validRect.right - pointOffset, Math.max(validRect.left + pointOffset, x));
        y = Math.min(validRect.bottom - pointOffset, Math.max(validRect.top + pointOffset, y));
        return new int[]{x, y};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points.isEmpty()) {
            return;
        }
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        path.close();
        // Fill first, then the outline, then the circles, so the points cover the lines.
        canvas.drawPath(path, polygonPaint);
        canvas.drawPath(path, linePaint);
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            // A stroke of width 4 centred at radius 14 reaches out to 16, which is pointOffset.
            canvas.drawCircle(p.x, p.y, POINT_STROKE_WIDTH / 2f + POINT_INSIDE_WIDTH / 2f, strokePaint);
            canvas.drawCircle(p.x, p.y, POINT_INSIDE_WIDTH / 2f, insidePaint);
            canvas.drawCircle(p.x, p.y, POINT_PRO_RADIUS, proPaint);
            if (mode == MODE_DETAILED) {
                canvas.drawText(String.valueOf(i + 1), p.x + pointOffset, p.y - pointOffset, numPaint);
            }
        }
    }

    private void findNearest(int x, int y) {
        nearestPoint = null;
        nearestIndex = -1;
        // -1 marks that there is no candidate yet; squared distances in long avoid overflow and a
        // square root. Ties keep the lower index, and any touch picks a point however far away it
        // is.
        long best = -1;
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            long d = (long) (p.x - x) * (p.x - x) + (long) (p.y - y) * (p.y - y);
            if (best == -1 || d < best) {
                best = d;
                nearestPoint = p;
                nearestIndex = i;
            }
        }
        if (nearestPoint != null) {
            nearestX = nearestPoint.x;
            nearestY = nearestPoint.y;
        }
    }

    private void moveNearest(int x, int y) {
        // The drag distance is divided by 1.5 and truncated toward zero, so a finger moving 30 px
        // right moves the point 20 px.
        int toX = nearestX + (int) ((x - touchDownX) / 1.5f);
        int toY = nearestY + (int) ((y - touchDownY) / 1.5f);
        // Each case keeps the point pointOffset away from the neighbours it reads. For index 1,
        // with point 4 at x 200 and point 3 at x 800, x stays within 216..784. Edge clamping comes
        // after these bounds, so it wins over them.
        switch (nearestIndex) {
            case 0:
                toX = Math.min(toX, Math.min(points.get(4).x, points.get(1).x) - pointOffset);
                toY = Math.min(Math.max(toY, points.get(1).y + pointOffset), points.get(4).y - pointOffset);
                break;
            case 1:
                toX = Math.min(Math.max(toX, points.get(4).x + pointOffset), points.get(3).x - pointOffset);
                toY = Math.min(toY, Math.min(points.get(0).y, points.get(2).y) - pointOffset);
                break;
            case 2:
                toX = Math.max(toX, Math.max(points.get(1).x, points.get(3).x) + pointOffset);
                toY = Math.min(Math.max(toY, points.get(1).y + pointOffset), points.get(3).y - pointOffset);
                break;
            case 3:
                toX = Math.min(Math.max(toX, points.get(1).x + pointOffset), points.get(2).x - pointOffset);
                toY = Math.max(toY, Math.max(points.get(0).y, points.get(2).y) + pointOffset);
                break;
            case 4:
                toX = Math.min(Math.max(toX, points.get(0).x + pointOffset), points.get(1).x - pointOffset);
                toY = Math.max(toY, Math.max(points.get(0).y, points.get(2).y) + pointOffset);
                break;
            default:
                break;
        }
        int[] xy = clampToRect(toX, toY);
        // nearestPoint is the element held in points, so this moves it in place.
        nearestPoint.set(xy[0], xy[1]);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchDownY = y;
                findNearest(x, y);
                // Returning true claims the gesture, so the following move and up events arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (nearestPoint != null) {
                    moveNearest(x, y);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Drops the pick; a later move without a new down falls through to super.
                nearestPoint = null;
                nearestIndex = -1;
                invalidate();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
