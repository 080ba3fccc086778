/*
 * Shows a group brightness slider with a percent label, remembers the last value per group in
 * shared preferences, and hands each finished change to a subclass through applyBrightness. The
 * constructor restores the saved value, or 50 if none is saved, into both the bar and the label.
 * While the user drags, onProgressUser only updates the label; on release, onProgressChangeEnd
 * saves the value and applies it. Subclasses call recordUsage after a send succeeds.
 */
package com.lanronia.home.main.device.scenes.detail.function.brightness;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.baseview.BaseEventViewV1;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.home.R;
import com.lanronia.ui.component.LinearProgressSeekBarV1;
import com.solritor.base2app.infra.SharedPreManager;

public abstract class BaseBrightnessView extends BaseEventViewV1 implements LinearProgressSeekBarV1.ISeekBarListener {
    @BindView(R.id.brightness_percent)
    TextView brightnessPercent;
    @BindView(R.id.brightness_progress)
    LinearProgressSeekBarV1 brightnessSeekBar;

    private GroupModel group;

    BaseBrightnessView(AppCompatActivity activity, GroupModel group) {
        super(activity, R.layout.compoent_brightness_ui);
        this.group = group;
        // The bound views are used as soon as super returns, so binding must be done by then; the
        // bar spans 0 to 100, and a saved 50 shows as 50%.
        brightnessSeekBar.setMax(100);
        brightnessSeekBar.setListener(this);
        int brightness = SharedPreManager.getInstance().getInt("sp_scenes_brightness" + group.gId, 50);
        brightnessSeekBar.setProgress(brightness);
        brightnessPercent.setText(brightness + "%");
    }

    /**
     * Logs one use only for RGB or BLE groups; any other type leaves event null, and nothing is
     * recorded.
     */
    void recordUsage(GroupType groupType) {
        String event = null;
        if (GroupType.rgbG.equals(groupType)) {
            event = "rgb_brightness";
        }
        if (GroupType.bleG.equals(groupType)) {
            event = "ble_brightness";
        }
        if (TextUtils.isEmpty(event)) {
            return;
        }

        AnalyticsRecorder.getInstance().recordTimes("scenes_use_times", "detail_use", event);
    }

    @Override
    public void onProgressChangeEnd(int progress) {
        // A release at 0 is raised to 1, so the brightness that is saved and sent is always
        // between 1 and 100.
        if (progress == 0) {
            progress = 1;
        }
        SharedPreManager.getInstance().saveInt("sp_scenes_brightness" + group.gId, progress);
        applyBrightness(group, progress);

    }

    protected abstract void applyBrightness(GroupModel group, int progress);

    @Override
    public void onProgressUser(int progress) {
        if (progress == 0) {
            progress = 1;
        }
        // unbind sets this field to null, so a drag callback that arrives after unbinding does
        // nothing here.
        if (brightnessPercent != null) {
            brightnessPercent.setText(progress + "%");
        }
    }
}
