/*
 * Draws and edits a humidity alarm band as a horizontal track with two draggable thumbs. The
 * thumbs mark a lower and upper alarm bound inside a fixed outer range. Attributes are read once
 * at construction. onDraw turns both ranges into pixel positions and stores the thumb x values.
 * onTouchEvent hit-tests against those stored values, moves one bound through updateProgress5 and
 * notifies the listener when the finger lifts. stepAlarmRange and getStepEnabled let outside
 * buttons move either bound by one unit, using the same limits as dragging.
 */
package com.lanronia.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.StrUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

/**
 * Description:温湿度报警 湿度滑块，左右可拖动
 */
public class RangeSeekBarHum extends View {

    private int[] humRange = new int[]{0, 100};//湿度范围 0 100   可设置 range_min range_max
    /**
     * The {10, 50} initializer is replaced on every constructor path by initAttributes, whose
     * default is {0, 100}. Index 0 is the lower alarm bound and index 1 the upper, in the same
     * units as humRange.
     */
    private int[] alarmHumRange = new int[]{10, 50};//报警范围  可设 range_alarm_min range_alarm_max
    private int insideColor = 0xFF00ACE7;//内圈颜色 rangeSeekBarHum_insideColor
    private int outColor = Color.WHITE; //外圈颜色 rangeSeekBarHum_outColor
    /**
     * Design width for every dimen field. Those values are in units of a screen dimenBase wide and
     * are converted to pixels by scaleToScreen when drawing and hit-testing.
     */
    private int dimenBase = 375;
    private int outRadius = 12;//外半径 包括边线宽  rangeSeekBarHum_dimen_outRadius
    private int insideRadius = 9;//内部实线半径 不包括边线宽度 rangeSeekBarHum_dimen_insideRadius
    private int progressH = 4; //进度条高度 rangeSeekBarHum_dimen_progressH
    private int progressColor = 0xFFE6E6E6; //进度条未选择时的颜色  rangeSeekBarHum_progressColor
    private int progressAlarmColor = 0xFFFF3434; //进度条选择时的颜色  rangeSeekBarHum_progressAlarmColor
    private int progressRangeColor = 0xFF00ACE7; //进度条在范围内部分的颜色  rangeSeekBarHum_progressRangeColor
    private int progressRadius = 2;//进度条半径(未选、选择都是半径一致的) rangeSeekBarHum_dimen_progressRadius
    private int progressW = 317;//进度条底部宽度 rangeSeekBarHum_dimen_progressW
    private int progressPaddingTop = 65; //进度条Y rangeSeekBarHum_dimen_progressPaddingTop
    private int rangeTextPaddingTop = 75; //进度条文本Y  rangeSeekBarHum_dimen_rangeTextPaddingTop
    private int textColor = 0xFF666666;//进度条范围文本颜色  rangeSeekBarHum_textColor
    private int alarmTextColor = 0xFF666666;//报警范围文本颜色  rangeSeekBarHum_alarm_textColor
    private int textSize = 13;   //文本大小  rangeSeekBarHum_textSize
    private int alarmRangeTextPaddingTop = 6; //报警文本Y偏移量  rangeSeekBarHum_dimen_alramRangeTextPaddingTop
    private int alarmRangeTextPaddingLR = 17; //报警文本左右内部边距  rangeSeekBarHum_dimen_alramRangeTextPaddingLR

    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Reused for both the background track and the highlighted band, so each draw sets it again
     * before use.
     */
    private RectF rect = new RectF();

    public RangeSeekBarHum(Context context) {
        this(context, null);
    }

    public RangeSeekBarHum(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBarHum(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs);
    }

    /**
     * Each thumb's hit zone is its drawn x plus or minus the scaled outer radius. Example: with
     * radius 34 px and thumbs at 202 and 236, a touch at 220 is in both zones and gives
     * TOUCH_LEFT_RIGHT, because the direction decides later which thumb moves.
     */
    private void updateTouchMode(int x) {
        int scaleToScreenOutRadius = scaleToScreen(outRadius);
        boolean isTouchLeftSide = x >= minThumbX - scaleToScreenOutRadius && x <= minThumbX + scaleToScreenOutRadius;
        boolean isTouchRightSide = x >= alarmMaxX - scaleToScreenOutRadius && x <= alarmMaxX + scaleToScreenOutRadius;
        if (isTouchLeftSide && isTouchRightSide) {
            touchMode = TOUCH_LEFT_RIGHT;
        } else if (isTouchLeftSide) {//左边部分
            touchMode = TOUCH_MIN;
        } else if (isTouchRightSide) {//右边部分
            touchMode = TOUCH_MAX;
        } else {//超出区域 干脆就让父控件拦截事件吧 不参与接下去move事件
            touchMode = TOUCH_N;
        }
    }

