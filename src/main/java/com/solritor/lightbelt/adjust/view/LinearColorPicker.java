/*
 * Horizontal color bar that draws a rounded gradient strip across the view's vertical center and,
 * once a color is chosen, a filled circle with an outline ring at the chosen x. On the first size
 * change it fills pixelColors with one interpolated color per pixel of the strip. Touches and
 * setColor both look colors up in that table, so it must be built before either can map a
 * position. Drags report DOWN, MOVE and UP to the listener with the screen x, and setColor maps a
 * color back to the nearest table entry to place the marker.
 */
package com.solritor.lightbelt.adjust.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import com.solritor.lightbelt.R;

public class LinearColorPicker extends View {
    private static final String TAG = LinearColorPicker.class.getName();

    private boolean initialized;
    private Paint gradientPaint;
    private Paint circlePaint;
    private RectF gradientRect;
    private Shader gradientShader;
    /**
     * Horizontal inset of the strip on each side. readAttributes adds 2 to the attribute value,
     * and buildColorStops later adds half the leftover width.
     */
    private int offset = 5;

    private int selectedColor = Color.WHITE;
    private LinearColorChangeListener listener;
    /**
     * True while a gesture that began inside the strip is in progress; it gates MOVE and UP
     * handling.
     */
    private boolean touching;
    private float selectedX;
    /**
     * Set by setColor or by the first touch inside the strip; until then onDraw draws only the
     * strip.
     */
    private boolean hasSelection;
    private int cycleRadius = 10;
    private int linearHeight = 20;
    private int linearRadius = 5;

    private int centerStrokeWidth = 1;
    private int centerStrokeColor = 0xFFC0C0C0;

    /**
     * Gradient stops from left to right; buildColorStops makes one segment for each adjacent pair,
     * seven in all.
     */
    private int[] colors = new int[]{
            0xFF00FF00
            , 0xFFFFFF00
            , 0xFFFF0000
            , 0xFF8100FF
            , 0xFFFF00FF
            , 0xFFFFFFFF
            , 0xFF00FFFF
            , 0xFF0000FF
    };

    public interface LinearColorChangeListener {
        enum ACTION {DOWN, MOVE, UP}

        /**
         * x is the touch's screen x, clamped for UP; y is half the picker's height, not a screen
         * coordinate.
         */
        void onColorChanged(View view, float x, float y, int color, ACTION action);

    }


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

    private void initPaints() {
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setStyle(Paint.Style.FILL);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setStrokeWidth(centerStrokeWidth);

    }

    /**
     * With null attrs every default stays, and offset does not get the extra 2.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }


        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.lightbelt_LinearColorPicker);
        selectedColor = typedArray.getColor(R.styleable.lightbelt_LinearColorPicker_lightbelt_cycle_color, selectedColor);
        cycleRadius = typedArray.getDimensionPixelSize(R.styleable.lightbelt_LinearColorPicker_lightbelt_cycle_radius, cycleRadius);
        offset = typedArray.getDimensionPixelSize(R.styleable.lightbelt_LinearColorPicker_lightbelt_offset, offset);
        offset += 2;
        linearHeight = typedArray.getDimensionPixelSize(R.styleable.lightbelt_LinearColorPicker_lightbelt_linear_height, linearHeight);
        linearRadius = typedArray.getDimensionPixelSize(R.styleable.lightbelt_LinearColorPicker_lightbelt_linear_radius, linearRadius);
        centerStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.lightbelt_LinearColorPicker_lightbelt_center_cycle_stroke_width, centerStrokeWidth);
        centerStrokeColor = typedArray.getColor(R.styleable.lightbelt_LinearColorPicker_lightbelt_center_cycle_stroke_color, centerStrokeColor);

        typedArray.recycle();
    }

    public void setListener(LinearColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The shader and the rect are built on the first draw from the width at that time and are
        // reused afterwards.
        if (gradientShader == null) {
            gradientShader = new LinearGradient(0, 0, getWidth(), linearHeight, colors, null, Shader.TileMode.CLAMP);
            gradientPaint.setShader(gradientShader);
        }
        if (gradientRect == null) {
            gradientRect = new RectF(offset, -linearHeight / 2, getWidth() - offset, linearHeight / 2);
        }
        // Moving the origin to the vertical center lets the strip span -linearHeight/2 to
        // +linearHeight/2 and lets the circles sit at y 0.
        canvas.translate(0, getHeight() / 2);
        canvas.drawRoundRect(gradientRect, linearRadius, linearRadius, gradientPaint);
        if (!hasSelection) {
            return;
        }
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setColor(selectedColor);
        // The fill is smaller by the stroke width so the ring drawn next at full radius surrounds
        // it; Math.max keeps the marker from going left of the strip start.
        canvas.drawCircle(Math.max(offset, selectedX), 0, cycleRadius - centerStrokeWidth, circlePaint);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(centerStrokeColor);
        canvas.drawCircle(Math.max(offset, selectedX), 0, cycleRadius, circlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps a scrolling parent from taking the drag; this is released below whenever the touch
        // starts or moves outside the strip.
        getParent().requestDisallowInterceptTouchEvent(true);
        float x = event.getX();
        float RawX = event.getRawX();
        float RawY = getHeight() * 1.0f / 2;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = isInside(x);
                if (!touching) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    selectedX = x;
                    selectedColor = colorAt(x);
                    if (this.listener != null) {
                        this.listener.onColorChanged(this, RawX, RawY, selectedColor, LinearColorChangeListener.ACTION.DOWN);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching && isInside(x)) {
                    selectedColor = colorAt(x);
                    selectedX = x;
                    if (this.listener != null) {
                        this.listener.onColorChanged(this, RawX, RawY, selectedColor, LinearColorChangeListener.ACTION.MOVE);
                    }
                    invalidate();
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching && isInside(x)) {
                    selectedX = x;
                    selectedColor = colorAt(x);
                    invalidate();
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // UP is reported for every gesture that began inside, even one that ended outside;
                // the color is then the one from the last event inside the strip.
                if (touching) {
                    if (this.listener != null) {
                        this.listener.onColorChanged(LinearColorPicker.this, clampX(RawX), RawY, selectedColor, LinearColorChangeListener.ACTION.UP);
                    }
                }
                break;
        }
        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * Clamps a screen x between the view's left and right edges in its parent, each inset by
     * offset.
     */
    private float clampX(float RawX) {
        int left = getLeft() + offset;
        int right = getRight() - offset;
        if (RawX < left) {
            return left;
        } else if (RawX > right) {
            return right;
        }
        return RawX;
    }

