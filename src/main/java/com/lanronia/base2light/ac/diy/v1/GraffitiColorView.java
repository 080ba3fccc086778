/*
 * A custom View that draws a power icon beside a horizontal bar split into segmentCount cells, and
 * lets the user drag sideways to paint a run of cells in the edit colour or erase them. All
 * geometry is kept in design units, and scale converts them to pixels from the screen width.
 * During a drag, the touched cells are previewed in pendingColors, and the drag is committed to
 * cellColors on release; erasing removes cells at once. onDraw paints the icon, then the tinted
 * bar, the border and the cells. getColorMap and setColorMap convert the cells to and from a map
 * of colour to cell indices.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class GraffitiColorView extends View {
    private Paint fillPaint;
    private Paint strokePaint;
    /**
     * Colour of the bar under the cells; the XML attribute or setAlphaColor can replace it.
     */
    private int defaultColor = ResUtil.getColor(R.color.FFFFFFFF);
    private final int strokeColor = ResUtil.getColor(R.color.ui_color_block_style_10_2);
    private int editColor = ResUtil.getColor(R.color.red);
    private int startX;
    private int lastX;
    private int lastY;
    private boolean dragging;
    /**
     * Design width that geometry values are expressed against; scale maps a value in these units
     * to pixels across the current screen width.
     */
    private int dimenBase = 375;
    private Bitmap iconBitmap;
    /**
     * Bar opacity as a percentage; drawBar clamps it to 1..100.
     */
    private int alpha = 100;
    /**
     * Bar size in design units; the bar's top-left corner is (percentLeft, percentTop).
     */
    private int rectHeight = 32;
    private int rectWidth = 300;
    private int percentLeft = 45;
    private int percentTop = 14;
    private int bitmapSize = 12;
    private int bitmapLeft = 28;
    private int bitmapTop = 24;
    /**
     * Number of equal cells across the bar; setIcNum replaces it and clears all colours.
     */
    private int segmentCount = 30;
    /**
     * Committed colour per cell index; a cell without an entry shows the bar colour.
     */
    private final Map<Integer, Integer> cellColors = new HashMap<>();
    private Rect barRect = new Rect();
    private Rect borderRect = new Rect();
    private boolean eraseMode;
    /**
     * Preview colours for the drag in progress; these are rebuilt on every move and cleared on
     * release or cancel.
     */
    private final Map<Integer, Integer> pendingColors = new HashMap<>();

    public GraffitiColorView(Context context) {
        this(context, null);
    }

    public GraffitiColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraffitiColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Substitutes a theme colour when the colour is 0 or equals UtilColor.rgbToArgb(1,1,1); any
     * other colour passes through unchanged.
     */
    private int resolveColor(int color){
        return color == 0 || color == UtilColor.rgbToArgb(1,1,1) ? ResUtil.getColor(R.color.ui_color_block_style_10_3) : color;
    }
    private void drawBar(Canvas canvas) {
        fillPaint.setMaskFilter(null);
        int[] rgb = UtilColor.toRgbInts(resolveColor(defaultColor));
        // The percentage becomes an 8-bit alpha by integer arithmetic, e.g. 50 gives 50*255/100 =
        // 127, and 0 or less is treated as 1, which gives 2.
        int argb = Color.argb((Math.min(100, Math.max(1, alpha))) * 255 / 100, rgb[0], rgb[1], rgb[2]);
        fillPaint.setColor(argb);
        canvas.drawRect(barRect, fillPaint);
    }

    private void drawIcon(Canvas canvas) {
        if(iconBitmap != null){
            canvas.drawBitmap(iconBitmap, scale(bitmapLeft),scale(bitmapTop),null);
        }
    }

    private void drawCells(Canvas canvas) {
        // Integer division leaves a remainder, e.g. a 864 px bar over 30 cells gives 28 px cells
        // covering 840 px. For that reason the last cell's right edge is taken from the bar's own
        // right edge, so it absorbs the leftover pixels.
        int cellWidth = scale(rectWidth) / segmentCount;
        fillPaint.setMaskFilter(null);
        // Preview cells are drawn first, and the loop below skips any index that has a preview.
        // The drag preview therefore wins over the committed colour of the same cell.
        for (Integer index : pendingColors.keySet()) {
            Integer color = pendingColors.get(index);
            if(color == null){
                continue;
            }
            fillPaint.setColor(resolveColor(color));
            int right;
            if (index == segmentCount - 1) {
                right = scale(percentLeft + rectWidth);
            } else {
                right = scale(percentLeft) + (index + 1) * cellWidth;
            }
            Rect rect = new Rect(scale(percentLeft) + index * cellWidth, scale(percentTop), right, scale(percentTop + rectHeight));
            canvas.drawRect(rect, fillPaint);
        }
        for (Integer index : cellColors.keySet()) {
            Integer color = pendingColors.get(index);
            if(color != null){
                continue;
            }
            color = cellColors.get(index);
            if(color == null){
                continue;
            }
            fillPaint.setColor(resolveColor(color));
            int right;
            if (index == segmentCount - 1) {
                right = scale(percentLeft + rectWidth);
            } else {
                right = scale(percentLeft) + (index + 1) * cellWidth;
            }
            Rect rect = new Rect(scale(percentLeft) + index * cellWidth, scale(percentTop), right, scale(percentTop + rectHeight));
            canvas.drawRect(rect, fillPaint);
        }
    }

    private void drawBorder(Canvas canvas){
        canvas.drawRect(borderRect, strokePaint);
    }

    /**
     * Multiplies before dividing so truncation happens only once; e.g. on a 1080 px screen with
     * base 375, 300 units give 1080*300/375 = 864 px.
     */
    private int scale(int w) {
        return AppUtil.getScreenWidth() * w / dimenBase;
    }

    /**
     * Returns the sorted indices of cells that the span between two x positions covers. A cell
     * counts if its right edge lies inside [min, max], or if it spans the whole range (left <= min
     * and right >= max). Example with left 129 and 28 px cells, for the span 150..200: cell 0
     * (129..157) and cell 1 (157..185) are included. Cell 2 (185..213) is not, because its right
     * edge passes 200 but it does not contain 150.
     */
    private Set<Integer> cellsBetween(int u1, int u2) {
        Set<Integer> set = new TreeSet<>();
        int cellWidth = scale(rectWidth) / segmentCount;
        int min = Math.min(u1, u2);
        int max = Math.max(u1, u2);
        for (int i = 0; i < segmentCount; i++) {
            int left = scale(percentLeft) + cellWidth * i;
            int right = scale(percentLeft) + cellWidth * (i + 1);
            if ((right >= min && right <= max) || (right >= max && min >= left)) {
                set.add(i);
            }
        }
        return set;
    }

    /**
     * Runs once from the constructor and must finish before drawing, since the paints, the icon
     * and both rectangles are created here. These rectangles are not recomputed later.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GraffitiColorView);
        dimenBase = typedArray.getInt(R.styleable.GraffitiColorView_graffiti_color_dimen_base, dimenBase);
        defaultColor = typedArray.getColor(R.styleable.GraffitiColorView_graffiti_color_defColor, defaultColor);
        editColor = typedArray.getColor(R.styleable.GraffitiColorView_graffiti_color_editColor, editColor);
        rectHeight = typedArray.getInt(R.styleable.GraffitiColorView_graffiti_color_rectH, rectHeight);
        rectWidth = typedArray.getInt(R.styleable.GraffitiColorView_graffiti_color_rectW, rectWidth);
        percentLeft = typedArray.getInt(R.styleable.GraffitiColorView_graffiti_color_percent_l, percentLeft);
        percentTop = typedArray.getInt(R.styleable.GraffitiColorView_graffiti_color_percent_t, percentTop);
        bitmapSize = typedArray.getInt(R.styleable.GraffitiColorView_graffiti_color_bitmap_wh,bitmapSize);
        bitmapLeft = typedArray.getInt(R.styleable.GraffitiColorView_graffiti_color_bitmap_percent_lr,bitmapLeft);
        bitmapTop = typedArray.getInt(R.styleable.GraffitiColorView_graffiti_color_bitmap_percent_tb,bitmapTop);

        typedArray.recycle();
        // The icon is decoded at its resource size and then resized to a square of
        // scale(bitmapSize) pixels.
        iconBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.new_light_segment_icon_power);
        iconBitmap = scaleBitmap(iconBitmap, scale(bitmapSize),scale(bitmapSize));

        barRect = new Rect(scale(percentLeft), scale(percentTop), scale(percentLeft + rectWidth), scale(percentTop + rectHeight));
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(1);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        // One pixel larger than barRect on every side, so the 1 px stroke sits just outside the
        // filled bar.
        borderRect = new Rect(-1 + scale(percentLeft), -1 + scale(percentTop), 1 + scale(percentLeft + rectWidth), 1 + scale(percentTop + rectHeight));
    }

    /**
     * Resizes by a matrix whose factors are target over source size, e.g. 48 px to 34 px uses
     * 34/48 on each axis; filtering is enabled for the resampling.
     */
    private Bitmap scaleBitmap(Bitmap bitmap,int newWidht,int newHeight){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) newWidht / width);
        float scaleHeight = ((float) newHeight / height);
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Inverts cellColors into colour to list of cell indices, e.g. {0:red, 1:red, 2:blue} gives
     * {red:[0,1], blue:[2]}. The index order inside a list follows HashMap iteration, so it is not
     * guaranteed to be sorted.
     */
    public HashMap<Integer, List<Integer>> getColorMap() {
        HashMap<Integer, List<Integer>> map = new HashMap<>();
        for (Integer integer : cellColors.keySet()) {
            Integer color = cellColors.get(integer);
            List<Integer> list = map.get(color);
            if(list == null){
                list = new ArrayList<>();
            }
            if(!list.contains(integer)){
                list.add(integer);
            }
            map.put(color,list);
        }
        return map;
    }

    /**
     * progress is the opacity percentage and color is the bar colour; both take effect on the next
     * draw.
     */
    public void setAlphaColor(int progress,int color){
        this.alpha = progress;
        this.defaultColor = color;
        invalidate();
    }

    /**
     * With erase set, drags remove committed cells instead of previewing editColor.
     */
    public void setEditColor(int color,boolean erase){
        this.editColor = color;
        this.eraseMode = erase;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIcon(canvas);
        drawBar(canvas);
        drawBorder(canvas);
        drawCells(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, the view falls back to default View handling and never paints cells.
        if (!this.isEnabled()) {
            return super.onTouchEvent(event);
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean consumed = false;
        switch (event.getAction()) {
            // DOWN must be consumed, otherwise the following MOVE and UP events are not delivered
            // here.
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                startX = x;
                consumed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only when the move since the previous event is more horizontal
                // than vertical. Once it has started, it continues whatever the direction.
                if (dragging || (Math.abs(lastX - x) > Math.abs(lastY - y))) {
                    if (!dragging) {
                        // Requested once, at the start of a drag, so an enclosing scrolling parent
                        // cannot take over the gesture.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    dragging = true;
                    Set<Integer> drawn = cellsBetween(x, startX);
                    // The preview is recomputed from the start point on each move, so pulling back
                    // shrinks the painted run.
                    this.pendingColors.clear();
                    for (Integer index : drawn) {
                        if(!eraseMode){
                            pendingColors.put(index,editColor);
                        }else {
                            // Erasing alters committed cells immediately during the move;
                            // releasing or cancelling does not restore them.
                            cellColors.remove(index);
                        }
                    }
                    consumed = true;
                }
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A tap or a mostly vertical gesture never set dragging, so it commits nothing.
                if (dragging && !eraseMode) {
                    Set<Integer> drawn = cellsBetween(x, startX);
                    for (Integer index : drawn) {
                        cellColors.put(index, editColor);
                    }
                    invalidate();
                }
                this.pendingColors.clear();
                dragging = false;
                lastX = lastY = startX = 0;
                consumed = true;
                break;
            // Cancel discards the paint preview only; cells already erased stay erased.
            case MotionEvent.ACTION_CANCEL:
                this.pendingColors.clear();
                dragging = false;
                lastX = lastY = startX = 0;
                invalidate();
                consumed = true;
                break;
            default:
        }
        return consumed;
    }

    /**
     * Rebuilds cells from a colour to index-list map. An index listed under several colours keeps
     * whichever colour is iterated last, and null lists are skipped.
     */
    public void setColorMap(Map<Integer, List<Integer>> map) {
        cellColors.clear();
        Set<Integer> set = map.keySet();
        for (Integer integer : set) {
            List<Integer> list = map.get(integer);
            if(list == null){
                continue;
            }
            for (Integer index : list) {
                cellColors.put(index, integer);
            }
        }
        invalidate();
    }

    /**
     * Existing colours are cleared because their indices would no longer line up with the new cell
     * count.
     */
    public void setIcNum(int icNum) {
        this.segmentCount = icNum;
        cellColors.clear();
        invalidate();
    }
}
