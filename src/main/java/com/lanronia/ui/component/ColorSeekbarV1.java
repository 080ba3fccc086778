/*
 * A horizontal hue slider: a track drawable with a round thumb filled with the selected colour. On
 * the first size change buildGradient fills colorMap with one interpolated colour per pixel of
 * track width and sets maxProgress to that width, so progress is a pixel offset along the track.
 * Touches inside the track map x to a progress value and a colour; each touch is first checked by
 * the optional IEnableCheckHandler and then reported to the listener with the raw screen x.
 * setColor before layout only stores the colour; onSizeChanged later snaps it to the nearest map
 * entry and moves the thumb.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2home.R;
import com.lanronia.ui.IEnableCheckHandler;
import com.solritor.base2app.util.AppUtil;

public class ColorSeekbarV1 extends View {
    private int insideColor = 0xFF00ACE7;
    private int outColor = 0xFFFFFFFF;
    private int outColor4White = 0xFFFFFFFF;
    private int baseWidth = 375;
    private int outRadius = 12;
    private int insideRadius = 9;
    private int drawableHeight = 4;

    private Paint paint;
    private boolean inTrack;

    public ColorSeekbarV1(Context context) {
        this(context, null);
    }


    public ColorSeekbarV1(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSeekbarV1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initAttrs(attrs);
    }

    /**
     * The touchable span leaves out padding plus one scaled outer radius at each end.
     */
    private boolean isInTrack(int x) {
        int length = scaleDimen(outRadius);
        return x >= length + getPaddingLeft()
                && x <= getWidth() - length - getPaddingRight();
    }

    /**
     * Gradient stops in track order; eight stops split the track into seven equal segments.
     */
    private int[] gradientColors = {0XFFFF0000, 0XFFFFFF00, 0XFF00FF00, 0XFF00E1FF, 0XFF0000FF,
            0XFFFFFFFF, 0XFFAC00FF, 0XFFFF00DD};
    private ColorSeekBarListener listener;
    private Drawable trackDrawable;

    private int maxProgress = 100;
    private int progress = 10;

    public interface ColorSeekBarListener {
        /**
         * color_change_type_up is sent on ACTION_UP and ACTION_CANCEL, color_change_type_other on
         * down and move.
         */
        int color_change_type_up = 1;
        int color_change_type_other = 2;

        void onColorChanging(int color, int xDif, int moveType);
    }

    private IEnableCheckHandler checkHandler;

    /**
     * Key is the pixel offset from the start of the track, value the opaque colour at that offset.
     */
    private SparseIntArray colorMap = new SparseIntArray();

    /**
     * Writes len + 1 entries at keys start to start + len. The last entry equals dstColor and
     * shares its key with the next segment's first entry, so the later write replaces it with the
     * same colour.
     */
    private void fillGradient(int srcColor, int dstColor, int start, int len) {

        for (int i = 0; i <= len; i++) {
            int red = interpolate(Color.red(srcColor), Color.red(dstColor), len, i);
            int green = interpolate(Color.green(srcColor), Color.green(dstColor), len, i);
            int blue = interpolate(Color.blue(srcColor), Color.blue(dstColor), len, i);

            colorMap.append(start + i, Color.argb(255, red, green, blue));
        }
    }

    /**
     * Linear scan for the smallest sum of absolute RGB differences, where ties keep the earlier
     * entry. get(i) reads by key, which matches index i because the keys run from 0 without gaps.
     */
    private int findClosestIndex(int color) {
        int srcR = Color.red(color);
        int srcG = Color.green(color);
        int srcB = Color.blue(color);
        int colorIndex = 0;
        int minDifference = 255 * 3;

        for (int i = 0; i < colorMap.size(); i++) {
            int dstColor = colorMap.get(i);
            int red = Color.red(dstColor);
            int green = Color.green(dstColor);
            int blue = Color.blue(dstColor);

            int difference = (int) (Math.abs((red - srcR))
                    + Math.abs(green - srcG) + Math.abs((blue - srcB)));
            if (difference < minDifference) {
                colorIndex = i;
                minDifference = difference;
            }
        }

        return colorIndex;
    }

    /**
     * Integer linear step that truncates toward zero; e.g. from 255 to 0 over 144 steps, block 72
     * gives 255 + (-18360 / 144) = 255 - 127 = 128.
     */
    private int interpolate(int srcColor, int dstColor, int length, int block) {
        int mainDifference = dstColor - srcColor;

        return srcColor + mainDifference * block / length;
    }

    private int scaleDimen(int dimen) {
        return AppUtil.getScreenWidth() * dimen / baseWidth;
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ColorSeekbarV1);
        insideColor = typedArray.getColor(R.styleable.ColorSeekbarV1_cSeekbarv1_inside_color, insideColor);
        outColor = typedArray.getColor(R.styleable.ColorSeekbarV1_cSeekbarv1_out_color, outColor);
        outColor4White = typedArray.getColor(R.styleable.ColorSeekbarV1_cSeekbarv1_out_color_4_white, outColor4White);
        baseWidth = typedArray.getInt(R.styleable.ColorSeekbarV1_cSeekbarv1_dimen_base, baseWidth);
        outRadius = typedArray.getInt(R.styleable.ColorSeekbarV1_cSeekbarv1_dimen_out_radius, outRadius);
        insideRadius = typedArray.getInt(R.styleable.ColorSeekbarV1_cSeekbarv1_dimen_inside_radius, this.insideRadius);
        drawableHeight = typedArray.getInt(R.styleable.ColorSeekbarV1_cSeekbarv1_dimen_drawable_h, this.drawableHeight);
        trackDrawable = typedArray.getDrawable(R.styleable.ColorSeekbarV1_cSeekbarv1_drawable);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int cenY = height / 2;
        int tmpOutRadius = scaleDimen(outRadius);
        int tmpDrawableHeight = scaleDimen(drawableHeight);
        if (trackDrawable != null) {
            trackDrawable.setBounds(tmpOutRadius, cenY - tmpDrawableHeight / 2, width - tmpOutRadius, cenY + tmpDrawableHeight / 2);
            trackDrawable.draw(canvas);
        }
        paint.setStyle(Paint.Style.FILL);
        int tmpInsideRadius = scaleDimen(insideRadius);

        // The thumb centre runs from tmpOutRadius to width - tmpOutRadius, so the thumb stays
        // fully inside the view.
        int tmpProgress = progress * (width - tmpOutRadius * 2) / maxProgress;
        // A near-white fill would blend into the default ring, so the ring switches to
        // outColor4White.
        int drawableColor = isNearWhite(insideColor) ? outColor4White : outColor;
        paint.setColor(drawableColor);
        canvas.drawCircle(tmpProgress + tmpOutRadius, cenY, tmpOutRadius, paint);
        paint.setColor(insideColor);
        canvas.drawCircle(tmpProgress + tmpOutRadius, cenY, tmpInsideRadius, paint);
    }

    public static boolean isNearWhite(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        return r >= 240 && g >= 240 && b >= 240;
    }

    private boolean needsRestore;

    public void setColor(int color) {
        setColorInternal(color, false);
    }

    private void setColorInternal(int color, boolean force) {
        if (colorMap.size() == 0) {
            insideColor = color;
            needsRestore = true;
        } else {
            needsRestore = true;

            // An unforced call with the current colour only redraws; onSizeChanged forces the call
            // so the thumb is placed even when the colour is unchanged.
            if (!force && color == insideColor) {
                invalidate();
                return;
            }

            // A colour missing from the map is replaced by its closest entry, so insideColor
            // always ends up as a colour from the map.
            int index = colorMap.indexOfValue(color);

            if (index == -1) {
                index = findClosestIndex(color);

                if (index != -1) {
                    color = colorMap.get(index);
                }
            }

            if (index < 0) {
                color = gradientColors[0];
            }

            index = Math.max(0, index);
            insideColor = color;
            // The map index is a pixel offset along the track, which is why it can become progress
            // directly.
            setProgressFromWidth(index);
            invalidate();
        }
    }

    private void setProgressFromWidth(int width) {
        int tmpOutRadius = scaleDimen(outRadius);
        int expectWidth = getWidth() - tmpOutRadius * 2;
        // Once buildGradient has run, maxProgress equals expectWidth, so progress equals the
        // offset passed in.
        progress = width * maxProgress / expectWidth;
    }

    private boolean sizeInitialized;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient is built once from the first width, and later size changes reuse that map
        // and maxProgress.
        if (!sizeInitialized) {
            sizeInitialized = true;
            buildGradient();
        }
        // needsRestore is never cleared, so each size change while shown snaps the stored colour
        // again.
        if (isShown() && needsRestore) {
            setColorInternal(insideColor, true);
        }
    }

    private int getEndX() {
        int tmpOutRadius = scaleDimen(outRadius);
        int width = getWidth();
        int expectWidth = width - tmpOutRadius * 2;
        return tmpOutRadius + progress * expectWidth / maxProgress;
    }

    private void buildGradient() {
        int tmpOutRadius = scaleDimen(outRadius);
        int maxWidth = getWidth() - tmpOutRadius * 2;
        maxProgress = maxWidth;
        int divisions = gradientColors.length - 1;
        // E.g. a 1080 px screen with outRadius 12 gives a thumb radius of 34 and a track of 1012
        // px; 1012 / 7 = 144 per segment, so keys 0 to 1008 are filled.
        int segmentLength = maxWidth / divisions;
        for (int n = 0; n < divisions; n++) {
            fillGradient(gradientColors[n], gradientColors[n + 1],
                    n * segmentLength, segmentLength);
        }
    }


    /**
     * Clamps x into the track and converts it to progress, then to a map position. E.g. with the
     * 1012 px track and 1009 entries, x 540 gives offset 506, progress 506 and position 506 * 1009
     * / 1012 = 504.
     */
    private void updateFromX(int x) {
        int width = getWidth();
        int fixedX = Math.min(Math.max(0, x), width);
        int tmpOutRadius = scaleDimen(outRadius);
        int calcuW = fixedX - tmpOutRadius;
        calcuW = Math.max(0, calcuW);
        int expectWidth = width - tmpOutRadius * 2;
        int fixWidth = Math.min(calcuW, expectWidth);

        int progress = fixWidth * maxProgress / expectWidth;

        int count = colorMap.size();
        int position = Math.max(0, progress * count / maxProgress);
        position = Math.min(position, count - 1);
        insideColor = colorMap.valueAt(position);
        setProgress(progress);
    }

    private void setProgress(int progress) {
        this.progress = Math.min(Math.max(0, progress), maxProgress);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        // The parent is blocked first and released again only when the touch starts or moves
        // outside the track.
        getParent().requestDisallowInterceptTouchEvent(true);
        int x = (int) event.getX();
        int rawX = (int) event.getRawX();
        // The action is not masked, so a second finger's pointer actions fall to the default
        // branch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                inTrack = isInTrack(x);
                if (inTrack) {
                    // check(true) marks the first event of a touch; a false result consumes the
                    // event and leaves the colour unchanged.
                    if (checkHandler != null && !checkHandler.check(true)) {
                        return true;
                    }
                    updateFromX(x);
                    if (listener != null) {
                        listener.onColorChanging(insideColor, rawX, ColorSeekBarListener.color_change_type_other);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (inTrack) {
                    if (checkHandler != null && !checkHandler.check(false)) {
                        return true;
                    }
                    updateFromX(x);
                    if (listener != null) {
                        listener.onColorChanging(insideColor, rawX, ColorSeekBarListener.color_change_type_up);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (inTrack) {
                    if (checkHandler != null && !checkHandler.check(false)) {
                        return true;
                    }
                    updateFromX(x);
                    if (listener != null) {
                        listener.onColorChanging(insideColor, rawX, ColorSeekBarListener.color_change_type_up);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inTrack && isInTrack(x)) {
                    if (checkHandler != null && !checkHandler.check(false)) {
                        return true;
                    }
                    updateFromX(x);
                    if (listener != null) {
                        listener.onColorChanging(insideColor, rawX, ColorSeekBarListener.color_change_type_other);
                    }
                } else {
                    // Leaving the track mid-move releases the parent but keeps inTrack set, so
                    // moving back inside resumes updates.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setEnableCheckHandler(IEnableCheckHandler checkHandler) {
        this.checkHandler = checkHandler;
    }

    public void setListener(ColorSeekBarListener listener) {
        this.listener = listener;
    }
}
