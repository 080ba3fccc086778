/*
 * Voice-message row view. onDraw draws the formatted duration right-aligned and vertically
 * centred, and draws nothing until setSize supplies a non-zero width. generateWaveData builds
 * random bar heights for the width left of the duration text. setData stores a duration and a copy
 * of a height list, then redraws.
 */
package com.lanronia.doorbell.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lanronia.doorbell.R;
import com.lanronia.doorbell.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DoorbellVoiceView extends View {
    /**
     * 时长
     */
    private int duration = 69;
    /**
     * 播放线条颜色
     */
    private int playLineColor = 0XFF3AA7FF;
    /**
     * 未播放线条颜色
     */
    private int unPlayLineColor = 0XFF979797;
    /**
     * 绘制波线宽度.
     */
    private int lineWidth = 2;
    /**
     * 波线水平偏移.
     */
    private int horOffset = 10;
    /**
     * 时长文字大小.
     */
    private int durationTextSize = 12;
    /**
     * 时长文字颜色.
     */
    private int durationTextColor = 0XFF3AA7FF;
    /**
     * 波线数据.
     */
    private List<Integer> waveData = new ArrayList<>();

    private Paint linePaint;
    private Paint durationPaint;

    /**
     * Space reserved for the duration text, measured from the sample "0:55".
     */
    private int durationWidth;
    private float durationBaseline;
    /**
     * Set only by setSize; getWidth is not used for this.
     */
    private int viewWidth;
    private int viewHeight;

    public DoorbellVoiceView(Context context) {
        this(context, null);
    }

    public DoorbellVoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoorbellVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initPaints();
    }

    private void drawDuration(Canvas canvas) {
        int height = getHeight();
        // Undoes moveToWaveCenter, so the text is placed at height / 2 plus the baseline offset in
        // view coordinates.
        canvas.translate(0, -height / 2f);
        int width = getWidth();
        String duration = TimeUtil.formatDuration(this.duration);
        float durationWidth = durationPaint.measureText(duration);
        // Right-aligned against the end padding using the width of this exact text.
        canvas.drawText(duration, width - getPaddingEnd() - durationWidth, height / 2f + durationBaseline, durationPaint);
    }

    private void moveToWaveCenter(Canvas canvas) {
        int height = getHeight();
        canvas.translate(0, height / 2f);
    }


    private void initPaints() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(lineWidth);
        durationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        durationPaint.setTextSize(durationTextSize);
        durationPaint.setColor(durationTextColor);
        Paint.FontMetrics fontMetrics = durationPaint.getFontMetrics();
        // Same centring offset as in DoorbellUnreadView: half the text height minus the descent.
        durationBaseline = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
        durationWidth = (int) durationPaint.measureText("0:55");
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DoorbellVoiceView);
        playLineColor = typedArray.getColor(R.styleable.DoorbellVoiceView_doorbell_vv_playLineColor, playLineColor);
        unPlayLineColor = typedArray.getColor(R.styleable.DoorbellVoiceView_doorbell_vv_unPlayLineColor, unPlayLineColor);
        lineWidth = typedArray.getDimensionPixelSize(R.styleable.DoorbellVoiceView_doorbell_vv_lineWidth, lineWidth);
        horOffset = typedArray.getDimensionPixelSize(R.styleable.DoorbellVoiceView_doorbell_vv_horOffset, horOffset);
        durationTextSize = typedArray.getDimensionPixelSize(R.styleable.DoorbellVoiceView_doorbell_vv_durationTextSize, durationTextSize);
        durationTextColor = typedArray.getColor(R.styleable.DoorbellVoiceView_doorbell_vv_durationTextColor, durationTextColor);
        typedArray.recycle();
    }

    public List<Integer> generateWaveData() {
        List<Integer> volumeData = new ArrayList<>();
        //计算波线个数
        int lineCount = (viewWidth - getPaddingStart() - getPaddingEnd() - horOffset - durationWidth) / lineWidth / 2;
        // The count always ends even: 65 becomes 68 and 64 becomes 66.
        if (lineCount % 2 == 0) {
            lineCount += 2;
        } else {
            lineCount += 3;
        }

        int maxHeight = viewHeight - getPaddingBottom() - getPaddingTop();
        for (int i = 0; i < lineCount; i++) {
            // Heights fall in [0, maxHeight) with a floor of 8 px, so a content height below 8
            // yields bars of 8.
            int wave = (int) (Math.random() * maxHeight);
            if (wave < 8) {
                wave = 8;
            }
            volumeData.add(wave);
        }
        return volumeData;
    }

    /**
     * Only the width is applied to the layout params, and only when they already exist; the height
     * is just stored for generateWaveData.
     */
    public void setSize(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = viewWidth;
            setLayoutParams(layoutParams);
        }
        invalidate();
    }

    public void setData(int duration, List<Integer> list, boolean play, int position) {
        this.duration = duration;
        this.waveData.clear();
        // Copies the values, so later changes to the caller's list do not reach this view.
        this.waveData.addAll(list);
        this.waveData.size();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth == 0) {
            return;
        }
        // Both this call and drawDuration need viewWidth to be set first.
        moveToWaveCenter(canvas);
        drawDuration(canvas);
    }
}