    /**
     * 根据基准宽度适配 xp 转为px值
     */
    private int scaleToScreen(int dimen) {
        // Multiplies before dividing so truncation happens only once. Example: screen width 1080
        // and dimenBase 375 turn outRadius 12 into 12*1080/375 = 34 px.
        return dimen * AppUtil.getScreenWidth() / dimenBase;
    }

    /**
     * Written by onDraw and read by updateTouchMode, so hit-testing uses the positions from the
     * last draw. Both stay 0 until the first draw.
     */
    private int minThumbX;
    private int alarmMaxX;

    /**
     * TOUCH_N means the gesture missed both thumbs or has ended. In that case the parent is
     * allowed to intercept again.
     */
    private final int TOUCH_MIN = 1;//触碰 左边
    private final int TOUCH_MAX = 2;//触碰 右边
    private final int TOUCH_LEFT_RIGHT = 3; //触碰 左右将重合
    private final int TOUCH_N = 4;
    private int touchMode;

    /**
     * X of ACTION_DOWN. It is compared with later moves to pick a thumb when both were hit.
     */
    private int downX;

    private Listener listener;

    /**
     * 报警范围是否有改变？
     */
    private boolean isAlarmRangeChanged() {
        // Is true whenever the alarm band differs from the full range. onDraw then draws the track
        // in the alarm color and overlays the band between the thumbs. With the attribute defaults
        // both ranges are 0 to 100, so nothing is highlighted.
        return alarmHumRange[0] != humRange[0] || alarmHumRange[1] != humRange[1];
    }

    private void initAttributes(@Nullable AttributeSet attrs) {
        // Dimension attributes are read as plain integers in dimenBase units and are scaled only
        // when used. textSize is read as a pixel size and is never scaled.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RangeSeekBarHum);
        dimenBase = typedArray.getInt(R.styleable.RangeSeekBarHum_rangeSeekBarHum_dimen_base, dimenBase);
        outRadius = typedArray.getInt(R.styleable.RangeSeekBarHum_rangeSeekBarHum_dimen_outRadius, outRadius);
        insideRadius = typedArray.getInt(R.styleable.RangeSeekBarHum_rangeSeekBarHum_dimen_insideRadius, insideRadius);
        progressH = typedArray.getInt(R.styleable.RangeSeekBarHum_rangeSeekBarHum_dimen_progressH, progressH);
        progressRadius = typedArray.getInt(R.styleable.RangeSeekBarHum_rangeSeekBarHum_dimen_progressRadius, progressRadius);
        progressW = typedArray.getInt(R.styleable.RangeSeekBarHum_rangeSeekBarHum_dimen_progressW, progressW);
        progressPaddingTop = typedArray.getInt(R.styleable.RangeSeekBarHum_rangeSeekBarHum_dimen_progressPaddingTop, progressPaddingTop);
        rangeTextPaddingTop = typedArray.getInt(R.styleable.RangeSeekBarHum_rangeSeekBarHum_dimen_rangeTextPaddingTop, rangeTextPaddingTop);
        alarmRangeTextPaddingTop = typedArray.getInt(R.styleable.RangeSeekBarHum_rangeSeekBarHum_dimen_alramRangeTextPaddingTop, alarmRangeTextPaddingTop);
        alarmRangeTextPaddingLR = typedArray.getInt(R.styleable.RangeSeekBarHum_rangeSeekBarHum_dimen_alramRangeTextPaddingLR, alarmRangeTextPaddingLR);
        insideColor = typedArray.getColor(R.styleable.RangeSeekBarHum_rangeSeekBarHum_insideColor, insideColor);
        outColor = typedArray.getColor(R.styleable.RangeSeekBarHum_rangeSeekBarHum_outColor, outColor);
        progressColor = typedArray.getColor(R.styleable.RangeSeekBarHum_rangeSeekBarHum_progressColor, progressColor);
        progressAlarmColor = typedArray.getColor(R.styleable.RangeSeekBarHum_rangeSeekBarHum_progressAlarmColor, progressAlarmColor);
        progressRangeColor = typedArray.getColor(R.styleable.RangeSeekBarHum_rangeSeekBarHum_progressRangeColor, progressRangeColor);
        textColor = typedArray.getColor(R.styleable.RangeSeekBarHum_rangeSeekBarHum_textColor, textColor);
        alarmTextColor = typedArray.getColor(R.styleable.RangeSeekBarHum_rangeSeekBarHum_alarm_textColor, alarmTextColor);
        textSize = typedArray.getDimensionPixelSize(R.styleable.RangeSeekBarHum_rangeSeekBarHum_textSize, textSize);

        int min = typedArray.getInt(R.styleable.RangeSeekBarHum_rangeSeekBarHum_range_min, 0);
        int max = typedArray.getInt(R.styleable.RangeSeekBarHum_rangeSeekBarHum_range_max, 100);

        int alarm_range_max = typedArray.getInt(R.styleable.RangeSeekBarHum_rangeSeekBarHum_range_alarm_max, 100);
        int alarm_range_min = typedArray.getInt(R.styleable.RangeSeekBarHum_rangeSeekBarHum_range_alarm_min, 0);
        // Fresh arrays replace the field initializers, so both ranges always come from attributes
        // or these defaults.
        humRange = new int[]{min, max};
        alarmHumRange = new int[]{alarm_range_min, alarm_range_max};
        // The TypedArray must be recycled after the last read.
        typedArray.recycle();
    }

