/*
 * Custom view that shows five draggable points joined into an outlined, filled polygon inside a
 * vertical band of the view, and reports their positions relative to that band. Attributes are
 * read and paints built once in the constructor; the points are laid out lazily on the first draw,
 * when the view's size is known. A touch-down picks the point closest to the finger, each move
 * shifts it by two thirds of the finger's travel, clamped against neighbours and the band, and
 * lifting the finger clears the selection. Callers read the result through getPoints and
 * getValidWH.
 */
package com.lanronia.h6104.add;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanronia.h6104.R;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class DragPointsView extends View {
    private int pointStrokeWidth;//点边线宽度
    private int pointStrokeColor;//点边线颜色

    private int pointInsideWidth;//点内部宽度
    private int pointInsideColor;//点内部颜色

    private int pointProRadius;//点进度半经
    private int pointProColor;//点进度颜色

    private int pointLineWidth;//线宽
    private int pointLineColor;//线颜色

    private int chooseBgColor;//区域背景色

    /**
     * 有效区域的上部偏移
     */
    private int validHeightTop;
    /**
     * 有效区域的下部偏移
     */
    private int validHeightBottom;

    private int numColor;
    private int numSize;

    /**
     * 拖动线的宽度
     */
    private int dragWidth;
    /**
     * 拖动线的颜色
     */
    private int dragColor;

    /**
     * 点的偏移值，为了防止滑到边沿看不到拖动点
     */
    private int pointOffset;

    private Paint strokePaint;//点边线画笔
    private Paint insidePaint;//点的内部画笔
    private Paint polygonPaint;//多边形颜色画笔
    private Paint proPaint;//进度画笔
    private Paint linePaint;//线画笔
    private Paint numPaint;//显示数字画笔
    private Paint dragPaint;//拖动线的画笔

    /**
     * Paths are kept as fields and reset before each use, so drawing creates no new Path objects.
     */
    private Path linePath;//五点连线路径
    private Path polygonPath;//多边形填充路径
    private Path dragPath;//拖动线的路径

    /**
     * 有效点的区域
     */
    private Rect validRect;
    /**
     * 五个点
     */
    private List<Point> points = new ArrayList<>();

    /**
     * 手指按下时最近的点
     */
    private Point nearestPoint;
    /**
     * Position of the selected point at touch-down; moves add offsets to this snapshot rather than
     * to the current position, so rounding does not build up over many move events.
     */
    private int nearestX;
    private int nearestY;
    /**
     * Raw finger position during a drag, the far end of the drag line.
     */
    private Point dragPoint;
    /**
     * -1 means nothing is selected; otherwise 0 to 4 index into points.
     */
    private int nearestIndex = -1;
    private int touchDownX;
    private int touchDownY;

    /**
     * Attributes are read before paints are built because initPaints copies those values into the
     * paints and derives pointOffset from them.
     */
    public DragPointsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initPaints();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.h6104_DragPointsView);
        pointStrokeWidth = array.getDimensionPixelSize(R.styleable.h6104_DragPointsView_h6104_dpv_pointStokeWidth, 4);
        pointStrokeColor = array.getColor(R.styleable.h6104_DragPointsView_h6104_dpv_pointStokeColor, 0xA3FFFFFF);

        pointInsideWidth = array.getDimensionPixelSize(R.styleable.h6104_DragPointsView_h6104_dpv_pointInsideWidth, 24);
        pointInsideColor = array.getColor(R.styleable.h6104_DragPointsView_h6104_dpv_pointInsideColor, 0xFF3AA7FF);

        pointProRadius = array.getDimensionPixelSize(R.styleable.h6104_DragPointsView_h6104_dpv_pointProRadius, 4);
        pointProColor = array.getColor(R.styleable.h6104_DragPointsView_h6104_dpv_pointProColor, 0xFFFFFFFF);

        pointLineWidth = array.getDimensionPixelSize(R.styleable.h6104_DragPointsView_h6104_dpv_pointLineWidth, 2);
        pointLineColor = array.getColor(R.styleable.h6104_DragPointsView_h6104_dpv_pointLineColor, 0xFFFFFFFF);

        chooseBgColor = array.getColor(R.styleable.h6104_DragPointsView_h6104_dpv_chooseBgColor, 0x33FFFFFF);
        // The two vertical insets are fractions of the screen width, not of the view: on a 1080 px
        // wide screen a top value of 0.1 gives validHeightTop 108 px.
        int width = AppUtil.getScreenWidth();
        float top = array.getFloat(R.styleable.h6104_DragPointsView_h6104_dpv_validHeightTopPercentByW, 0);
        validHeightTop = (int) (top*width);
        float bottom = array.getFloat(R.styleable.h6104_DragPointsView_h6104_dpv_validHeightBottomPercentByW, 0);
        validHeightBottom = (int) (bottom*width);


        numColor = array.getColor(R.styleable.h6104_DragPointsView_h6104_dpv_numColor, 0xFFFFFFFF);
        numSize = array.getDimensionPixelSize(R.styleable.h6104_DragPointsView_h6104_dpv_numSize, 12);

        // Unlike the other sizes, dragWidth is read as a plain integer, not converted as a
        // dimension.
        dragWidth = array.getInteger(R.styleable.h6104_DragPointsView_h6104_dpv_dragWidth, 15);
        dragColor = array.getColor(R.styleable.h6104_DragPointsView_h6104_dpv_dragColor, 0xFF3AA7FF);

        // Every value has been copied into fields by now, so the array is not read after release.
        array.recycle();
    }

    private void initPaints() {
        //--初始化点边线画笔
        {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setColor(pointStrokeColor);
            strokePaint.setStrokeWidth(pointStrokeWidth);
            strokePaint.setStyle(Paint.Style.STROKE);
        }
        //--初始化点内部画笔
        {
            insidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            insidePaint.setColor(pointInsideColor);
            insidePaint.setStyle(Paint.Style.FILL);
        }

        //--初始化线画笔
        {
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStrokeWidth(pointLineWidth);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(pointLineColor);
        }
        //--初始化多边形画笔
        {
            polygonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            polygonPaint.setStyle(Paint.Style.FILL);
            polygonPaint.setColor(chooseBgColor);
        }
        //--初始化点中央进度直径画笔
        {
            proPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            proPaint.setStyle(Paint.Style.FILL);
            proPaint.setColor(pointProColor);
        }

        //--显示数字
        {
            numPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            numPaint.setColor(numColor);
            numPaint.setTextSize(numSize);
            Paint.FontMetrics fontMetrics = numPaint.getFontMetrics();
            float asc = fontMetrics.descent - fontMetrics.ascent;
        }
        //--拖动画笔
        {
            dragPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dragPaint.setColor(dragColor);
            dragPaint.setStyle(Paint.Style.FILL);
        }
        //--计算点的偏移量: 边线宽度 + 内部半径
        {
            // Keeps a point's whole circle inside the band: with the defaults, 4 + 24 / 2 = 16 px.
            pointOffset = (pointStrokeWidth + pointInsideWidth / 2);
        }


        linePath = new Path();
        polygonPath = new Path();

        validRect = new Rect();
        dragPath = new Path();
    }


    public DragPointsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragPointsView(Context context) {
        this(context, null);
    }

    /**
     * 更新位置，返回是否为有效响应
     */
    private boolean moveNearest(int x, int y) {
        // With no point selected the move is not consumed and onTouchEvent falls through to
        // default handling.
        if (null == nearestPoint) {
            return false;
        }
        // Travel is divided by 1.5, so a 90 px drag to the right moves the point 60 px.
        int offsetX = (int) ((x - touchDownX) / 1.5f);
        int offsetY = (int) ((y - touchDownY) / 1.5f);
        int toX = nearestX + offsetX;
        int toY = nearestY + offsetY;
        // Each index is then held a pointOffset gap from some of its neighbours, in the layout
        // order of initPoints: 0 upper left, 1 top centre, 2 upper right, 3 lower right, 4 lower
        // left.
        if (nearestIndex == 0) {
            toX = Math.min(toX, points.get(4).x - pointOffset);
            toX = Math.min(toX, points.get(1).x - pointOffset);

            toY = Math.max(toY, points.get(1).y + pointOffset);
            toY = Math.min(toY, points.get(4).y - pointOffset);
        } else if (nearestIndex == 1) {

            toX = Math.max(toX, points.get(4).x + pointOffset);
            toX = Math.min(toX, points.get(3).x - pointOffset);

            toY = Math.min(toY, points.get(0).y - pointOffset);
            toY = Math.min(toY, points.get(2).y - pointOffset);
        } else if (nearestIndex == 2) {

            toX = Math.max(toX, points.get(1).x + pointOffset);
            toX = Math.max(toX, points.get(3).x + pointOffset);

            toY = Math.max(toY, points.get(1).y + pointOffset);
            toY = Math.min(toY, points.get(3).y - pointOffset);
        } else if (nearestIndex == 3) {

            toX = Math.max(toX, points.get(1).x + pointOffset);
            toX = Math.min(toX, points.get(2).x - pointOffset);

            toY = Math.max(toY, points.get(0).y + pointOffset);
            toY = Math.max(toY, points.get(2).y + pointOffset);
        } else if (nearestIndex == 4) {

            toX = Math.max(toX, points.get(0).x + pointOffset);
            toX = Math.min(toX, points.get(1).x - pointOffset);

            toY = Math.max(toY, points.get(0).y + pointOffset);
            toY = Math.max(toY, points.get(2).y + pointOffset);
        }
        // The band clamp runs last, so it wins over a neighbour limit when the two disagree.
        int[] point = clampToRect(toX, toY);
        nearestPoint.set(point[0], point[1]);
        dragPoint.set(x, y);
        invalidate();
        return true;
    }

    /**
     * 把点裁剪在区间之中，防止越线
     */
    private int[] clampToRect(int x, int y) {
        // Keeps the centre pointOffset inside each band edge: a 1000 px wide band with pointOffset
        // 16 limits x to 16..984. If the band is narrower than twice pointOffset, the max-then-min
        // order leaves the value at right - pointOffset.
        int[] xy = new int[2];
        x = Math.min(validRect.right - pointOffset, Math.max(validRect.left + pointOffset, x));
        y = Math.min(validRect.bottom - pointOffset, Math.max(validRect.top + pointOffset, y));
        xy[0] = x;
        xy[1] = y;
        return xy;
    }

    /**
     * Linear scan with rounded Euclidean distance; on a tie the lower index wins because only a
     * strictly smaller distance replaces the pick. Before the first draw the list is empty, so
     * nothing is selected and nearestIndex stays -1.
     */
    private void findNearest(int x, int y) {
        Point point = new Point(x, y);
        int toIndex = -1;
        int size = points.size();
        Point mNearestPoint = null;
        int distance = -1;
        for (int i = 0; i < size; i++) {
            Point aPoint = points.get(i);
            int tempDistance = pointDistance(point, aPoint);
            if (distance == -1 || tempDistance < distance) {
                distance = tempDistance;
                mNearestPoint = aPoint;
                toIndex = i;
            }
        }
        nearestPoint = mNearestPoint;
        nearestIndex = toIndex;
        if (null != nearestPoint) {
            nearestX = nearestPoint.x;
            nearestY = nearestPoint.y;
        }
        if (dragPoint == null) {
            dragPoint = new Point();
        }
    }

    private int pointDistance(Point point, Point aPoint) {
        return distance(point.x, point.y, aPoint.x, aPoint.y);
    }

    /**
     * The square root is truncated: offsets of 3 and 4 px give 5, offsets of 1 and 1 give 1.
     */
    private int distance(int x1, int y1, int x2, int y2) {
        int a = Math.abs(x1 - x2);
        int b = Math.abs(y1 - y2);
        return (int) Math.sqrt(a * a + b * b);
    }


    /**
     * Order sets the layering: outline, then the translucent fill over it, then the points, then
     * the drag line on top. initPoints runs here because width and height are only known after
     * layout.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initPoints();
        drawLinePath(canvas);
        drawPolygon(canvas);
        drawPoints(canvas);
        drawDragLine(canvas);
    }

    private void initPoints() {
        // Layout happens once; later draws, even after a size change, keep the existing points.
        if (!points.isEmpty()){
            return;
        }
        int width = getWidth();
        int height = getHeight();
        LogInfra.Log.i("DragPointsView", "width = " + width + "  ; height = " + height + " ; validHeightTop = " + validHeightTop + " ; validHeightBottom = " + validHeightBottom + " ; pointOffset = " + pointOffset);
        validRect.set(0, validHeightTop, width, height - validHeightBottom);
        //--根据有效区域生成坐标，各偏移按宽度比例计算
        float viewWidth = width;
        // Example with a 1000 x 800 view, no insets and pointOffset 16: edgeOffset 69, innerOffset
        // 198 and bottomOffset 93, so the points land at (85, 214), (500, 84), (915, 214), (786,
        // 691) and (214, 691).
        int edgeOffset = (int) (0.069f * viewWidth);
        int innerOffset = (int) (0.19867f * viewWidth);
        Point p1 = new Point(validRect.left + pointOffset + edgeOffset, validRect.top + pointOffset + innerOffset);
        Point p2 = new Point(validRect.centerX(), validRect.top + pointOffset + (int) (0.068f * viewWidth));
        Point p3 = new Point(validRect.right - pointOffset - edgeOffset, validRect.top + pointOffset + innerOffset);
        int bottomOffset = (int) (viewWidth * 0.0933f);
        Point p4 = new Point(validRect.right - pointOffset - innerOffset, validRect.bottom - pointOffset - bottomOffset);
        Point p5 = new Point(validRect.left + pointOffset + innerOffset, validRect.bottom - pointOffset - bottomOffset);
        points.add(p1);
        points.add(p2);
        points.add(p3);
        points.add(p4);
        points.add(p5);
    }

    /**
     * Joins points in list order and closes back to the first, giving the pentagon outline.
     */
    private void drawLinePath(Canvas canvas) {
        boolean first = true;
        linePath.reset();
        for (Point point : points) {
            int x = point.x;
            int y = point.y;
            if (first) {
                linePath.moveTo(x, y);
                first = false;
                continue;
            }
            linePath.lineTo(x, y);
        }
        linePath.close();
        canvas.drawPath(linePath, linePaint);
    }

    private void drawPoints(Canvas canvas) {
        int i = 1;
        for (Point point : points) {
            drawPoint(canvas, point, i);
            i++;
        }
    }

    private void drawPoint(Canvas canvas, Point point, int index) {
        // Three concentric circles: a ring of radius pointStrokeWidth / 2 + pointInsideWidth / 2,
        // a filled disc, and a centre dot; with the defaults 14, 12 and 4 px, so the ring's outer
        // edge at 16 px equals pointOffset.
        int x = point.x;
        int y = point.y;
        //--绘制点边线
        canvas.drawCircle(x, y, pointStrokeWidth / 2 + pointInsideWidth / 2, strokePaint);
        //--绘制点内部
        canvas.drawCircle(x, y, pointInsideWidth / 2, insidePaint);
        //--绘制点中央
        canvas.drawCircle(x, y, pointProRadius, proPaint);
    }

    private void drawPolygon(Canvas canvas) {
        polygonPath.reset();
        boolean first = true;
        for (Point point : points) {
            int x = point.x;
            int y = point.y;
            if (first) {
                polygonPath.moveTo(x, y);
                first = false;
                continue;
            }
            polygonPath.lineTo(x, y);
        }
        polygonPath.close();
        canvas.drawPath(polygonPath, polygonPaint);
    }

    private void drawDragLine(Canvas canvas) {
        // Drawn only during a drag: a thin filled triangle from the selected point to the finger
        // and to a spot dragWidth px left of the finger.
        if (null != dragPoint && null != nearestPoint) {
            int failX = nearestPoint.x;
            int failY = nearestPoint.y;
            int toX = dragPoint.x;
            int toY = dragPoint.y;
            dragPath.reset();
            dragPath.moveTo(failX, failY);
            dragPath.lineTo(toX, toY);
            dragPath.lineTo(toX - dragWidth, toY);
            dragPath.close();
            canvas.drawPath(dragPath, dragPaint);
        }
    }

    /**
     * Returns new Point copies with the band's top-left as origin: with validHeightTop 108, a
     * point at (85, 322) is reported as (85, 214). The list is empty before the first draw.
     */
    public List<Point> getPoints() {
        List<Point> newPoints = new ArrayList<>();
        for (Point aPoint : points) {
            int doubleX = aPoint.x - validRect.left;
            int doubleY = aPoint.y - validRect.top;
            newPoints.add(new Point(doubleX, doubleY));
        }
        return newPoints;
    }

    /**
     * The band's size, the frame for getPoints; both values are 0 until the first draw sets
     * validRect.
     */
    public int[] getValidWH() {
        return new int[]{validRect.width(), validRect.height()};
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // ACTION_DOWN is always consumed so the view keeps receiving move and up events, even when
        // no point was picked.
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = x;
            touchDownY = y;
            findNearest(x, y);
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (moveNearest(x, y)) {
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Clearing both fields and redrawing removes the drag line, since drawDragLine needs
            // both non-null.
            nearestPoint = null;
            dragPoint = null;
            nearestIndex = -1;
            nearestX = -1;
            nearestY = -1;
            invalidate();
        }
        return super.onTouchEvent(event);
    }
}
