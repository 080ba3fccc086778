/*
 * Slider view drawn and touched like the power slider, but over Constant.getBrightnessOptions()
 * with 50 progress steps per option, so the thumb moves smoothly while the reported value changes
 * per option. setProgress divides progress by 50 to pick the option, records that index in
 * lastIndex, sets progressInitialized and fetches temValue and temColor from
 * Constant.getBrightnessPlan. Listeners are called only at the end or cancel of a touch that
 * started on the track. setTemColor and setTemKevlin place the thumb from outside without
 * notifying; setTemKevlin leaves a dragged position alone while the option index equals lastIndex.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.R;
import com.lanronia.ui.IEnableCheckHandler;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import java.util.List;

public class ColorTemSeekBarV2 extends View {
    private ColorTemSeekBarListener listener;
    private ColorTemSeekBarListenerV1 listenerV1;
    /**
     * 内部颜色
     */
    private int insideColor = 0xFF00ACE7;
    /**
     * 外部颜色
     */
    private int outColor = 0xFFFFFFFF;
    /**
     * Reference width in design units for scaleToScreen.
     */
    private int dimenBase = 375;
    /**
     * 外圈半径
     */
    private int outRadius = 12;
    /**
     * 内圈半径
     */
    private int insideRadius = 9;
    private int drawableHeight = 4;
    /**
     * check(true) is asked on ACTION_DOWN and check(false) on later events; a false answer
     * consumes the event with no change.
     */
    private IEnableCheckHandler enableCheckHandler;
    /**
     * Set on ACTION_DOWN when the touch lands on the track; gates MOVE, UP and CANCEL handling.
     */
    private boolean touched;
    /**
     * Replaced in initAttrs by the option count times 50; with 13 options it becomes 650.
     */
    private int maxProgress = 100;
    /**
     * Fine-grained thumb position in 0..maxProgress; progress / 50 is the option index.
     */
    private int progress = 10;
    /**
     * Entries 2 and 1 of the current brightness plan; these are sent to the listeners.
     */
    private int temColor;
    private int temValue;

    private Drawable enabledDrawable;
    private Drawable disabledDrawable;
    private Drawable currentDrawable;

    public ColorTemSeekBarV2(Context context) {
        this(context, null);
    }

    public ColorTemSeekBarV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorTemSeekBarV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private boolean isInRange(int x) {
        //计算内圈是否进入可调节区域
        int outRadius = scaleToScreen(this.outRadius);
        return x >= (getPaddingLeft() + outRadius) && x <= (getWidth() - getPaddingRight() - outRadius);
    }

    private int scaleToScreen(int v) {
        // Design units to pixels as v * screenWidth / dimenBase, truncated.
        return v * AppUtil.getScreenWidth() / dimenBase;
    }

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Reads the same attributes as the power slider through the V2 styleable; temColors is already
     * set by its field initializer when the constructor calls this.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ColorTemSeekBarV2);
        dimenBase = typedArray.getInt(R.styleable.ColorTemSeekBarV2_ctSeekbarv2_dimen_base, dimenBase);
        outRadius = typedArray.getInt(R.styleable.ColorTemSeekBarV2_ctSeekbarv2_dimen_out_radius, outRadius);
        insideRadius = typedArray.getInt(R.styleable.ColorTemSeekBarV2_ctSeekbarv2_dimen_inside_radius, insideRadius);
        drawableHeight = typedArray.getInt(R.styleable.ColorTemSeekBarV2_ctSeekbarv2_dimen_drawable_h, drawableHeight);
        insideColor = typedArray.getColor(R.styleable.ColorTemSeekBarV2_ctSeekbarv2_inside_color, insideColor);
        outColor = typedArray.getColor(R.styleable.ColorTemSeekBarV2_ctSeekbarv2_out_color, outColor);
        enabledDrawable = typedArray.getDrawable(R.styleable.ColorTemSeekBarV2_ctSeekbarv2_drawable);
        disabledDrawable = typedArray.getDrawable(R.styleable.ColorTemSeekBarV2_ctSeekbarv2_unable_drawable);
        currentDrawable = enabledDrawable;
        typedArray.recycle();
        // 50 steps per option; setProgress divides by 50 and both setters multiply by 50, so the
        // three must stay in step.
        maxProgress = temColors.size() * 50;
    }

    private List<Integer> temColors = Constant.getBrightnessOptions();
    /**
     * Option index last chosen by setProgress, -1 until the first touch-driven change;
     * setTemKevlin compares against it.
     */
    private int lastIndex = -1;

    /**
     * Same x-to-progress mapping as the power slider on the wider range: track 1012 px and
     * maxProgress 650, x = 540 gives validx 506 and progress 506 * 650 / 1012 = 325, option index
     * 6.
     */
    private void updateProgressByX(int x) {
        int outRadius = scaleToScreen(this.outRadius);
        int isw = getWidth();
        int validx = Math.max(0, x - outRadius);
        int validw = isw - outRadius * 2;
        int progress = Math.min(validx, validw) * maxProgress / validw;
        if (LogInfra.openLog()) {
            LogInfra.Log.d("ColorTemSeekBarV2", "progress = " + progress);
        }
        setProgress(progress);
    }

    /**
     * Becomes true on the first setProgress call and is never reset; until then setTemKevlin moves
     * index 12 to maxProgress.
     */
    private boolean progressInitialized;

    /**
     * Clamps and stores progress, then picks option progress / 50. Only progress == maxProgress
     * gives an index equal to the list size, so it is pulled back to the last index: with 13
     * options, 649 and 650 both map to index 12.
     */
    private void setProgress(int progress) {
        progressInitialized = true;
        progress = Math.min(Math.max(0, progress), maxProgress);
        this.progress = progress;
        int index = this.progress / 50;
        int temSize = temColors.size();
        if (index == temSize) {
            index = temSize - 1;
        }
        // Recorded so a later setTemKevlin for the same option keeps the dragged progress instead
        // of snapping to index * 50.
        lastIndex = index;
        int temKelvin = temColors.get(index);
        int temArray[] = Constant.getBrightnessPlan(temKelvin);
        if (LogInfra.openLog()) {
            LogInfra.Log.d("ColorTemSeekBarV2", "index = " + index + "; kelvin = " + temKelvin + "; temColor = " + temArray[2]);
        }
        this.temValue = temArray[1];
        this.temColor = temArray[2];
        invalidate();
    }

    /**
     * Same geometry as the power slider: track between outRadius and width - outRadius, thumb
     * centre at outRadius + progress * trackWidth / maxProgress, outer circle then inner circle,
     * with the computed values logged when logging is on.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        int cx = w / 2;
        int cy = h / 2;
        //外圈半径
        int outRadius = scaleToScreen(this.outRadius);
        //进度条高度
        int drawableH = scaleToScreen(this.drawableHeight);

        if (currentDrawable != null) {
            int top = cy - drawableH / 2;
            int bottom = cy + drawableH / 2;
            int left = outRadius;
            int right = w - outRadius;
            currentDrawable.setBounds(left, top, right, bottom);
            currentDrawable.draw(canvas);
        }
        paint.setStyle(Paint.Style.FILL);
        int insideRadius = scaleToScreen(this.insideRadius);
        int progressValue = progress * (w - outRadius * 2) / maxProgress;
        //画外圈
        paint.setColor(outColor);
        canvas.drawCircle(outRadius + progressValue, cy, outRadius, paint);
        //画内圈
        paint.setColor(insideColor);
        canvas.drawCircle(outRadius + progressValue, cy, insideRadius, paint);
        if (LogInfra.openLog()) {
            LogInfra.Log.d("ColorTemSeekBarV2", "outRaidus = " + outRadius +
                    "; insideRadius = " + insideRadius +
                    "; drawableH = " + drawableH +
                    " ; cy = " + cy +
                    " ; progressValue = " + progressValue + " ；" +
                    " width = " + w);
        }
    }

    /**
     * Same gesture rules as the power slider: parents are kept from intercepting while the touch
     * is on the track, enableCheckHandler may veto each step, and listeners fire only on UP or
     * CANCEL of a touch that began on the track.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return super.onTouchEvent(event);
        getParent().requestDisallowInterceptTouchEvent(true);
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touched = isInRange(x);
                //表示不响应滑动事件了
                if (!touched) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (enableCheckHandler != null && !enableCheckHandler.check(true)) {
                        return true;
                    }
                    updateProgressByX(x);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //只有在触屏范围内滑动才可以接收Move事件
                if (touched && isInRange(x)) {
                    if (enableCheckHandler != null && !enableCheckHandler.check(false)) {
                        return true;
                    }
                    updateProgressByX(x);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touched) {
                    if (enableCheckHandler != null && !enableCheckHandler.check(false)) {
                        return true;
                    }
                    // The lift position is applied before reporting; the CANCEL branch below
                    // reports the stored values without moving.
                    updateProgressByX(x);
                    if (listener != null) {
                        listener.onProgressChangeEnd(temColor);
                    }
                    if (listenerV1 != null) {
                        listenerV1.onProgressChangeEnd(this.temColor, this.temValue);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                //触屏取消事件
                if (touched) {
                    if (enableCheckHandler != null && !enableCheckHandler.check(false)) {
                        return true;
                    }
                    if (listener != null) {
                        listener.onProgressChangeEnd(temColor);
                    }
                    if (listenerV1 != null) {
                        listenerV1.onProgressChangeEnd(this.temColor, this.temValue);
                    }
                }
                break;
        }
        return true;
    }

    public void setEnableCheckHandler(IEnableCheckHandler enableCheckHandler) {
        this.enableCheckHandler = enableCheckHandler;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the drawable choice changes here; touch handling reads isEnabled itself.
        currentDrawable = enabled ? enabledDrawable : disabledDrawable;
    }

    public void setListener(ColorTemSeekBarListener listener) {
        this.listener = listener;
    }

    public void setListenerV1(ColorTemSeekBarListenerV1 listenerV1) {
        this.listenerV1 = listenerV1;
    }

    public void setTemColor(int color) {
        // Black or 0 resets to the middle with temValue 0 and temColor -1. Other colours map
        // through Constant.getBrightnessForColor to an option whose index * 50 becomes progress,
        // the left edge of its band; unknown options fall back to the middle.
        if (color == Color.argb(255, 0, 0, 0) || color == 0) {
            this.progress = maxProgress / 2;
            this.temValue = 0;
            this.temColor = -1;
            invalidate();
            return;
        }
        int temKelvin = Constant.getBrightnessForColor(color);
        int index = temColors.indexOf(temKelvin);
        if (index == -1) {
            this.progress = maxProgress / 2;
            this.temValue = 0;
            this.temColor = -1;
        } else {
            this.progress = index * 50;
            int temArray[] = Constant.getBrightnessPlan(temKelvin);
            this.temValue = temArray[1];
            this.temColor = temArray[2];
        }

        invalidate();
    }

    /**
     * Places the thumb for an option value without notifying. When the index matches lastIndex the
     * current progress is kept, so a thumb dragged to 340 in band 6 stays there instead of jumping
     * to 300.
     */
    public void setTemKevlin(int temKelvin) {
        int index = temColors.indexOf(temKelvin);
        if (index == -1) {
            this.progress = maxProgress / 2;
            this.temValue = 0;
            this.temColor = -1;
        } else {
            if (lastIndex != index){
                this.progress = index * 50;
            }
            // Before any touch-driven setProgress, index 12 is drawn at maxProgress, the right
            // end, rather than at 12 * 50.
            if (!progressInitialized && index == 12){
                this.progress = maxProgress;
            }
            int temArray[] = Constant.getBrightnessPlan(temKelvin);
            this.temValue = temArray[1];
            this.temColor = temArray[2];
        }
        invalidate();
    }

    public interface ColorTemSeekBarListener {
        void onProgressChangeEnd(int temColor);
    }

    public interface ColorTemSeekBarListenerV1 {
        void onProgressChangeEnd(int temColor, int temValue);
    }
}