    /**
     * Layout runs top to bottom: background track, alarm band, both thumbs, alarm labels, then the
     * outer range labels. Every size is rescaled on each draw, so a change in screen width takes
     * effect without re-reading attributes.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        int cx = w / 2;
        // Example at 1080 px width: 317 scales to 912. With a view width of 1080, startX is 540 -
        // 456 = 84.
        int progressW = Math.min(w, scaleToScreen(this.progressW));//底部进度条宽度不能超总宽度
        int startX = cx - progressW / 2;
        int progressH = scaleToScreen(this.progressH);
        int scaleToScreenOutRadius = scaleToScreen(outRadius);
        int progressRadius = scaleToScreen(this.progressRadius);

        fillPaint.setStyle(Paint.Style.FILL);
        int paddingTop = scaleToScreen(progressPaddingTop);
        // The track is inset by the outer radius on both ends, so thumbs at the extremes are
        // centred on the track's ends.
        rect.set(startX + scaleToScreenOutRadius, paddingTop, cx + progressW / 2 - scaleToScreenOutRadius, paddingTop + progressH);

        boolean isRangeChanged = isAlarmRangeChanged();
        fillPaint.setColor(isRangeChanged ? progressAlarmColor : progressColor);
        canvas.drawRoundRect(rect, progressRadius, progressRadius, fillPaint);

        int scaleToScreenInsideRadius = scaleToScreen(insideRadius);
        // Thumb centre is startX + radius + usable width * fraction. Example: usable width 912 -
        // 68 = 844, lower bound 10 of span 100, so minThumbX = 84 + (int)(34 + 84.4) = 202.
        minThumbX = startX + (int) (scaleToScreenOutRadius + (progressW - scaleToScreenOutRadius * 2) * (getMinProgress() * 1.0f / getMax()));
        alarmMaxX = startX + (int) (scaleToScreenOutRadius + (progressW - scaleToScreenOutRadius * 2) * (getMaxProgress() * 1.0f / getMax()));


        // The band uses the thumb centres as its ends, so it lies exactly between the two thumbs.
        if (isRangeChanged) {
            rect.set(minThumbX, paddingTop, alarmMaxX, paddingTop + progressH);
            fillPaint.setColor(progressRangeColor);
            canvas.drawRoundRect(rect, progressRadius, progressRadius, fillPaint);
        }

        // Thumbs are centred vertically on the track. The white outer disc is drawn first and the
        // inner disc on top gives a ring.
        int cyProgress = paddingTop + progressH / 2;
        fillPaint.setColor(outColor);
        canvas.drawCircle(minThumbX, cyProgress, scaleToScreenOutRadius, fillPaint);
        fillPaint.setColor(insideColor);
        canvas.drawCircle(minThumbX, cyProgress, scaleToScreenInsideRadius, fillPaint);


        fillPaint.setColor(outColor);
        canvas.drawCircle(alarmMaxX, cyProgress, scaleToScreenOutRadius, fillPaint);
        fillPaint.setColor(insideColor);
        canvas.drawCircle(alarmMaxX, cyProgress, scaleToScreenInsideRadius, fillPaint);

        //报警范围文本
        {
            textPaint.setTextSize(textSize);
            textPaint.setColor(alarmTextColor);
            // Label baseline is measured from the top of the view, not from the track, so it stays
            // put when the track offset changes.
            int scaleToScreenAlarmRangeTextPaddingTop = scaleToScreen(alarmRangeTextPaddingTop);//报警换文本与阀值Y偏移
            Paint.FontMetrics curFontMetrics = getCurFontMetrics();
            String fMinStr = getMinAlarmRangeStr();
            String lMaxStr = getMaxAlarmRangeStr();
            int fMinStrW = (int) textPaint.measureText(fMinStr);
            int lMaxStrW = (int) textPaint.measureText(lMaxStr);
            // Adding 0.5 before the int cast rounds the font height instead of truncating it.
            int textH = (int) (curFontMetrics.descent - curFontMetrics.ascent + 0.5f);
            int textY = textH + scaleToScreenAlarmRangeTextPaddingTop;
            textPaint.setTextAlign(Paint.Align.LEFT);//先用left计算吧 之后自己做偏移处理

            //文本宽度太少了 居中
            if (alarmMaxX - minThumbX < fMinStrW + lMaxStrW) {
                // The labels would overlap between the thumbs, so a single "min  max" string is
                // centred on the band instead. Example: thumbs at 202 and 236 with labels 30 px
                // wide each give 34 < 60, so the joined string is used.
                String allRangeStr = fMinStr + "  " + lMaxStr;
                int allRangeStrW = (int) textPaint.measureText(allRangeStr);
                int allStartX = minThumbX + (alarmMaxX - minThumbX) / 2 - allRangeStrW / 2;
                int scaleToScreenRangeTextPaddingLR = scaleToScreen(alarmRangeTextPaddingLR);
                // Keeps the joined string at least the scaled side padding away from both view
                // edges, even when the band sits at one end.
                allStartX = Math.min(Math.max(allStartX, scaleToScreenRangeTextPaddingLR), w - scaleToScreenRangeTextPaddingLR - allRangeStrW);
                canvas.drawText(allRangeStr, allStartX, textY, textPaint);
            } else {
                // Each label is centred on its own thumb by shifting left by half its width.
                int fMinStartX = minThumbX - fMinStrW / 2;
                int lMaxStartX = alarmMaxX - lMaxStrW / 2;
                canvas.drawText(fMinStr, fMinStartX, textY, textPaint);
                canvas.drawText(lMaxStr, lMaxStartX, textY, textPaint);
            }
        }

        //底部范围文本
        {
            textPaint.setColor(textColor);
            int scaleToScreenRangeTextPaddingTop = scaleToScreen(rangeTextPaddingTop);//进度区域文本与阀值Y偏移
            String fMinStr = getMinRangeStr();
            String lMaxStr = getMaxRangeStr();

            Paint.FontMetrics curFontMetrics = getCurFontMetrics();
            int textH = (int) (curFontMetrics.descent - curFontMetrics.ascent + 0.5f);
            int textY = textH + scaleToScreenRangeTextPaddingTop;
            textPaint.setTextAlign(Paint.Align.LEFT);//先用left计算吧 之后自己做偏移处理
            // The outer minimum label starts at the track's left end. Alignment is LEFT here
            // because the alarm block set it earlier in this same draw.
            canvas.drawText(fMinStr, startX + scaleToScreenOutRadius, textY, textPaint);


            // RIGHT alignment makes the maximum label end at the track's right end. The next
            // onDraw resets it to LEFT before drawing the alarm labels, so that order must stay.
            textPaint.setTextAlign(Paint.Align.RIGHT);//最右边部分
            canvas.drawText(lMaxStr, cx + progressW / 2 - scaleToScreenOutRadius, textY, textPaint);
        }
    }

    private Paint.FontMetrics fontMetrics;

    /**
     * Metrics are computed on the first call, which comes after onDraw has set textSize. Later
     * text-size changes are not reflected.
     */
    public Paint.FontMetrics getCurFontMetrics() {
        if (fontMetrics == null) {
            fontMetrics = textPaint.getFontMetrics();
        }
        return fontMetrics;
    }

