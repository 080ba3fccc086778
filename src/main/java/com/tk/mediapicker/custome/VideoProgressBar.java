/*
 * Round progress indicator. Each draw fills a circle and, for progress strictly between 0 and 100,
 * strokes an arc clockwise from the top. setProgress and setCancel store state and call
 * invalidate, so each change shows on the next onDraw. A cancel request draws only the filled
 * circle once and then clears itself. Reaching 100 calls the end listener once; endNotified blocks
 * further calls on later redraws until setProgress receives a different value.
 */
package com.tk.mediapicker.custome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanronia.base2home.R;

public class VideoProgressBar extends View {
    private int progress;
    private RectF arcRect;
    private Paint fillPaint;
    private Paint strokePaint;
    private OnProgressEndListener progressEndListener;
    private boolean cancelled=false;
    private boolean endNotified=false;

    public interface OnProgressEndListener {
        void onProgressEnd();
    }

    public VideoProgressBar(Context context) {
        super(context, null);
        initPaints();
    }

    public VideoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        strokePaint = new Paint();
        fillPaint = new Paint();
        arcRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        // A non-square view draws in a square the size of its smaller side, anchored top-left; for
        // example, 200x120 draws as 120x120.
        if (w != h) {
            w = Math.min(w, h);
            h = w;
        }

        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth((float) 10);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Inset by half the 10 px stroke plus a small margin so the ring stays inside the bounds;
        // with w = 120, the rect spans 5.8 to 113.5.
        arcRect.left =  10 / 2f + 0.8f;
        arcRect.top = 10 / 2f + 0.8f;
        arcRect.right = w - 10 / 2f - 1.5f;
        arcRect.bottom = h - 10 / 2f - 1.5f;

        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth((float) 10);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.ui_loading_style_5_1_color));

        canvas.drawCircle(w / 2f, h / 2f, w / 2f - 0.5f, fillPaint);
        // A cancel request clears the ring once and is then reset
        if (cancelled) {
            strokePaint.setColor(Color.TRANSPARENT);
            canvas.drawArc(arcRect, -90f, 360f, false, strokePaint);
            cancelled=false;
            return;
        }
        // The sweep is progress/100 of a full turn from -90 degrees (the top), computed in float;
        // progress 25 gives 90 degrees. Values below 0 or above 100 draw only the filled circle.
        if (this.progress > 0 && this.progress < 100) {
            strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.ui_loading_style_5_3_color));
            canvas.drawArc(arcRect, -90f, (float) progress / 100 * 360f, false, strokePaint);
        } else if (this.progress == 0) {
            strokePaint.setColor(Color.TRANSPARENT);
            canvas.drawArc(arcRect, -90f, 360f, false, strokePaint);
        } else if (this.progress == 100 && !endNotified) {
            endNotified = true;
            if (progressEndListener != null) {
                progressEndListener.onProgressEnd();
            }
        }
    }
    public void setCancel(boolean cancelled){
        this.cancelled=cancelled;
        invalidate();
    }

    public void setOnProgressEndListener(OnProgressEndListener listener) {
        progressEndListener = listener;
    }

    public void setProgress(int progress) {
        // Only a changed value rearms the end callback, so setting 100 twice fires the callback
        // once.
        if (this.progress != progress) {
            endNotified = false;
        }
        this.progress = progress;
        invalidate();
    }
}
