/*
 * A horizontal color bar that the user drags along to pick a color, with a circular thumb showing
 * the current choice. On its first size change it builds a table that maps each pixel offset along
 * the bar to an interpolated color. Touches look colors up in that table and report them to a
 * listener as DOWN, MOVE and UP. setColor works the other way: it finds the entry that matches or
 * is nearest to a color and places the thumb there. The inset offset is shared by drawing, hit
 * testing and lookup, and it is widened once when the table is built.
 */
package com.lanronia.base2light.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2light.R;
import com.lanronia.ui.IEnableCheckHandler;
import com.solritor.base2app.infra.LogInfra;

public class LinearColorPicker extends View {

    static final private String TAG = LinearColorPicker.class.getName();
    /**
     * Gradient stops, evenly spaced; the eight entries give seven segments.
     */
    private int[] colors = new int[]{
            Color.RED, //红
            Color.YELLOW,//黄色
            Color.GREEN,//绿色
            0xFF00E1FF,//青色
            Color.BLUE,//蓝色
            Color.WHITE, //white
            0xFFAC00FF, //紫色
            0xFFFF00DD //玫瑰红
    };
    /**
     * Horizontal inset in pixels on each side of the bar. The XML value gets 2 added, and
     * initColorSegments adds half the leftover pixels.
     */
    private int offset = 5;

    private Paint circlePaint;
    private Paint barPaint;

    private Shader shader;

    private int selectedColor = Color.WHITE;
    private float thumbX;
    private int cycleRadius = 10;
    private int linearHeight = 20;
    private int linearRadius = 5;
    private int centerCycleStrokeWidth = 1;
    private int centerCycleStrokeColor = 0xffc0c0c0;
    /**
     * Set only by setColor; until then no thumb is drawn, even while touching.
     */
    private boolean hasColor;
    private RectF barRect;
    private boolean laidOut;
    /**
     * Keys are pixel offsets from the bar's left inset, from 0 up to segments times pixels per
     * segment, each mapped to an opaque color.
     */
    private SparseIntArray colorPixelMap = new SparseIntArray();
    private LinearColorChangeListener listener;
    private IEnableCheckHandler enableCheckHandler;
    private boolean touching;

    public LinearColorPicker(Context context) {
        this(context, null);
    }

