/*
 * Draws a grid of square cells that the user paints or erases by dragging, showing each painted
 * cell as a blurred circle of its color. Colors live in a sparse map keyed by row * columnCount +
 * column, which applyTouch edits and setColors/getColors exchange as {index, color} pairs. Grid
 * size and margins come from XML attributes, and onMeasure derives the height from the width.
 * onDraw builds the cell rectangles on its first pass, and applyTouch hit-tests against them.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;

public class ViewGraffiti extends View {

    /**
     * Maps cell index to color; a missing key or a stored value of 0 counts as unpainted.
     */
    private SparseIntArray cellColors = new SparseIntArray();
    private int brushColor;
    private boolean eraseMode;

    /**
     * Zero means unset, and defaultColor fills the background instead; setBaseColor never yields 0
     * because its alpha is at least 2.
     */
    private int baseColor;

    private Paint linePaint;
    private Paint fillPaint;
    private int rowCount;
    private int columnCount;
    private int defaultColor;
    private Point touchPoint = new Point();
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; MOVE events paint only while it is
     * set.
     */
    private boolean touching;
    private Rect gridBounds = new Rect();
    //格子左右的占比和格子上下的占比
    private float percentLr, percentTb;
    private Rect[][] cellRects;
    private BlurMaskFilter blurFilter;

    public ViewGraffiti(Context context) {
        this(context, null);
    }

    public ViewGraffiti(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewGraffiti(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Stores the given map itself, so later strokes write into the caller's instance; null leaves
     * no painted cells.
     */
    public void setColorMap(SparseIntArray colorMap) {
        cellColors.clear();
        if (null != colorMap) {
            this.cellColors = colorMap;
        }
        invalidate();
    }

    /**
     * Each entry is {cellIndex, color} and needs at least two elements; a repeated index keeps its
     * last color, and null or empty input clears all painting.
     */
    public void setColors(int[][] cells) {
        cellColors.clear();
        if (null == cells || cells.length <= 0) {
            invalidate();
            return;
        }
        SparseIntArray map = new SparseIntArray();
        for (int[] cell : cells) {
            map.put(cell[0], cell[1]);
        }
        cellColors = map;
        invalidate();
    }

    /**
     * Returns pairs in ascending index order, the shape setColors accepts, or null when nothing is
     * painted.
     */
    int[][] getColors() {
        int size = cellColors.size();
        if (size == 0) {
            return null;
        }
        int[][] cells = new int[size][2];
        for (int i = 0; i < size; i++) {
            cells[i] = new int[]{cellColors.keyAt(i), cellColors.valueAt(i)};
        }
        return cells;
    }

    public void setBaseColor(int transparent, int color) {
        int[] rgb = UtilColor.toRgbInts(color);
        // Opacity is a 1-100 percentage clamped into range and scaled to 0-255: 50 gives 127, 0 is
        // raised to 1 and gives 2, and 150 is cut to 100 and gives 255.
        int alpha = Math.min(100, Math.max(1, transparent));
        alpha = (alpha * 255) / 100;
        baseColor = Color.argb(alpha, rgb[0], rgb[1], rgb[2]);
        invalidate();
    }

    public void setBrush(int color, boolean erase) {
        this.brushColor = color;
        this.eraseMode = erase;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int startLrTb = (int) (width * percentLr);
        int startTb = (int) (width * percentTb);
        int gridWidth = width - startLrTb * 2;
        int cellWH = gridWidth / columnCount;
        int remainder = gridWidth % columnCount;
        // Half the leftover pixels shift the grid to centre it: width 1010 with margin 68 leaves
        // 874, cells of 72 use 864, so the remainder is 10, the offset is 5, and lines run from x
        // 73 to 937.
        int offset = remainder / 2;
        if (cellRects == null) {
            cellRects = new Rect[rowCount][columnCount];
            layoutGrid(width, startLrTb, startLrTb, startTb, offset);
        }

        // The glow's mask filter must be cleared first, or the background rectangle would be
        // blurred too.
        fillPaint.setMaskFilter(null);
        fillPaint.setColor(getBaseColor());
        canvas.drawRect(gridBounds, fillPaint);

        int startX = startLrTb + offset;
        int startY = startTb;
        int endX = width - startX;
        for (int hNum = 0; hNum < rowCount + 1; hNum++) {
            canvas.drawLine(startX, startY, endX, startY, linePaint);
            startY += cellWH;
        }
        // The loop left startY one cell past the last line, so stepping back gives the grid's
        // bottom edge.
        int endY = startY - cellWH;
        startY = startTb;
        for (int vNum = 0; vNum < columnCount + 1; vNum++) {
            canvas.drawLine(startX, startY, startX, endY, linePaint);
            if (vNum == columnCount) {
                startX = endX;
            } else {
                startX += cellWH;
            }
        }
        Rect rect;
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            for (int colIndex = 0; colIndex < columnCount; colIndex++) {
                rect = cellRects[rowIndex][colIndex];
                if (rect == null) {
                    continue;
                }
                int[] info = getCellInfo(rowIndex, colIndex);
                // Only painted cells get a circle; its radius is 0.6 of the cell width, so each
                // blurred circle spills into its neighbours.
                if (info[0] == 1) {
                    fillPaint.setColor(info[1]);
                    fillPaint.setMaskFilter(blurFilter);
                    canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() * 0.6f, fillPaint);
                }
            }
        }
    }

    /**
     * Returns {1, color} for a painted cell, otherwise {0, background color}; onDraw uses the
     * color only when the flag is 1.
     */
    private int[] getCellInfo(int rowIndex, int colIndex) {
        int index = cellIndex(rowIndex, colIndex);
        int color;
        if (cellColors != null && cellColors.size() > 0) {
            color = cellColors.get(index, 0);
            if (color != 0) {
                return new int[]{1, color};
            }
        }
        if (baseColor == 0) {
            return new int[]{0, defaultColor};
        } else {
            return new int[]{0, baseColor};
        }
    }

    /**
     * Cell width repeats onDraw's integer division, and height equals width so cells are square;
     * gridBounds covers exactly the cells and leaves out the remainder pixels.
     */
    private void layoutGrid(int width, int startLr, int endLr, int startTb, int offset) {
        int startX = startLr + offset;
        int cellWidth = (width - startLr - endLr) / columnCount;
        int cellHeight = cellWidth;

        int currentX = startX;
        int ltX = startX;
        int ltY = startTb;
        int brX = ltX + cellWidth;
        int brY = ltY + cellHeight;
        gridBounds.set(startX, startTb, startX + cellWidth * columnCount, startTb + cellHeight * rowCount);

        for (int hNum = 0; hNum < rowCount; hNum++) {
            ltX = currentX;
            brX = ltX + cellWidth;
            for (int vNum = 0; vNum < columnCount; vNum++) {
                cellRects[hNum][vNum] = new Rect(ltX, ltY, brX, brY);
                ltX += cellWidth;
                brX += cellWidth;
            }
            ltY += cellHeight;
            brY += cellHeight;
        }
        if (null == blurFilter) {
            blurFilter = new BlurMaskFilter(cellWidth * 0.6f, BlurMaskFilter.Blur.NORMAL);
        }
    }

    /**
     * A point outside every cell, such as in a margin, changes nothing but still triggers a
     * redraw.
     */
    private void applyTouch() {
        if (!touching) {
            return;
        }
        int x = this.touchPoint.x;
        int y = this.touchPoint.y;
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            for (int colIndex = 0; colIndex < columnCount; colIndex++) {
                if (cellRects[rowIndex][colIndex].contains(x, y)) {
                    int index = cellIndex(rowIndex, colIndex);
                    if (eraseMode) {
                        cellColors.delete(index);
                    } else {
                        cellColors.put(index, brushColor);
                    }
                }
            }
        }
        invalidate();
    }

    /**
     * Row-major index, e.g. row 2, column 3 with 12 columns gives 27; getColors and setColors use
     * the same key.
     */
    private int cellIndex(int rowIndex, int colIndex) {
        return rowIndex * columnCount + colIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int startLr = (int) (w * percentLr);
        int gridWidth = w - startLr * 2;
        int length = gridWidth / columnCount;
        int startTb = (int) (w * percentTb);
        int gridHeigth = length * rowCount;
        int h = gridHeigth + startTb * 2;
        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();
        // DOWN only records the point and claims the gesture by returning true; painting happens
        // on MOVE and UP, so a tap paints the cell where the finger lifts.
        if (action == MotionEvent.ACTION_DOWN) {
            touchPoint.x = x;
            touchPoint.y = y;
            touching = true;
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (touching) {
                // Stops a scrolling parent from taking over the drag once painting has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchPoint.x = x;
                touchPoint.y = y;
                applyTouch();
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (touching) {
                touchPoint.x = x;
                touchPoint.y = y;
                applyTouch();
                touching = false;
            }
            getParent().requestDisallowInterceptTouchEvent(false);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // Cancel repaints at the last recorded point, not at the cancel event's coordinates.
            if (touching) {
                applyTouch();
                touching = false;
            }
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(event);
    }

    private void readAttributes(@Nullable AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ViewGraffiti);
        rowCount = ta.getInt(R.styleable.ViewGraffiti_graffiti_row, 11);
        // Row and column counts are kept at least 1, so the divisions by columnCount in measuring
        // and drawing cannot divide by zero.
        rowCount = Math.max(1, rowCount);
        columnCount = ta.getInt(R.styleable.ViewGraffiti_graffiti_column, 12);
        columnCount = Math.max(1, columnCount);
        int lineW = ta.getDimensionPixelSize(R.styleable.ViewGraffiti_graffiti_lineW, 1);
        int lineColor = ta.getColor(R.styleable.ViewGraffiti_graffiti_lineColor, 0xFFC0C0C0);
        defaultColor = ta.getColor(R.styleable.ViewGraffiti_graffiti_defColor, 0xFFF3F3F3);
        // Both margins are fractions of the view's width, including the top and bottom one.
        percentLr = ta.getFloat(R.styleable.ViewGraffiti_graffiti_percent_lr, 0.068f);
        percentTb = ta.getFloat(R.styleable.ViewGraffiti_graffiti_percent_tb, 0.058667f);
        ta.recycle();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(lineW);
        linePaint.setColor(lineColor);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private int getBaseColor() {
        if (baseColor == 0) {
            return defaultColor;
        }
        return baseColor;
    }

}
