/*
 * Brightness slider panel. The seek bar works in offsets from minValue, and values convert back by
 * adding minValue before they are shown as a percent label or posted on the default EventBus when
 * a drag ends. The label updates live while dragging, and updateProgress pushes an externally
 * known brightness back into both the bar and the label.
 */
package com.lanronia.ui.component;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.util.NumberUtil;

import org.greenrobot.eventbus.EventBus;

public class BrightnessUI extends AbsUI {

    @BindView(5264)
    LinearProgressSeekBarV1 brightnessProgress;
    @BindView(5263)
    TextView brightnessPercentTv;
    private int maxValue;
    private int minValue;
    private boolean percentMode;

    public BrightnessUI(AppCompatActivity activity, int maxValue, int minValue, boolean percentMode) {
        super(activity, R.layout.compoent_brightness_ui);
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.percentMode = percentMode;
        // The bar's range is the span between the limits. For example, min 10 and max 100 give
        // 0..90, where progress 45 means brightness 55.
        brightnessProgress.setMax(maxValue - minValue);
        brightnessProgress.setListener(new LinearProgressSeekBarV1.ISeekBarListener() {
            @Override
            public void onProgressChangeEnd(int progress) {
                int value = toBrightness(progress);
                // Only the finished drag is counted and posted, not each intermediate step.
                AnalyticsRecorder.getInstance().recordTimes("use_count","brightness_use","times");
                EventBrightnessClickEvent.post(value);
            }

            @Override
            public void onProgressUser(int progress) {
                String percentStr = formatValue(progress + minValue);
                if (brightnessPercentTv != null) {
                    brightnessPercentTv.setText(percentStr);
                }
            }
        });
        brightnessPercentTv.setText(formatValue(minValue));
    }

    private int toBrightness(int progress) {
        return progress + minValue;
    }

    private int toProgress(int brightness) {
        // Values below minValue pin the bar to 0; values above maxValue pass through unchanged.
        return Math.max(0, brightness - minValue);
    }

    private String formatValue(int value) {
        // Clamps into [minValue, maxValue] before formatting, e.g. 120 with max 100 shows as 100.
        value = Math.max(Math.min(value, maxValue), minValue);
        if (percentMode) {
            return NumberUtil.countSteps(maxValue, minValue, value) + "%";
        }
        // Without percentMode the raw brightness is shown with a percent sign.
        return value + "%";
    }

    @Override
    public void setEnabledWithAlpha(boolean enable, float alpha) {
        super.setEnabledWithAlpha(enable, alpha);
        // Disabling reaches the bar explicitly because the root's enabled state does not cascade.
        // Re-enabling is left to updateProgress, which sets the bar's state on every call.
        if (!enable) {
            brightnessProgress.setEnabled(false);
        }
    }

    public void updateProgress(boolean enable, int value) {
        String percentStr = formatValue(value);
        int progress = toProgress(value);
        brightnessProgress.setProgress(progress);
        brightnessProgress.setEnabled(enable);
        brightnessPercentTv.setText(percentStr);
    }

    public static class EventBrightnessClickEvent {
        public int value;

        /**
         * Private, so events are only created through post.
         */
        private EventBrightnessClickEvent() {
        }

        public static void post(int value) {
            EventBrightnessClickEvent event = new EventBrightnessClickEvent();
            event.value = value;
            EventBus.getDefault().post(event);
        }
    }
}