    public LinearColorPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearColorPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initPaints();
    }

    private boolean isInRange(float x) {
        return x >= offset && x <= getWidth() - offset;
    }

    private float clampX(float x) {
        // Bounds come from getLeft and getRight, which are in the parent's coordinates; the UP
        // handler passes a raw screen x here.
        int minx = getLeft() + offset;
        int maxx = getRight() - offset;
        return x < minx ? minx : (x > maxx ? maxx : x);
    }

    /**
     * Fills keys startPos through startPos + num inclusive by interpolating red, green and blue
     * linearly, with alpha fixed at 255. The last key of one segment is the first key of the next,
     * so append replaces it, and both values are the same stop color.
     */
    private void fillGradient(int startColor, int endColor, int startPos, int num) {
        int sa = Color.red(startColor);
        int sr = Color.green(startColor);
        int sg = Color.blue(startColor);
        int ta = Color.red(endColor);
        int tr = Color.green(endColor);
        int tg = Color.blue(endColor);
        for (int i = 0; i <= num; i++) {
            // For a red-to-yellow segment of 40 pixels, i = 20 gives green 0 + 255 * 20 / 40 =
            // 127, so the color is (255, 127, 0).
            int color = Color.argb(
                    255,
                    interpolate(sa, ta, num, i),
                    interpolate(sr, tr, num, i),
                    interpolate(sg, tg, num, i));
            colorPixelMap.append(startPos + i, color);
        }
    }

    /**
     * Returns the key whose color has the smallest sum of absolute red, green and blue
     * differences. The loop reads keys 0 to size - 1, which matches the table because its keys run
     * from 0 without gaps. Only a strictly smaller difference wins, so ties keep the lower key,
     * and 0 comes back if no entry beats 765.
     */
    private int findClosestIndex(int color) {
        int r1 = Color.red(color);
        int g1 = Color.green(color);
        int b1 = Color.blue(color);
        int shortestK = 0;
        int shortestDiff = 255 * 3;
        for (int k = 0; k < colorPixelMap.size(); k++) {
            int pixelColor = colorPixelMap.get(k);
            int r2 = Color.red(pixelColor);
            int g2 = Color.green(pixelColor);
            int b2 = Color.blue(pixelColor);
            int diff = Math.abs(r2 - r1) + Math.abs(g2 - g1) + Math.abs(b2 - b1);
            if (diff < shortestDiff) {
                shortestK = k;
                shortestDiff = diff;
            }
        }
        return shortestK;
    }

    private int interpolate(int from, int to, int total, int num) {
        // Integer math truncates, and total must be non-zero, so each segment needs at least one
        // pixel.
        return from + (to - from) * num / total;
    }

    private int colorAt(float x) {
        // Maps a view x to a table key: with offset 10, x = 53 gives key 43.
        int location = (int) (x - offset);
        location = Math.max(0, location);
        // Clamping keeps the key within the bar; SparseIntArray.get returns 0 for a key with no
        // entry.
        location = Math.min(getWidth() - offset * 2, location);
        return colorPixelMap.get(location);
    }

    private void initPaints() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setStrokeWidth(centerCycleStrokeWidth);
    }

    /**
     * 读取属性
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LinearColorPicker);
        selectedColor = ta.getColor(R.styleable.LinearColorPicker_lcp_cycle_color, selectedColor);
        cycleRadius = ta.getDimensionPixelSize(R.styleable.LinearColorPicker_lcp_cycle_radius, cycleRadius);
        // Adds 2 pixels to the XML inset; with no attributes the default of 5 stays as it is.
        offset = ta.getDimensionPixelSize(R.styleable.LinearColorPicker_lcp_offset, offset) + 2;
        linearHeight = ta.getDimensionPixelSize(R.styleable.LinearColorPicker_lcp_linear_height, linearHeight);
        linearRadius = ta.getDimensionPixelSize(R.styleable.LinearColorPicker_lcp_linear_radius, linearRadius);
        centerCycleStrokeWidth = ta.getDimensionPixelSize(R.styleable.LinearColorPicker_lcp_center_cycle_stroke_width, centerCycleStrokeWidth);
        centerCycleStrokeColor = ta.getColor(R.styleable.LinearColorPicker_lcp_center_cycle_stroke_color, centerCycleStrokeColor);
        ta.recycle();
    }

    private void initColorSegments() {
        // Example: a view 300 wide with offset 7 gives width 286. Seven segments of 40 pixels
        // cover 280 and leave 6, so offset grows to 10, and keys 0 to 280 fit the bar drawn from
        // 10 to 290.
        int width = getWidth() - offset * 2;
        int segment = colors.length - 1;
        int avgPixel = width / segment;
        // 确保将像素全用上
        int morePixel = width % segment;
        Log.i(TAG, "morePixel = " + morePixel);
        // Half the remainder goes into the inset so the filled pixels are centered; width was
        // measured before this change.
        offset += morePixel / 2;
        for (int i = 0; i < segment; i++) {
            int x = i * avgPixel;
            int startColor = colors[i];
            int endColor = colors[i + 1];
            fillGradient(startColor, endColor, x, avgPixel);
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shader == null) {
            // Built once over the full view width with evenly spaced stops. It and barRect are
            // cached, so later changes to size or offset don't alter them.
            shader = new LinearGradient(0, 0, getWidth(), linearHeight, colors, null, Shader.TileMode.CLAMP);
            barPaint.setShader(shader);
        }
        if (barRect == null)
            barRect = new RectF(offset, -linearHeight / 2, getWidth() - offset, linearHeight / 2);
        // Moves the origin to the vertical center, so the bar and thumb are drawn around y = 0.
        canvas.translate(0, getHeight() / 2);
        canvas.drawRoundRect(barRect, linearRadius, linearRadius, barPaint);
        if (!hasColor) return;
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setColor(selectedColor);
        // The inner fill shrinks by the stroke width, then a ring of full radius is drawn in the
        // stroke color. The max keeps the thumb from going left of the inset.
        canvas.drawCircle(Math.max(offset, thumbX), 0, cycleRadius - centerCycleStrokeWidth, circlePaint);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(centerCycleStrokeColor);
        canvas.drawCircle(Math.max(offset, thumbX), 0, cycleRadius, circlePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.i(TAG, "onSizeChanged()-->");
        // The table is built only on the first size change; later resizes reuse it and do not
        // widen offset again.
        if (!laidOut) {
            laidOut = true;
            initColorSegments();
        }
        // Runs setColor again so that a color stored before the table existed, or set before a
        // resize, is mapped to a thumb position.
        if (isShown() && hasColor)
            setColor(selectedColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims the gesture from the parent, and hands it back when the finger starts or moves
        // outside the bar.
        getParent().requestDisallowInterceptTouchEvent(true);
        float x = event.getX();
        float ax = event.getRawX();
        // The reported y is half the view height in view coordinates, while the reported x is the
        // raw screen position.
        float ay = getHeight() * 1.0f / 2;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The handler is asked with true on DOWN and false on the other actions; a false
                // answer swallows the event without changing the color.
                if (enableCheckHandler != null) if (!enableCheckHandler.check(true)) return true;
                // A DOWN outside the bar leaves touching false, so the rest of that gesture makes
                // no change and sends no callback.
                touching = isInRange(x);
                if (!touching) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }
                thumbX = x;
                selectedColor = colorAt(x);
                if (listener != null)
                    listener.onLinearColorChange(this, ax, ay, selectedColor, LinearColorChangeListener.ACTION.DOWN);
                invalidate();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (enableCheckHandler != null) if (!enableCheckHandler.check(false)) return true;
                // Leaving the range keeps touching true, so the later UP still reports the last
                // selected color.
                if (!touching || !isInRange(x)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }
                selectedColor = colorAt(x);
                thumbX = x;
                if (listener != null)
                    listener.onLinearColorChange(this, ax, ay, selectedColor, LinearColorChangeListener.ACTION.MOVE);
                invalidate();
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (enableCheckHandler != null) if (!enableCheckHandler.check(false)) return true;
                if (touching && isInRange(x)) {
                    thumbX = x;
                    selectedColor = colorAt(x);
                    invalidate();
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // UP is reported for any gesture that began on the bar, even one that ended
                // outside it, with x clamped by clampX.
                if (touching) {
                    if (listener != null)
                        listener.onLinearColorChange(
                                this, clampX(ax), ay, selectedColor, LinearColorChangeListener.ACTION.UP);
                }
            }
            break;
        }
        return true;
    }

    /**
     * 设置颜色值，颜色条上没有该颜色时将取颜色条上最接近的颜色显示
     */
    public void setColor(int color) {
        LogInfra.Log.i(TAG, "setColor = " + color);
        // Before the first layout the table is empty, so the color is only stored; onSizeChanged
        // calls setColor again to place the thumb.
        if (colorPixelMap.size() == 0) {
            selectedColor = color;
            hasColor = true;
            return;
        }

        hasColor = true;
        // An exact match gives an index equal to its key, since keys run from 0 without gaps.
        // Otherwise the nearest entry's color replaces the requested one.
        int index = colorPixelMap.indexOfValue(color);
        if (index == -1) {
            index = findClosestIndex(color);
            if (index != -1) {
                int newColor = colorPixelMap.get(index);
                LogInfra.Log.i(TAG, "index = " + index + " ; newColor = " + newColor + " r: " + Color.red(newColor) + " ; g: " + Color.green(newColor) + " ; b: " + Color.blue(newColor));
                color = newColor;
            }
        }
        //修复color超出范围的问题
        if (index < 0) {
            color = colors[0];
        }

        int pos = Math.max(0, index);
        LogInfra.Log.i(TAG, "colorPixelPos = " + pos);
        // The thumb sits at the key's pixel: offset 10 and key 43 give thumbX 53, the inverse of
        // colorAt.
        thumbX = offset + pos;
        selectedColor = color;
        invalidate();
    }

    public void setEnableCheckHandler(IEnableCheckHandler enableCheckHandler) {
        this.enableCheckHandler = enableCheckHandler;
    }

    public void setListener(LinearColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the view, the raw screen x, half the view height as y, the chosen color and the
     * gesture phase.
     */
    public interface LinearColorChangeListener {

        /**
         * 颜色更改
         *
         * @param x      手指事件位置
         * @param action 操作事件：DOWN\MOVE\UP
         */
        void onLinearColorChange(View view, float x, float y, int color, ACTION action);

        enum ACTION {
            DOWN, MOVE, UP
        }

    }
}
