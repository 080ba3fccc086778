/*
 * Paints a rounded background split into equal segments by thin vertical lines, using one of two
 * layouts chosen on each draw. When segmentCounts has two or more entries, drawSegmentRows fills
 * the whole view and stacks rows, each with its own segment count. Otherwise drawSegmentColumns
 * draws a vertically centred pill with segmentNum segments. Sizes in design units are scaled by
 * screen width through scaleDimen, while lineWidth is read as pixels. The two setSpiltNum
 * overloads feed the two layouts and ask for a redraw.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2home.R;
import com.solritor.base2app.util.AppUtil;

public class SpiltBgView extends View {
    private int backgroundColor = 0xFFF3F3F3;
    /**
     * Segment counts per row for the row layout. Null, or fewer than two entries, selects the
     * column layout.
     */
    private int segmentCounts[];
    private int dimenBase = 375;
    private int cornerRadius = 22;
    private int segmentNum = 2;
    private int lineColor = 0xffcccccc;
    /**
     * In pixels, unlike the other size fields, and never scaled.
     */
    private int lineWidth = 2;
    private int linePadding = 5;
    private int lineSpacing = 8;

    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF bounds = new RectF();


    public SpiltBgView(Context context) {
        this(context, null);
    }

    public SpiltBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void drawSegmentRows(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int radius = scaleDimen(cornerRadius);
        int lineSpacing = scaleDimen(this.lineSpacing);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        int hhh = height / 2;

        bounds.set(0, 0, width, height);
        canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);

        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(lineWidth);
        // 每一行绘制竖向分隔线
        int padding = scaleDimen(linePadding);
        int y1 = padding;
        // Each row gets padding above and below. Example: height 200, two rows and padding 10 give
        // perH (200 - 40) / 2 = 80, so the rows span y 10 to 90 and 110 to 190.
        int perH = (height - segmentCounts.length * padding * 2) / (segmentCounts.length);
        for (int k = 0; k < segmentCounts.length; k++) {
            int count = segmentCounts[k];
            // A count of n gives n - 1 lines at steps of width / n; a count of 1 draws no line.
            int xdis = width / count;
            int xPos = xdis;
            for (int i = 0; i < count - 1; i++) {
                canvas.drawLine(xPos, y1, xPos, y1 + perH, linePaint);
                xPos += xdis;
            }

            // Skips the row height plus this row's bottom padding and the next row's top padding.
            y1 += perH;
            y1 += padding * 2;
        }
    }

    private void drawSegmentColumns(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int w = width / 2;
        int h = height / 2;
        // Half the pill's height and also its corner radius, so both ends are semicircles.
        int barHeight = scaleDimen(cornerRadius);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        bounds.set(0, h - barHeight, width, h + barHeight);
        canvas.drawRoundRect(bounds, barHeight, barHeight, backgroundPaint);

        if (segmentNum > 1) {
            linePaint.setColor(lineColor);
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setStrokeWidth(lineWidth);
            // 绘制竖向分隔线
            int yPos = scaleDimen(linePadding);
            // Example: width 300 and segmentNum 3 give lines at x 100 and 200.
            int xdis = width / segmentNum;
            int xPos = xdis;
            for (int i = 0; i < segmentNum - 1; i++) {
                // Lines run the full view height minus linePadding at each end, not only the
                // height of the pill.
                canvas.drawLine(xPos, yPos, xPos, height - yPos, linePaint);
                xPos += xdis;
            }
        }

    }

    private int scaleDimen(int dimen) {
        return AppUtil.getScreenWidth() * dimen / dimenBase;
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SpiltBgView);
        backgroundColor = typedArray.getColor(R.styleable.SpiltBgView_spiltBg_color, backgroundColor);
        lineColor = typedArray.getColor(R.styleable.SpiltBgView_spiltBg_line_color, lineColor);
        dimenBase = typedArray.getInt(R.styleable.SpiltBgView_spiltBg_dimen_base, dimenBase);
        cornerRadius = typedArray.getInt(R.styleable.SpiltBgView_spiltBg_dimen_radius, cornerRadius);
        segmentNum = typedArray.getInt(R.styleable.SpiltBgView_spiltBg_num, segmentNum);
        linePadding = typedArray.getInt(R.styleable.SpiltBgView_spiltBg_dimen_line_padding, linePadding);
        // Read with getDimensionPixelSize, so this attribute is a real dimension while the others
        // are design units.
        lineWidth = typedArray.getDimensionPixelSize(R.styleable.SpiltBgView_spiltBg_line_width, lineWidth);
        lineSpacing = typedArray.getInt(R.styleable.SpiltBgView_spiltBg_dimen_line_space, lineSpacing);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The row layout needs at least two counts.
        if (segmentCounts != null && segmentCounts.length > 1) {
            drawSegmentRows(canvas);
        } else {
            if (segmentCounts != null && segmentCounts.length == 1) {
                // A single count is written into the field itself, so it persists and replaces any
                // value set through setSpiltNum(int).
                segmentNum = segmentCounts[0];
            }
            drawSegmentColumns(canvas);
        }
    }

    public void setSpiltNum(int segmentNum) {
        // Shown only while segmentCounts is null or empty; a one-entry array overwrites it on the
        // next draw.
        this.segmentNum = segmentNum;
        invalidate();
    }

    public void setSpiltNum(int[] segmentCounts) {
        // Keeps the array reference, so later changes the caller makes to it appear on the next
        // draw.
        this.segmentCounts = segmentCounts;
        invalidate();
    }

    public SpiltBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }
}
