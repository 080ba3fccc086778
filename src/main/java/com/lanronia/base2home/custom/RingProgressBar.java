/*
 * Draws a pill-shaped track, a straight top and bottom edge joined by two semicircles, centred in
 * the view, and overlays it with a progress stroke. The stroke starts at the top centre and runs
 * clockwise for percent of the outline's length. Size and colours come from XML attributes, and
 * setPercent or setProgress updates the fraction and redraws.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2home.R;
import com.solritor.base2app.util.AppUtil;

public class RingProgressBar extends View {
  private Paint paint;
  private int baseColor;
  private int secondColor;
  private int ringWidth;
  private float percent;
  private int roundRadius;
  private int rectangleWidth;

  private RectF bounds;
  private Path path;
  private PathMeasure pathMeasure;
    private Path segmentPath;
    private RectF arcRect;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    private void readAttributes(AttributeSet attrs) {
        int dimensionType = 0;
        float dialRadiusPercent = 0.0f;
        float dialRectangleWPercent = 0.2f;
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RingProgressBar);
        ringWidth = array.getDimensionPixelSize(R.styleable.RingProgressBar_ringPb_ringW, 2);
        baseColor = array.getColor(R.styleable.RingProgressBar_ringPb_baseColor, 0xffdcefff);
        secondColor = array.getColor(R.styleable.RingProgressBar_ringPb_secondColor, 0xff3aa7ff);
        percent = array.getFloat(R.styleable.RingProgressBar_ringPb_percent, 0f);
        dimensionType = array.getInt(R.styleable.RingProgressBar_ringPb_dimensionType, 0);
        // Type 1 takes sizes as fractions of the screen width; on a 1080px screen a rectangle
        // percent of 0.2 gives 216px.
        if (dimensionType == 1) {
            dialRadiusPercent = array.getFloat(R.styleable.RingProgressBar_ringPb_roundRadiusPercent, 0.0f);
            dialRectangleWPercent = array.getFloat(R.styleable.RingProgressBar_ringPb_roundRectangleWPercent, 0.2f);
            float screenWidth = (float)AppUtil.getScreenWidth();
            roundRadius = (int)(dialRadiusPercent * screenWidth);
            rectangleWidth = (int)(dialRectangleWPercent * screenWidth);
        } else {
        roundRadius = array.getDimensionPixelSize(R.styleable.RingProgressBar_ringPb_roundRadius, 10);
        rectangleWidth = array.getDimensionPixelSize(R.styleable.RingProgressBar_ringPb_rectangleW, 100);
        }
        array.recycle();
    }

    public RingProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

  public RingProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    bounds = new RectF();
      path = new Path();
      pathMeasure = new PathMeasure();
    segmentPath = new Path();
  arcRect = new RectF();

    readAttributes(attrs);

  }

  public void setPercent(float percent) {
    // Clamped so out-of-range input draws an empty or full ring: 1.4 becomes 1 and -0.2 becomes 0.
    this.percent = Math.max(0f, Math.min(1f, percent));
    invalidate();
  }

  public void setProgress(long max, long progress) {
    // max is raised to at least 1 to avoid dividing by zero; max 200 and progress 50 give 0.25,
    // and max 0 with progress 5 gives 5, which is clamped to 1.
    setPercent((1f * progress) / Math.max(1, max));
  }

  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    //绘制到圆环上
    int viewWidth = getWidth();
    int viewHeight = getHeight();

    // With width 400, rectangleWidth 100 and roundRadius 10 this gives left 150 and right 260.
    // bounds.left is 140, so the outline spans 120 = rectangleWidth + 2 * roundRadius and is
    // centred on x = 200.
    int left = (viewWidth - rectangleWidth) / 2;
    int top = (viewHeight - 2 * roundRadius) / 2;
    int right = viewWidth / 2 + rectangleWidth / 2 + roundRadius;
    int bottom = viewHeight / 2 + roundRadius;
    bounds.set(left - roundRadius, top, right, bottom);

    //先移动回到中点
    path.reset();
    // Starting at the top centre makes that point the origin of the progress segment.
    path.moveTo(bounds.centerX(), bounds.top);
    //然后画右边的直线
    path.lineTo(bounds.left + bounds.width() - roundRadius, bounds.top);
    //右边半圆
    arcRect.set(bounds.right - roundRadius * 2, bounds.top, bounds.right, bounds.bottom);
    // Sweeps from -90 to 90 degrees, the right semicircle from the top edge down to the bottom
    // edge.
    path.arcTo(arcRect, -90, 180);
    //回到左下角
    path.lineTo(bounds.left + roundRadius, bounds.bottom);
    //左边半圆
    arcRect.set(bounds.left, bounds.top, bounds.left + roundRadius * 2, bounds.bottom);
    // Sweeps from 90 to 270 degrees, the left semicircle from bottom back up to top.
    path.arcTo(arcRect, 90, 180);

    // Closing joins the left arc's end back to the top centre, completing the outline.
    path.close();
    //画基本环
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(ringWidth);
    paint.setColor(baseColor);
    canvas.drawPath(path, paint);

    //画进度环
    paint.setColor(secondColor);
    segmentPath.reset();
    pathMeasure.setPath(path, false);
    // The length is truncated to int before scaling, then truncated again: a length of 330.8 at
    // 0.5 gives 165.
    int segmentEndPos = (int)((int)pathMeasure.getLength() * percent);
    // startWithMoveTo is true so the segment begins with a moveTo at its start point.
    pathMeasure.getSegment(0, segmentEndPos, segmentPath, true);
    canvas.drawPath(segmentPath, paint);
  }
}
