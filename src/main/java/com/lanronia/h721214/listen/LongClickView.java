/*
 * Image view that reports press-and-hold as a start/stop pair. A touch down posts clickRunnable,
 * which calls onLongClickStart. Release, cancel or loss of window focus goes through onPressStop,
 * which cancels a pending start and calls onLongClickStop only if the start already fired. A press
 * within one second of the previous release delays the start by one second, so a quick repeated
 * tap that lifts in time fires neither callback.
 */
package com.lanronia.h721214.listen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.LogInfra;

/**
 * 长按点击view
 * <p>
 * 用于自定义 长安点击事件
 */
@KeepNoProguard
public class LongClickView extends AppCompatImageView {

    private static final String TAG = LongClickView.class.getSimpleName();
    private LongClickView.OnLongClickListener longClickListener;
    /**
     * Set only after onLongClickStart has actually been called; it gates onLongClickStop, so the
     * listener never sees a stop without a start.
     */
    private boolean isClick = false;
    /**
     * Time of the last release; it starts at 0, so the first press always fires immediately.
     */
    private long lastTime;


    /**
     * 长按开始回调
     */
    private Runnable clickRunnable = new Runnable() {
        public void run() {
            if (longClickListener != null) {
                longClickListener.onLongClickStart();
                isClick = true;
            }
        }
    };

    public LongClickView(Context context) {
        this(context, null);
    }

    public void onPressStop() {
        setPressed(false);
        removeCallbacks(clickRunnable);
        if (isClick) {
            if (longClickListener != null) {
                longClickListener.onLongClickStop();
            }
        }
        isClick = false;
        lastTime = System.currentTimeMillis();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                long curTime = System.currentTimeMillis();
                // E.g. a release at 5000 ms and a press at 5600 ms give 600 ≤ 1000, so the start
                // waits until 6600 ms and is dropped if the finger lifts first.
                if (curTime - lastTime <= 1000) {
                    LogInfra.Log.e(TAG, "click delay curTime:" + curTime + "----lastClickTime:" + lastTime);
                    postDelayed(clickRunnable, 1000);
                } else {
                    LogInfra.Log.e(TAG, "click  curTime:" + curTime + "----lastClickTime:" + lastTime);
                    post(clickRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onPressStop();
                break;
        }
        // Consuming every event makes this view the touch target, so the up or cancel of each
        // gesture it saw start reaches it here.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Ends an active hold when the window loses focus, so the listener still gets its stop
        // even if no up or cancel event reaches the view.
        if (!hasWindowFocus && isClick) {
            onPressStop();
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setLongClickListener(LongClickView.OnLongClickListener l) {
        this.longClickListener = l;
    }

    public LongClickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setFocusable(true);
        this.setClickable(true);
    }

    public interface OnLongClickListener {

        void onLongClickStart();

        void onLongClickStop();
    }

}
