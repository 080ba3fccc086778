/*
 * Draws a read-only progress bar: a full-width rounded track centred vertically and a fill from
 * the left edge of length progress * width / max. Thickness and corner radius are design units
 * scaled by screen width over dimenBase; there is no touch handling, and setProgress is the only
 * setter that triggers a redraw.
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

public class LinearProgressShowBar extends View {
    private int dimenBase = 375;//尺寸参考系
    private int progressH = 4;
    private int progressColor = 0Xffe6e6e6;//进度条颜色

    private int progressSecondColor = 0xff00ace7;//进度条第二颜色
    private int progressRadius = 2;//进度条圆角半径
    private int max = 100;
    private int progress = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    /**
     * Same scaling as the seek bar: with dimenBase 375 on a 1080 px screen, a thickness of 4
     * becomes 4320 / 375 = 11 px.
     */
    private int scaleByBase(int origin) {
        return origin * AppUtil.getScreenWidth() / dimenBase;
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LinearProgressShowBar);
        progressColor = typedArray.getColor(R.styleable.LinearProgressShowBar_lpShowBar_progressColor, progressColor);
        progressSecondColor = typedArray.getColor(R.styleable.LinearProgressShowBar_lpShowBar_progressSecondColor, progressSecondColor);
        dimenBase = typedArray.getInt(R.styleable.LinearProgressShowBar_lpShowBar_dimenBase, dimenBase);
        progressH = typedArray.getInt(R.styleable.LinearProgressShowBar_lpShowBar_dimenProgressH, progressH);
        progressRadius = typedArray.getInt(R.styleable.LinearProgressShowBar_lpShowBar_dimenProgressRadius, progressRadius);
        max = typedArray.getInt(R.styleable.LinearProgressShowBar_lpShowBar_max, max);
        // Unlike setProgress, this does not clamp the XML progress to 0..max.
        progress = typedArray.getInt(R.styleable.LinearProgressShowBar_lpShowBar_progress, progress);
        typedArray.recycle();
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public LinearProgressShowBar(Context context) {
        this(context, null);
    }

    public LinearProgressShowBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearProgressShowBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // The bar is centred on half the view height, so extra view height only adds margin.
        final int y = getHeight() / 2;
        paint.setStyle(Paint.Style.FILL);
        int progressH = scaleByBase(this.progressH);
        rect.set(0, y - progressH / 2.0f, width, y + progressH / 2.0f);
        paint.setColor(progressColor);
        int round = scaleByBase(progressRadius);
        canvas.drawRoundRect(rect, round, round, paint);
        // Multiplies before dividing in integer math; width 1000, progress 25 and max 100 give a
        // 250 px fill.
        int progressWidth = progress * width / max;
        rect.set(0, y - progressH / 2.0f, progressWidth, y + progressH / 2.0f);
        paint.setColor(progressSecondColor);
        canvas.drawRoundRect(rect, round, round, paint);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1 : 0.45f);
    }

    /**
     * Neither clamps the current progress nor redraws; a later setProgress applies the new bound.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        progress = Math.max(0, progress);
        progress = Math.min(progress, max);
        // Skips the redraw when clamping leaves the value unchanged.
        if (progress == this.progress) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

}
