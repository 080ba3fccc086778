/*
 * Draws an animated voice indicator whose look depends on status. SPEAK and SPEAK_ING stroke three
 * phase-shifted waves, and the other states fill 25 rounded bars mirrored around the middle.
 * setStatus stops both drivers and starts the one the new status needs: either a looping
 * ValueAnimator that slides the waves by one period per waveTime, or a self-reposting frameTicker
 * that steps the bar frame. Volumes passed to addVolume during SPEAK_ING are averaged once per
 * period into the wave amplitude. onSizeChanged must run before a wave draw, since it creates the
 * paths and sets centerY, referenceWidth and waveCount.
 */
package com.lanronia.h721214.listen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.lanronia.h721214.R;
import com.solritor.base2app.infra.LogInfra;

import java.util.Queue;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

public class WaveView extends View {
    private static final String TAG = WaveView.class.getSimpleName();
    /**
     * One wave period in pixels, set to 800 in onSizeChanged. offsetX sweeps exactly this far per
     * animation cycle, so each cycle ends where the next begins.
     */
    private int referenceWidth;

    private Path firstPath;
    private Path secondPath;
    private Path thirdPath;

    private int strokeWidth = 10;
    private ValueAnimator waveAnimator;
    private Runnable waveStarter = () -> startWaveAnimation();
    private Random random = new Random();

    private int amplitude = 0;
    private int centerY;
    private int offsetX;
    private int waveCount;

    private float firstAlpha = 1.0f;
    private float secondAlpha = 0.4f;
    private float thirdAlpha = 0.1f;

    private Paint firstPaint;
    private Paint secondPaint;
    private Paint thirdPaint;
    private Paint barPaint;

    private int rectWidth = 10;
    private int rectPadding = 20;
    private int padding = 12;
    private int minHeight = 12;
    /**
     * Alpha per bar, fully opaque at index 12 and fading symmetrically toward both edges; its
     * length must match the 25 bars drawn in onDraw.
     */
    private int[] barAlphas = {26, 51, 77, 102, 128, 153, 179, 191, 204, 217, 230, 242, 255, 242, 230, 217, 204, 191, 179, 153, 128, 102, 77, 51, 26};

    public enum Status {
        LISTEN,
        LISTEN_ING,
        SPEAK,
        SPEAK_ING,
        DISCONNECT,
    }

