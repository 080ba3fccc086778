/*
 * Inflates a title and a brightness range seek bar into a percent-based layout, then passes range,
 * alarm range, hum range, point and step settings to the seek bar. `getValue` returns the seek
 * bar's selected pair. Each constructor chains into `init`, which inflates before binding. The
 * setters therefore work once construction has returned. Touch events are swallowed while the view
 * is disabled.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.ui.component.RangeSeekBarBrightness;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ViewDiyBrightnessArea extends PercentRelativeLayout {

    @BindView(R2.id.tv_title)
    TextView tvTitle;

    @BindView(R2.id.range_seekbar_brightness)
    RangeSeekBarBrightness seekBarBrightness;

    public ViewDiyBrightnessArea(Context context) {
        this(context, null);
    }

    public ViewDiyBrightnessArea(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewDiyBrightnessArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflation has to come before `ButterKnife.bind`, because binding looks up `tv_title` and
        // `range_seekbar_brightness` among the children added here.
        View.inflate(getContext(), R.layout.b2light_layout_diy_brightness_area, this);
        ButterKnife.bind(this);

        // An empty listener is registered, so changes on the seek bar are read only when
        // `getValue` is called.
        seekBarBrightness.setListener(() -> {
        });
    }

    public void setProgressRange(int minValue, int maxValue) {
        this.seekBarBrightness.setProgressRange(new int[]{minValue, maxValue});
    }

    public void setBrightnessRange(int minValue, int maxValue) {
        this.seekBarBrightness.setAlarmRangeValues(minValue, maxValue);
    }

    public void setHumRange(int minValue, int maxValue) {
        this.seekBarBrightness.setHumRange(new int[]{minValue, maxValue});
    }


    public void setNeedPoint(boolean toNeedPoint) {
        this.seekBarBrightness.setNeedPoint(toNeedPoint);
        // The title dims to 40% opacity when the point is turned off and returns to full opacity
        // when it is on.
        tvTitle.setAlpha(toNeedPoint ? 1.0f : 0.4f);
    }

    public int[] getValue() {
        return seekBarBrightness.getAlarmHumRange();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true while disabled consumes the event without passing it to children, so the
        // seek bar cannot be dragged.
        if (!isEnabled()) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setInterval(int interval) {
        // `seekBarBrightness` is null after the matching binding's `unbind` has run, so the call
        // is skipped then.
        if (seekBarBrightness != null) {
            seekBarBrightness.setInterval(interval);
        }
    }
}