    /**
     * 返回index 0 是否响应减
     * index 1 是否响应增 大于最大范围就不返回响应
     * 仅判断 报警范围  区间上下没有其他值需要判断
     */
    public boolean[] getStepEnabled(boolean isIncrease) {
        // When isIncrease is true both flags concern the upper bound, otherwise the lower one.
        // Index 0 means a step of -1 is allowed and index 1 means +1 is allowed, matching
        // stepAlarmRange. Example: alarm {10, 50} and range {0, 100} give [true, true] for either
        // argument.
        boolean[] booleans = new boolean[2];
        if (isIncrease) {
            // The upper bound may drop only while it stays above the lower bound after the step,
            // so the band never collapses to zero width.
            booleans[0] = alarmHumRange[1] - 1 > alarmHumRange[0];
            booleans[1] = alarmHumRange[1] < humRange[1];
        } else {
            // The lower bound may drop to the range minimum but may rise only while it stays below
            // the upper bound.
            booleans[0] = alarmHumRange[0] > humRange[0];
            booleans[1] = alarmHumRange[0] + 1 < alarmHumRange[1];
        }
        return booleans;
    }

    /**
     * 步进增减
     *
     * @param isIncrease 为true时调整最大值，否则调整最小值
     * @param minOrMax   为true时减1，否则加1
     * @return 是否有改变
     */
    public boolean stepAlarmRange(boolean isIncrease, boolean minOrMax) {
        // Works on copies and writes back only after both checks pass, so a refused step leaves
        // the array untouched and skips redraw. Example: alarm {10, 11} with isIncrease and
        // minOrMax true makes bigger 10, which is not above 10, so it returns false.
        int smaller = alarmHumRange[0];
        int bigger = alarmHumRange[1];
        if (isIncrease) {
            bigger += minOrMax ? -1 : 1;
            if (bigger <= smaller) {
                return false;//最大比最小的还小或同等 直接返回
            }
            if (bigger > humRange[1]) {
                return false;//不能比范围最大值大
            }
            alarmHumRange[1] = bigger;
        } else {
            smaller += minOrMax ? -1 : 1;
            if (smaller >= bigger) {
                return false;
            }
            if (smaller < humRange[0]) {
                return false;
            }
            alarmHumRange[0] = smaller;
        }
        // Redraws only on success. The listener is not called here, only from touch release.
        invalidate();
        return true;
    }


