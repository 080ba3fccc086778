/*
 * A TextView that counts down in steps, showing the remaining step count with a unit suffix and
 * then the default text when finished. Each tick updates the text and colour and reposts itself
 * after one interval until totalCount steps have been shown. On the final tick it shows
 * defaultText, resets the counter and notifies the finish listener. The countdown length, step
 * size, unit and colours come from XML attributes read before init computes totalCount.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;

public class TimeView extends AppCompatTextView {
    private CaughtRunnable tickRunnable;

    public enum Unit{
        mills,
        second,
        minute,
        hour;

        public static Unit getUnitByOrdinal(int ordinal){
            Unit[] units = Unit.values();
            int size = units.length;
            // Out-of-range ordinals are clamped: 7 gives hour and -1 gives mills.
            int index = Math.min(Math.max(0, ordinal), size - 1);
            return units[index];
        }
    }

    private String defaultText = "";
    private int countdown = 1;
    private int interval = 1;

    private Unit unit = Unit.second;
    private int totalCount = 0;
    private int elapsedCount = 0;
    private int defaultColor = 0xFFFFFFFF;
    private int countdownColor = 0xFFFFFFFF;

    public interface onCountDownFinish{
        void onFinish();
    }

    private onCountDownFinish finishListener;

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        init();
    }

    private void init() {
        tickRunnable = new CaughtRunnable() {
            @Override
            protected void execute() {
                tick();
            }
        };
        // Ceiling division; countdown 10 with interval 3 gives 3 + 1 = 4 steps.
        totalCount = countdown / interval + (countdown % interval > 0 ? 1 : 0);
        setTextColor(defaultColor);
        setText(defaultText);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TimeView);

        int defaultTextResId = array.getResourceId(R.styleable.TimeView_defaultText, -1);
        // A -1 id means the attribute is absent, so defaultText stays empty.
        if(defaultTextResId != -1) defaultText = ResUtil.getString(defaultTextResId);
        if(TextUtils.isEmpty(defaultText)) defaultText = "";

        countdown = array.getInt(R.styleable.TimeView_countdown, countdown);
        // At least 1, and the same for interval below, so the division in init never divides by
        // zero.
        countdown = Math.max(1, this.countdown);

        interval = array.getInt(R.styleable.TimeView_interval, interval);
        interval = Math.max(1, this.interval);

        unit = Unit.getUnitByOrdinal(array.getInt(R.styleable.TimeView_unit, 0));

        defaultColor = array.getColor(R.styleable.TimeView_defaultColor, defaultColor);
        countdownColor = array.getColor(R.styleable.TimeView_countdownColor, countdownColor);
        array.recycle();
    }

    public void setOnCountDownFinish(onCountDownFinish finishListener) {
        this.finishListener = finishListener;
    }

    private void tick() {
        // With totalCount 4, the first four ticks show 4, 3, 2 and 1 while elapsedCount rises to
        // 4, and the fifth tick finds the countdown complete.
        boolean allCompleted = totalCount <= elapsedCount;
        String text = buildText(allCompleted);
        setTextColor(allCompleted ? defaultColor : countdownColor);
        setText(text);

        if (allCompleted) {
            // The reset lets the next run start again from totalCount.
            elapsedCount = 0;
            if(finishListener != null) finishListener.onFinish();
        }else {
            long delay = getDelayTime();
            // The next tick is queued on this view, so it runs on the UI thread after the delay.
            postDelayed(tickRunnable, delay);
            elapsedCount++;
        }
    }

    private String buildText(boolean allCompleted) {
        String text;
        if(allCompleted){
            text = defaultText;
        }else{
            String suffix = getSuffix();
            text = (totalCount - elapsedCount) + suffix;
        }
        return text;
    }

    private long getDelayTime() {
        long delay = 0;
        switch (unit){
            case mills:
                // Converts one interval to milliseconds; interval 2 in seconds gives 2000.
                delay = interval;
                break;
            case second:
                delay = interval * 1000;
                break;
            case minute:
                delay = interval * 60 * 1000;
                break;
            case hour:
                delay = interval * 60 * 60 * 1000;
                break;
        }
        return delay;
    }

    private String getSuffix() {
        String suffix;
        switch (unit){
            case minute:
                suffix = "m";
                break;
            case hour:
                suffix = "h";
                break;
            case mills:
                suffix = "mills";
                break;
            // Any unit not listed gets the seconds suffix.
            default:
            case second:
                suffix = "s";
                break;
        }
        return suffix;
    }
}