    /**
     * Turns a view x into a table key by subtracting the inset and clamping to 0 through the width
     * minus both insets. Example: width 300 and offset 10 map x 5 to key 0 and x 400 to key 280.
     */
    private int colorAt(float x) {
        int colorPixelPos = Math.max(0, (int) (x - offset));
        int maxWidth = getWidth() - offset * 2;
        colorPixelPos = Math.min(maxWidth, colorPixelPos);
        return pixelColors.get(colorPixelPos);
    }

    private boolean isInside(float x) {
        return x >= offset && x <= (getWidth() - offset);
    }

   /**
    * Per-pixel colors keyed from 0 upward with no gaps, so each key equals its index; setColor and
    * nearestColorIndex rely on that.
    */
   private SparseIntArray pixelColors = new SparseIntArray();

    public void setColor(int color) {
        Log.i(TAG, "setColor = " + color);
        // Before the table exists only the color is kept; onSizeChanged calls back here to place
        // the marker once the table is built.
        if (pixelColors.size() == 0) {
            selectedColor = color;
            hasSelection = true;
            return;
        }

        int newColor = color;
        hasSelection = true;
        int index = pixelColors.indexOfValue(color);
        //如果没找到，取最近的颜色
        if (index == -1) {
            index = nearestColorIndex(color);
            if (index != -1) {
                newColor = pixelColors.get(index);
                Log.i(TAG, "index = " + index + " ; newColor = " + newColor + " r: " + Color.red(newColor) + " ; g: " + Color.green(newColor) + " ; b: " + Color.blue(newColor));
            }
        }

        int selection = index < 0 ? colors[0] : newColor;
        int colorPixelPos = Math.max(0, index);
        Log.i(TAG, "colorPixelPos = " + colorPixelPos);
        // Adding the inset to the table key gives the view x, the reverse of colorAt.
        selectedX = colorPixelPos + offset;
        selectedColor = selection;
        invalidate();
    }

    /**
     * Picks the entry with the smallest sum of absolute red, green and blue differences, and the
     * strict comparison keeps the earliest entry on a tie. Example: 0xFF00FE00 is at distance 1
     * from key 0, which holds colors[0], 0xFF00FF00. If no entry is closer than 765, index 0 comes
     * back.
     */
    private int nearestColorIndex(int newColor) {
        int r = Color.red(newColor);
        int g = Color.green(newColor);
        int b = Color.blue(newColor);
        int findIndex = 0;
        int rgbDis = 255 * 3;
        for (int i = 0; i < pixelColors.size(); i++) {
            int color = pixelColors.get(i);
            int r2 = Color.red(color);
            int g2 = Color.green(color);
            int b2 = Color.blue(color);
            int dis = Math.abs(r2 - r) + Math.abs(g2 - g) + Math.abs(b2 - b);
            if (dis < rgbDis) {
                rgbDis = dis;
                findIndex = i;
            }
        }
        return findIndex;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.i(TAG, "onSizeChanged()-->");
        // The table is built only once, so later size changes keep the first layout's widths.
        if (!initialized) {
            initialized = true;
            buildColorStops();
        }
        if (isShown() && hasSelection) {
            setColor(selectedColor);
        }
    }

    /**
     * Splits the inner width into equal segments and centers them by widening the inset by half
     * the remainder. Example: width 300 with offset 7 gives inner width 286, seven segments of 40
     * and a remainder of 6; offset becomes 10 and the keys run from 0 to 280.
     */
    private void buildColorStops() {
        int realWidth = getWidth() - offset * 2;
        int divisor = (colors.length - 1);
        int pieceWidth = realWidth / divisor;
        int morePixel = realWidth % divisor;
        Log.i(TAG, "morePixel = " + morePixel);
        offset += morePixel / 2;
        for (int i = 0; i < divisor; i++) {
            int start = i * pieceWidth;
            int startColor = colors[i];
            int endColor = colors[i + 1];
            appendGradientSegment(startColor, endColor, start, pieceWidth);
        }
    }

    /**
     * Writes length + 1 colors starting at startPos. The last key equals the next segment's first
     * key, which that segment rewrites with the same color.
     */
    private void appendGradientSegment(int startColor, int endColor, int startPos, int length) {
        int startR = Color.red(startColor), startG = Color.green(startColor), startB = Color.blue(startColor);
        int endR = Color.red(endColor), endG = Color.green(endColor), endB = Color.blue(endColor);
        for (int i = 0; i <= length; i++) {
            int r = interpolate(startR, endR, length, i);
            int g = interpolate(startG, endG, length, i);
            int b = interpolate(startB, endB, length, i);
            int color = Color.argb(0xFF, r, g, b);
            pixelColors.append(startPos + i, color);
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * Integer linear interpolation that truncates; example: from 0 to 255 over 40 steps, step 20
     * gives 127.
     */
    private int interpolate(int start, int end, int length, int index) {
        return start + (end - start) * (index) / length;
    }
}