    /**
     * Converts a touch x back to a bound value: (x - startX - radius) / usable width * span +
     * range minimum, truncated. Example: x 500 with startX 84 and radius 34 gives 382 * 100 / 844
     * = 45. It uses the same scaled geometry as onDraw, so the two must change together.
     */
    private void updateProgress5(int x) {
        int width = getWidth();
        int cx = width / 2;
        int progressW = Math.min(width, scaleToScreen(this.progressW));
        int startX = cx - progressW / 2;
        int scaleToScreenOutRadius = scaleToScreen(outRadius);
        // (横坐标 - 起点)像素/总像素 = 湿度的百分比，再加上基准值就是最终值
        // 注意占比的分子分母是没有out的宽度
        int progress = (int) ((x - startX - scaleToScreenOutRadius) * 1.0f * getMax() / (progressW - scaleToScreenOutRadius * 2)) + humRange[0];

        if (LogInfra.openLog()) {
            LogInfra.Log.i("RangeSeekBarHum", "updateProgress() eventX = " + x
                    + " ; progress = " + progress);
        }

        // The lower bound is clamped between the range minimum and one below the upper bound, so
        // dragging past the other thumb pushes against it instead of crossing.
        if (touchMode == TOUCH_MIN) {
            progress = Math.max(humRange[0], progress);
            progress = Math.min(progress, alarmHumRange[1] - 1);
            alarmHumRange[0] = progress;
            invalidate();
        } else if (touchMode == TOUCH_MAX) {
            // The upper bound is clamped between one above the lower bound and the range maximum.
            // In TOUCH_N or TOUCH_LEFT_RIGHT nothing changes.
            progress = Math.min(humRange[1], progress);
            progress = Math.max(alarmHumRange[0] + 1, progress);
            alarmHumRange[1] = progress;
            invalidate();
        }
    }

