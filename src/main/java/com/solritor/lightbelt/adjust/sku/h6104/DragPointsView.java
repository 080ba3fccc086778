/*
 * Draws an editable five-point closed polygon and lets the user drag its corners with one finger.
 * On the first draw the view fixes a valid rectangle, the full width between top and bottom
 * margins read from attributes as fractions of the screen width, and seeds the points inside it.
 * onDraw then paints the outline, the filled interior, each point as three circles and, during a
 * drag, a triangle from the dragged point toward the finger. A touch-down picks the nearest point,
 * and move events shift it by two thirds of the finger travel, limited to the valid rectangle and,
 * for side points, to their half of it; up or cancel ends the drag. getPoints and getValidWH
 * report the result relative to the valid rectangle and hold data only after the first draw.
 */
package com.solritor.lightbelt.adjust.sku.h6104;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.lightbelt.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DragPointsView extends View {
    private static final String logTag;
    /**
     * Is 0 when nothing is dragged, 1 for the left points (index 0 and 4), 2 for the right points
     * (index 2 and 3) and 3 for the top middle point (index 1). Only 1 and 2 add a limit in
     * onDrag.
     */
    private int dragMode;
    /**
     * Corner points in view coordinates and in drawing order. The list is empty until the first
     * onDraw, and the polygon edges join the points in this order.
     */
    private List<Point> points;
    /**
     * Area the points may occupy: the full view width, from validHeightTop below the top edge to
     * validHeightBottom above the bottom edge. It is set only when the points are seeded.
     */
    private Rect validRect;
    private Path linePath;
    private Path chooseBgPath;
    private Path connectPath;
    private Paint pointStrokePaint;
    private Paint pointInsidePaint;
    private Paint lineStrokePaint;
    private Paint chooseBgPaint;
    private Paint numPaint;
    private Paint centerPaint;
    private Paint dragPaint;
    private int textBaseline;
    /**
     * Gap kept between a point's centre and the valid rectangle's edges. It is the stroke width
     * plus half the inner width, 4 + 24 / 2 = 16 px with the defaults.
     */
    private int pointOffset;
    /**
     * Finger position at touch-down; drag offsets are measured from here, not from the previous
     * move.
     */
    private int downX;
    private int downY;
    private Point selectedPoint;
    /**
     * Current finger position and the base of the drag triangle; it is null outside a drag.
     */
    private Point touchPoint;
    /**
     * Where the selected point stood at touch-down; both values are reset to -1 on release.
     */
    private int selectedOriginX;
    private int selectedOriginY;
    private int pointStrokeWidth;
    private int pointStrokeColor;
    private int pointInsideWidth;
    private int pointInsideColor;
    private int pointProRadius;
    private int pointProColor;
    private int pointLineWidth;
    private int pointLineColor;
    private int chooseBgColor;
    private int validHeightTop;
    private int validHeightBottom;
    private int numColor;
    private int numSize;
    private int dragWidth;
    private int dragColor;

    public DragPointsView(Context context) {
        this(context, (AttributeSet) null);
    }

    public DragPointsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragPointsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.points = new ArrayList();
        this.readAttributes(attrs);
        this.initPaints();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.lightbelt_DragPointsView);
        this.pointStrokeWidth = array.getDimensionPixelSize(R.styleable.lightbelt_DragPointsView_lightbelt_dpv_pointStokeWidth, 4);
        this.pointStrokeColor = array.getColor(R.styleable.lightbelt_DragPointsView_lightbelt_dpv_pointStokeColor, -1543503873);
        this.pointInsideWidth = array.getDimensionPixelSize(R.styleable.lightbelt_DragPointsView_lightbelt_dpv_pointInsideWidth, 24);
        this.pointInsideColor = array.getColor(R.styleable.lightbelt_DragPointsView_lightbelt_dpv_pointInsideColor, -12933121);
        this.pointProRadius = array.getDimensionPixelSize(R.styleable.lightbelt_DragPointsView_lightbelt_dpv_pointProRadius, 4);
        this.pointProColor = array.getColor(R.styleable.lightbelt_DragPointsView_lightbelt_dpv_pointProColor, -1);
        this.pointLineWidth = array.getDimensionPixelSize(R.styleable.lightbelt_DragPointsView_lightbelt_dpv_pointLineWidth, 2);
        this.pointLineColor = array.getColor(R.styleable.lightbelt_DragPointsView_lightbelt_dpv_pointLineColor, -1);
        this.chooseBgColor = array.getColor(R.styleable.lightbelt_DragPointsView_lightbelt_dpv_chooseBgColor, 872415231);
        int screenWidth = AppUtil.getScreenWidth();
        float validHeightTopPercentByW = array.getFloat(R.styleable.lightbelt_DragPointsView_lightbelt_dpv_validHeightTopPercentByW, 0.0F);
        // Both margins scale with the screen width rather than the view height: a fraction of 0.1
        // on a 1080 px wide screen gives 108 px. The default of 0 leaves no margin.
        this.validHeightTop = (int) ((float) screenWidth * validHeightTopPercentByW);
        float validHeightBottomPercentByW = array.getFloat(R.styleable.lightbelt_DragPointsView_lightbelt_dpv_validHeightBottomPercentByW, 0.0F);
        this.validHeightBottom = (int) ((float) screenWidth * validHeightBottomPercentByW);
        this.numColor = array.getColor(R.styleable.lightbelt_DragPointsView_lightbelt_dpv_numColor, Color.WHITE);
        this.numSize = array.getDimensionPixelSize(R.styleable.lightbelt_DragPointsView_lightbelt_dpv_numSize, 12);
        // Read as a plain integer, not a dimension, so it is used as raw pixels for the base of
        // the drag triangle.
        this.dragWidth = array.getInteger(R.styleable.lightbelt_DragPointsView_lightbelt_dpv_dragWidth, 15);
        this.dragColor = array.getColor(R.styleable.lightbelt_DragPointsView_lightbelt_dpv_dragColor, -12933121);
        array.recycle();
    }

    /**
     * Converts each point to coordinates relative to validRect's top-left corner; a view point
     * (85, 314) with validRect.top 100 becomes (85, 214). It returns new Point objects, so
     * changing them does not move the view's points, and before the first draw the list is empty.
     */
    public List<Point> getPoints() {
        List<Point> points = new ArrayList();
        Iterator iterator = this.points.iterator();

        while (iterator.hasNext()) {
            Point pot = (Point) iterator.next();
            int realX = pot.x - this.validRect.left;
            int realY = pot.y - this.validRect.top;
            points.add(new Point(realX, realY));
        }

        return points;
    }

    /**
     * Size of the area that getPoints coordinates refer to; both values are 0 before the first
     * draw, because validRect starts empty.
     */
    public int[] getValidWH() {
        return new int[]{this.validRect.width(), this.validRect.height()};
    }

    private void initPaints() {
        this.pointStrokePaint = new Paint(1);
        this.pointStrokePaint.setColor(this.pointStrokeColor);
        this.pointStrokePaint.setStrokeWidth((float) this.pointStrokeWidth);
        this.pointStrokePaint.setStyle(Paint.Style.STROKE);
        this.pointInsidePaint = new Paint(1);
        this.pointInsidePaint.setColor(this.pointInsideColor);
        this.pointInsidePaint.setStyle(Paint.Style.FILL);
        this.lineStrokePaint = new Paint(1);
        this.lineStrokePaint.setStrokeWidth((float) this.pointLineWidth);
        this.lineStrokePaint.setStyle(Paint.Style.STROKE);
        this.lineStrokePaint.setColor(this.pointLineColor);
        this.chooseBgPaint = new Paint(1);
        this.chooseBgPaint.setStyle(Paint.Style.FILL);
        this.chooseBgPaint.setColor(this.chooseBgColor);
        this.centerPaint = new Paint(1);
        this.centerPaint.setStyle(Paint.Style.FILL);
        this.centerPaint.setColor(this.pointProColor);
        this.numPaint = new Paint(1);
        this.numPaint.setColor(this.numColor);
        this.numPaint.setTextSize((float) this.numSize);
        Paint.FontMetrics fontMetrics = this.numPaint.getFontMetrics();
        this.textBaseline = (int) ((fontMetrics.descent - fontMetrics.ascent) / 2.0F + fontMetrics.ascent);
        this.dragPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dragPaint.setColor(this.dragColor);
        this.dragPaint.setStyle(Paint.Style.FILL);
        this.pointOffset = this.pointStrokeWidth + this.pointInsideWidth / 2;
        this.linePath = new Path();
        this.chooseBgPath = new Path();
        this.validRect = new Rect();
        this.connectPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Seeding happens here because the width and height are only known once the view is laid
        // out.
        this.initDefaultPoints();
        // The drawing order sets the stacking: the fill covers the outline, the points sit above
        // both, and the drag triangle is on top.
        this.drawLinePath(canvas);
        this.drawChooseBg(canvas);
        this.drawPoints(canvas);
        this.drawDragLine(canvas);
    }

    private void drawDragLine(Canvas canvas) {
        // Drawn only between a touch-down that selected a point and the release.
        if (this.touchPoint != null && this.selectedPoint != null) {
            int fromX = this.selectedPoint.x;
            int fromY = this.selectedPoint.y;
            int toX = this.touchPoint.x;
            int toY = this.touchPoint.y;
            this.connectPath.reset();
            this.connectPath.moveTo((float) fromX, (float) fromY);
            this.connectPath.lineTo((float) toX, (float) toY);
            // The third corner lies dragWidth pixels left of the finger, giving a thin triangle
            // with its apex on the dragged point; a finger at (300, 400) with width 15 gives a
            // base from (285, 400) to (300, 400).
            this.connectPath.lineTo((float) (toX - this.dragWidth), (float) toY);
            this.connectPath.close();
            canvas.drawPath(this.connectPath, this.dragPaint);
        }

    }

    // Places the five default points, proportional to the view width, on first draw.
    private void initDefaultPoints() {
        // Runs only while the list is empty, so validRect and the points are fixed at the first
        // draw, and a later size change moves neither.
        if (this.points.isEmpty()) {
            {
                int width = this.getWidth();
                int height = this.getHeight();
                LogInfra.Log.i(DragPointsView.logTag, "width = " + width + "  ; height = " + height + " ; validHeightTop = " + this.validHeightTop + " ; validHeightBottom = " + this.validHeightBottom + " ; pointOffset = " + this.pointOffset);
                // Every offset below, the vertical ones included, is a fraction of the width.
                // Example with a 1000 x 800 view, no margins and pointOffset 16: validRect is (0,
                // 0, 1000, 800), the first point is (16 + 69, 16 + 198) = (85, 214), and the third
                // mirrors it at (915, 214).
                this.validRect.set(0, this.validHeightTop, width, height - this.validHeightBottom);
                float x1Ex = 0.069F;
                float y1Ex = 0.19867F;
                float x21Ex = 0.0933F;
                float x22Ex = 0.068F;
                int x;
                int y;
                Point point;
                x = this.validRect.left + this.pointOffset + (int) ((float) width * x1Ex);
                y = this.validRect.top + this.pointOffset + (int) ((float) width * y1Ex);
                point = new Point(x, y);

                // The top middle point sits exactly on the horizontal centre; in the 1000 x 800
                // example it lands at (500, 16 + 68) = (500, 84).
                x = this.validRect.centerX();
                y = this.validRect.top + this.pointOffset + (int) ((float) width * x22Ex);
                Point point1 = new Point(x, y);

                x = this.validRect.right - this.pointOffset - (int) ((float) width * x1Ex);
                y = this.validRect.top + this.pointOffset + (int) ((float) width * y1Ex);
                Point point2 = new Point(x, y);

                // The bottom two points mirror each other; in the 1000 x 800 example they land at
                // (1000 - 16 - 198, 800 - 16 - 93) = (786, 691) and at (214, 691).
                x = this.validRect.right - this.pointOffset - (int) ((float) width * y1Ex);
                y = this.validRect.bottom - this.pointOffset - (int) ((float) width * x21Ex);
                Point point3 = new Point(x, y);

                x = this.validRect.left + this.pointOffset + (int) ((float) width * y1Ex);
                y = this.validRect.bottom - this.pointOffset - (int) ((float) width * x21Ex);
                Point point4 = new Point(x, y);
                this.points.add(point);
                this.points.add(point1);
                this.points.add(point2);
                this.points.add(point3);
                this.points.add(point4);
            }
        }
    }

    private void drawPoints(Canvas canvas) {
        int index = 1;

        for (Iterator iterator = this.points.iterator(); iterator.hasNext(); ++index) {
            Point point = (Point) iterator.next();
            this.drawPoint(canvas, point, index);
        }

    }

    private void drawPoint(Canvas canvas, Point point, int index) {
        int x = point.x;
        int y = point.y;
        float fx = (float) x;
        float fy = (float) y;
        // Three concentric circles. First a ring whose stroke centre is half the stroke plus half
        // the inner width out, so its outer edge reaches exactly pointOffset (2 + 12 + 2 = 16 with
        // the defaults). Then a filled disc of half the inner width, and finally a centre dot of
        // pointProRadius.
        int radius = this.pointStrokeWidth / 2 + this.pointInsideWidth / 2;
        canvas.drawCircle(fx, fy, (float) radius, this.pointStrokePaint);
        canvas.drawCircle(fx, fy, (float) (this.pointInsideWidth / 2), this.pointInsidePaint);
        canvas.drawCircle(fx, fy, (float) this.pointProRadius, this.centerPaint);

    }

    private void drawChooseBg(Canvas canvas) {
        // Follows the same closed path as the outline, but filled, so it covers the polygon's
        // interior.
        this.chooseBgPath.reset();
        boolean first = true;
        Iterator iterator = this.points.iterator();

        while (iterator.hasNext()) {
            Point point = (Point) iterator.next();
            int x = point.x;
            int y = point.y;
            if (first) {
                first = false;
                this.chooseBgPath.moveTo((float) x, (float) y);
            } else {
                this.chooseBgPath.lineTo((float) x, (float) y);
            }
        }

        this.chooseBgPath.close();
        canvas.drawPath(this.chooseBgPath, this.chooseBgPaint);
    }

    private void drawLinePath(Canvas canvas) {
        this.linePath.reset();
        boolean first = true;
        Iterator iterator = this.points.iterator();

        while (iterator.hasNext()) {
            Point point = (Point) iterator.next();
            int x = point.x;
            int y = point.y;
            if (first) {
                first = false;
                this.linePath.moveTo((float) x, (float) y);
            } else {
                this.linePath.lineTo((float) x, (float) y);
            }
        }

        // close() adds the edge from the last point back to the first.
        this.linePath.close();
        canvas.drawPath(this.linePath, this.lineStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();
        // The action codes are 0 for ACTION_DOWN, 2 for ACTION_MOVE, 1 for ACTION_UP and 3 for
        // ACTION_CANCEL; getAction is not masked, so secondary-pointer actions match none of them.
        // Returning true on down is what makes the view receive the following move and up events.
        if (action == 0) {
            this.downX = eventX;
            this.downY = eventY;
            this.selectNearestPoint(this.downX, this.downY);
            return true;
        } else if (action == 2) {
            // A move with no selected point falls through to View's default handling.
            if (this.onDrag(eventX, eventY)) {
                return true;
            }
        } else if (action == 1 || action == 3) {
            // Ends the drag by clearing the selection and the triangle, then redraws so the
            // triangle disappears; the moved point keeps its new position.
            this.selectedPoint = null;
            this.touchPoint = null;
            this.selectedOriginX = -1;
            this.selectedOriginY = -1;
            this.dragMode = 0;
            this.invalidate();
        }

        return super.onTouchEvent(event);
    }

    private boolean onDrag(int eventX, int eventY) {
        if (this.selectedPoint == null) {
            return false;
        }
        // Offsets are taken from touch-down and applied to the point's touch-down position, so
        // rounding does not build up across move events.
        int moveX = eventX - this.downX;
        int moveY = eventY - this.downY;

        // The point moves slower than the finger.
        int toX = this.selectedOriginX + (int) (moveX / 1.5F);
        // Example: a 30 px finger move gives 30 / 1.5 = 20 px, and because the cast truncates
        // toward zero, -31 gives -20.
        int toY = this.selectedOriginY + (int) (moveY / 1.5F);

        // Left-side points stay left of the center, right-side points right of it.
        switch (dragMode) {
            // Example with validRect.centerX() 500 and pointOffset 16: left points stop at x 484
            // and right points at x 516, so neither side can cross the middle.
            case 1: {
                toX = Math.min(toX, validRect.centerX() - pointOffset);
                break;
            }
            case 2: {
                toX = Math.max(toX, validRect.centerX() + pointOffset);
                break;
            }
        }
        // After that, each point in any mode is clamped to the valid rectangle inset by
        // pointOffset.
        int[] toPos = this.clampToValid(toX, toY);
        // This changes the Point stored in points itself, so the next onDraw and getPoints see the
        // new position.
        this.selectedPoint.set(toPos[0], toPos[1]);
        this.touchPoint.set(eventX, eventY);
        this.invalidate();
        return true;
    }

    private int[] clampToValid(int toX, int toY) {
        int[] dot = new int[2];
        // Example with validRect (0, 100, 1000, 900) and pointOffset 16: x is held in 16..984 and
        // y in 116..884, so (-50, 950) becomes (16, 884).
        int x = Math.min(this.validRect.right - this.pointOffset, Math.max(this.validRect.left + this.pointOffset, toX));
        int y = Math.min(this.validRect.bottom - this.pointOffset, Math.max(this.validRect.top + this.pointOffset, toY));
        dot[0] = x;
        dot[1] = y;
        return dot;
    }

    /**
     * Picks the closest point however far away the touch is, so any touch-down starts a drag once
     * points exist. On equal distances the earlier index wins, because only a strictly smaller
     * distance replaces the choice.
     */
    private void selectNearestPoint(int downX, int downY) {
        Point pot = new Point(downX, downY);
        int count = this.points.size();
        Point nearestPot = null;
        int index = -1;
        int nearestD = -1;

        for (int i = 0; i < count; ++i) {
            Point itp = (Point) this.points.get(i);
            int newD = this.pointDistance(pot, itp);
            if (nearestD == -1 || newD < nearestD) {
                nearestD = newD;
                nearestPot = itp;
                index = i;
            }
        }

        // index stays -1 only when points is empty, that is before the first draw; then no point
        // is selected and dragMode is 0.
        if (index != -1) {
            if (index == 0 || index == 4) {
                this.dragMode = 1;
            } else if (index == 2 || index == 3) {
                this.dragMode = 2;
            } else if (index == 1) {
                this.dragMode = 3;
            }
        } else {
            this.dragMode = 0;
        }

        this.selectedPoint = nearestPot;
        if (this.selectedPoint != null) {
            this.selectedOriginX = this.selectedPoint.x;
            this.selectedOriginY = this.selectedPoint.y;
        }

        // The new touchPoint stays at (0, 0) until onDrag sets it to the finger position.
        if (this.touchPoint == null) {
            this.touchPoint = new Point();
        }

    }

    private int pointDistance(Point p1, Point p2) {
        return this.distance(p1.x, p1.y, p2.x, p2.y);
    }

    private int distance(int x1, int y1, int x2, int y2) {
        int absX = Math.abs(x1 - x2);
        int absY = Math.abs(y1 - y2);
        // Euclidean distance truncated to an int; offsets of 3 and 4 give 5, and offsets of 1 and
        // 1 give 1.
        return (int) Math.sqrt((double) (absX * absX + absY * absY));
    }

    static {
        logTag = DragPointsView.class.getSimpleName();
    }
}