    private Status status = Status.DISCONNECT;
    private Queue<Integer> volumeQueue = new LinkedBlockingQueue<>();
    private RectF rect;
    /**
     * 0 draws every bar at minHeight; 1 to 3 are the successively taller frames cycled by
     * frameTicker.
     */
    private int frame = 1;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each default is the field's current value, so waveTime and waveColor, declared later
        // without initialisers, fall back to 0 when their attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WaveView);
        waveTime = ta.getInteger(R.styleable.WaveView_mWaveTime, waveTime);
        waveColor = ta.getColor(R.styleable.WaveView_mWaveColor, waveColor);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.WaveView_mWaveWidth, strokeWidth);
        firstAlpha = ta.getFloat(R.styleable.WaveView_mFirstAlpha, firstAlpha);
        secondAlpha = ta.getFloat(R.styleable.WaveView_mSecondAlpha, secondAlpha);
        thirdAlpha = ta.getFloat(R.styleable.WaveView_mThirdAlpha, thirdAlpha);


        rectWidth = ta.getDimensionPixelOffset(R.styleable.WaveView_rectWidth, rectWidth);
        rectPadding = ta.getDimensionPixelOffset(R.styleable.WaveView_rectPadding, rectPadding);
        padding = ta.getDimensionPixelOffset(R.styleable.WaveView_padding, padding);
        minHeight = ta.getDimensionPixelOffset(R.styleable.WaveView_minHeight, minHeight);

        ta.recycle();

        firstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thirdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();

        initPaints();
    }

    /**
     * Returns a half-height, since onDraw spans each bar from -height to +height. Bars form bands
     * mirrored around index 12 (0-4/20-24, 5-7/17-19, 8-9/15-16, 10-14), using larger multiples of
     * minHeight toward the centre and in later frames, plus up to 9 px of random jitter. With
     * minHeight 12, frame 3 gives the edge band 18 to 27 and index 12 between 48 and 57.
     */
    private int barHeight(int frame, int index) {
        if (frame == 0) {
            return minHeight;
        }
        if (frame == 1) {
            if (index < 5 || index > 19) {
                // Only here is the jitter subtracted, so frame 1's edge bars can shrink below
                // minHeight, down to 3 px at minHeight 12.
                return minHeight - random.nextInt(10);
            }
            if (index < 8 || index > 16) {
                return minHeight + random.nextInt(10);
            }
            if (index < 10 || index > 14) {
                return minHeight * 3 / 2 + random.nextInt(10);
            }
            if (index == 12) {
                return minHeight * 5 / 2;
            }
            return minHeight * 2;
        }
        if (frame == 2) {
            if (index < 5 || index > 19) {
                return minHeight + random.nextInt(10);
            }
            if (index < 8 || index > 16) {
                return minHeight * 3 / 2 + random.nextInt(10);
            }
            if (index < 10 || index > 14) {
                return minHeight * 2 + random.nextInt(10);
            }
            if (index == 12) {
                return minHeight * 3 + random.nextInt(10);
            }
            return minHeight * 5 / 2 + random.nextInt(10);
        }
        if (index < 5 || index > 19) {
            return minHeight * 3 / 2 + random.nextInt(10);
        }
        if (index < 8 || index > 16) {
            return minHeight * 2 + random.nextInt(10);
        }
        if (index < 10 || index > 14) {
            return minHeight * 5 / 2 + random.nextInt(10);
        }
        if (index == 12) {
            return minHeight * 4 + random.nextInt(10);
        }
        return minHeight * 3 + random.nextInt(10);
    }


    private int waveTime;
    private int waveColor;

    private void updateOffset(ValueAnimator animation) {
        offsetX = (int) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * setColor also replaces the alpha channel, so each setAlpha must follow it; the default
     * alphas 1.0, 0.4 and 0.1 become 255, 102 and 25.
     */
    private void initPaints() {
        firstPaint.setStyle(Paint.Style.STROKE);
        firstPaint.setStrokeWidth(strokeWidth);
        firstPaint.setColor(waveColor);
        firstPaint.setAlpha((int) (255 * firstAlpha));


        secondPaint.setStyle(Paint.Style.STROKE);
        secondPaint.setStrokeWidth(strokeWidth);
        secondPaint.setColor(waveColor);
        secondPaint.setAlpha((int) (255 * secondAlpha));

        thirdPaint.setStyle(Paint.Style.STROKE);
        thirdPaint.setStrokeWidth(strokeWidth);
        thirdPaint.setColor(waveColor);
        thirdPaint.setAlpha((int) (255 * thirdAlpha));


        barPaint.setAntiAlias(true);
        barPaint.setColor(waveColor);
        barPaint.setStrokeWidth(10f);

    }


    /**
     * A new looping animator is built on each start. Resetting amplitude to 0 keeps the first
     * period flat until the first repeat has averaged the queued volumes.
     */
    private void startWaveAnimation() {
        amplitude = 0;
        waveAnimator = ValueAnimator.ofInt(0, referenceWidth);
        waveAnimator.setDuration(waveTime);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.addUpdateListener(this::updateOffset);
        waveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Polls only the count taken here, so volumes added meanwhile wait for the next
                // period.
                int size = volumeQueue.size();
                if(size == 0) {
                    amplitude=0;
                    return;
                }
                int temp = 0;
                for(int i = 0; i< size; i++) {
                    Integer v = volumeQueue.poll();
                    temp += (v == null) ? 0 : v;
                }
                // Average plus 10, capped at 60, then scaled so that 60 maps to centerY. Volumes
                // 20 and 40 give 30 + 10 = 40, and with centerY 150 that becomes 40 * 150 / 60 =
                // 100 px; any average of 50 or more reaches centerY.
                amplitude = (temp / size + 10);
                amplitude = Math.min(amplitude, 60) * centerY / 60;

                if(amplitude >1000) {
                    amplitude=0;
                }

            }
        });
        waveAnimator.start();
    }

    /**
     * Holds the flat frame 0 for 300 ms before the first step; removing pending ticks first keeps
     * a single post chain alive.
     */
    private void startFrameTicker() {
        frame = 0;
        removeCallbacks(frameTicker);
        postDelayed(frameTicker, 300L);
    }


    /**
     * Clears volumes left from an earlier session and starts the waves 500 ms later, replacing any
     * start still pending.
     */
    private void startSpeakAnimation() {
        volumeQueue.clear();
        removeCallbacks(waveStarter);
        postDelayed(waveStarter, 500);
    }

    private void stopFrameTicker() {
        removeCallbacks(frameTicker);
    }

    private void stopWaveAnimation() {
        removeCallbacks(waveStarter);
        if (waveAnimator != null && waveAnimator.isRunning()) {
            waveAnimator.cancel();
            volumeQueue.clear();
        }
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Cycles frame through 1, 2, 3, 1 and reposts itself after a random 150 to 249 ms, so the bars
     * jump at uneven intervals until stopFrameTicker removes it.
     */
    private Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            frame = frame + 1;
            if (frame > 3) {
                frame = 1;
            }
            invalidate();
            removeCallbacks(frameTicker);
            int rand = random.nextInt(100) + 150;
            postDelayed(frameTicker, rand);
        }
    };

    /**
     * Volumes arriving in any other status are dropped.
     */
    public void addVolume(int volume) {
        if(status == Status.SPEAK_ING) {
            volumeQueue.add(volume);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each loop iteration appends one period of referenceWidth as two quadratic halves, the
        // first bulging below centerY and the second above, shifted right by offsetX. Paths two
        // and three repeat path one 80 and 160 px further left so the strokes trail each other.
        // Starting at -3/4 of a period keeps the left edge covered while offsetX grows.
        if (Status.SPEAK.equals(status) || Status.SPEAK_ING.equals(status)) {
            firstPath.reset();
            secondPath.reset();
            thirdPath.reset();
            firstPath.moveTo(-referenceWidth * 3f / 4, centerY);//起始点位置
            secondPath.moveTo(-referenceWidth * 3f / 4 - 80, centerY);//起始点位置
            thirdPath.moveTo(-referenceWidth * 3f / 4 - 160, centerY);//起始点位置
            for (int i = 0; i < waveCount; i++) {
                secondPath.quadTo(-referenceWidth * 3f / 4 + i * referenceWidth + offsetX - 80, amplitude + centerY,
                        -referenceWidth / 2f + referenceWidth * i + offsetX - 80, centerY);
                secondPath.quadTo(-referenceWidth / 4f + i * referenceWidth + offsetX - 80, centerY - amplitude,
                        referenceWidth * i + offsetX - 80, centerY);
                thirdPath.quadTo(-referenceWidth * 3f / 4 + i * referenceWidth + offsetX - 160, amplitude + centerY,
                        -referenceWidth / 2f + referenceWidth * i + offsetX - 160, centerY);
                thirdPath.quadTo(-referenceWidth / 4f + i * referenceWidth + offsetX - 160, centerY - amplitude,
                        referenceWidth * i + offsetX - 160, centerY);
                firstPath.quadTo(-referenceWidth * 3 / 4 + i * referenceWidth + offsetX, amplitude + centerY,
                        -referenceWidth / 2 + referenceWidth * i + offsetX, centerY);
                firstPath.quadTo(-referenceWidth / 4 + i * referenceWidth + offsetX, centerY - amplitude,
                        referenceWidth * i + offsetX, centerY);
            }
            canvas.drawPath(firstPath, firstPaint);
            canvas.drawPath(secondPath, secondPaint);
            canvas.drawPath(thirdPath, thirdPaint);
        } else {
            // Origin moves to the left padding and vertical centre. With the default rectWidth 10
            // and rectPadding 20, bar i starts at 30 * i and the last bar ends 730 px past the
            // padding.
            canvas.translate(padding, centerY);
            for(int i=0 ;i< 25; i++) {
                int height = barHeight(frame, i);
                barPaint.setAlpha(barAlphas[i]);
                rect.left = (rectPadding+rectWidth) * i;
                rect.right = (rectPadding + rectWidth) * i + rectWidth;
                rect.top = -height;
                rect.bottom = height;
                canvas.drawRoundRect(rect, 10, 10, barPaint);
            }

        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the driver for the current status, since onDetachedFromWindow stopped both.
        if (status == Status.LISTEN_ING) {
            startFrameTicker();
        } else if (status == Status.SPEAK_ING) {
            startSpeakAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopWaveAnimation();
        stopFrameTicker();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        firstPath = new Path();
        secondPath = new Path();
        thirdPath = new Path();
        centerY = h / 2;
        referenceWidth = 800;
        // Covers the width plus the lead-in: a 1080 px view gets round(1.35 + 1.5) = 3 periods,
        // the last ending at 1600 + offsetX.
        waveCount = (int) Math.round(w / (float) (referenceWidth) + 1.5);
    }

    /**
     * Repeating the current status returns early, so it does not restart animations. LISTEN and
     * DISCONNECT show flat bars, SPEAK shows a flat wave left at its last offset, and the -ING
     * states animate.
     */
    public void setStatus(Status status) {
        if (this.status.equals(status))
            return;
        LogInfra.Log.w(TAG, "updateStatus:" + status);
        this.status = status;

        stopWaveAnimation();
        stopFrameTicker();
        switch (status) {
            case DISCONNECT:
            case LISTEN:
                frame = 0;
                invalidate();
                break;
            case LISTEN_ING:
                startFrameTicker();
                break;
            case SPEAK:
                amplitude=0;
                invalidate();
                break;
            case SPEAK_ING:
                startSpeakAnimation();
                break;
        }
    }
}