    /**
     * The parent is blocked from intercepting at once and released only when the touch misses both
     * thumbs, so horizontal drags of a thumb are not stolen by a scrolling parent.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        getParent().requestDisallowInterceptTouchEvent(true);// 刚开始就告诉他不要影响我的事件
        int x = (int) event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                updateTouchMode(downX);
                // Touch outside both thumbs: hand the rest of the gesture back to the parent.
                // Touch on one thumb: jump that bound to the touch point at once.
                if (touchMode == TOUCH_N) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (touchMode == TOUCH_LEFT_RIGHT) {
                    // 两个滑块重合，等移动方向确定后再处理
                } else {
                    updateProgress5(downX);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_N) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }
                if (touchMode == TOUCH_LEFT_RIGHT) {
                    int disX = x - downX;
                    // Overlapping thumbs are resolved after more than 5 px of movement. Rightward
                    // picks the upper bound and leftward the lower one, and the thumb that moves
                    // is updated from this same event.
                    if (Math.abs(disX) > 5) {
                        touchMode = disX > 0 ? TOUCH_MAX : TOUCH_MIN;
                    }
                }
                if (touchMode != TOUCH_LEFT_RIGHT) {
                    updateProgress5(x);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener fires only when a thumb was actually dragged, even if the value
                // ended where it began. A gesture that never left TOUCH_LEFT_RIGHT reports
                // nothing.
                if (touchMode == TOUCH_N || touchMode == TOUCH_LEFT_RIGHT) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    updateProgress5(x);
                    if (listener != null) {
                        listener.rangeChange();
                    }
                }
                // Reset so a stray MOVE without a new DOWN changes no bound.
                touchMode = TOUCH_N;
                downX = 0;
                break;
        }
        // Returning true while enabled keeps the view as the gesture's target, so later MOVE and
        // UP events arrive here.
        return true;
    }

    /**
     * Offsets from the range minimum make the thumb fraction work for ranges that do not start at
     * 0.
     */
    private int getMinProgress() {
        return alarmHumRange[0] - humRange[0];
    }

    /**
     * Width of the outer range. onDraw and updateProgress5 divide by it.
     */
    private int getMax() {
        return humRange[1] - humRange[0];
    }

    private int getMaxProgress() {
        return alarmHumRange[1] - humRange[0];
    }

    private String getMinRangeStr() {
        return humRange[0] + StrUtil.getPercentSymbol();
    }

    private String getMaxRangeStr() {
        return humRange[1] + StrUtil.getPercentSymbol();
    }

    private String getMinAlarmRangeStr() {
        return alarmHumRange[0] + StrUtil.getPercentSymbol();
    }

    private String getMaxAlarmRangeStr() {
        return alarmHumRange[1] + StrUtil.getPercentSymbol();
    }

    /**
     * Returns the array the view itself edits, so the caller sees later drags and steps, and
     * writes to it change the view.
     */
    public int[] getAlarmHumRange() {
        return alarmHumRange;
    }

    public String[] getAlarmStrs() {
        return new String[]{getMinAlarmRangeStr(), getMaxAlarmRangeStr()};
    }

    /**
     * The given array is kept as is and becomes the live state. invalidate is not called here, so
     * the caller must trigger a redraw.
     */
    public void setAlarmHumRange(int[] alarmHumRange) {
        this.alarmHumRange = alarmHumRange;
    }

    /**
     * Like setAlarmHumRange, this keeps the caller's array and does not redraw. Thumb positions
     * update on the next draw.
     */
    public void setHumRange(int[] humRange) {
        this.humRange = humRange;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Called once per finished thumb drag. The new bounds are then read through getAlarmHumRange
     * or getAlarmStrs.
     */
    public interface Listener {
        void rangeChange();
    }


}
