/*
 * AbsRhythmBrightnessUI is a selectable brightness option: a select icon, a seek bar, and a pair
 * of views swapped by the selected state. Seek bar progress is offset by one from the stored
 * brightness, which is clamped to 1 to 100. A tap or setBrightness selects the option and tells
 * the listener, so the owning panel can clear the other options.
 */
package com.lanronia.base2light.rhythm.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.ui.component.LinearProgressSeekBarV2;

public abstract class AbsRhythmBrightnessUI extends AbsRhythmUI {

    @BindView(R2.id.iv_select)
    ImageView ivSelect;
    @BindView(R2.id.brightness_seek_bar)
    LinearProgressSeekBarV2 linearProgressSeekBarV2;
    @BindView(R2.id.view_show)
    View viewShow;
    @BindView(R2.id.view_hide)
    View viewHide;
    /**
     * The default of 50 is shown on the bar as progress 49.
     */
    protected int brightness = 50;

    public AbsRhythmBrightnessUI(AppCompatActivity activity, DeviceModel deviceModel, OnSelectChangeListener listener) {
        super(activity, R.layout.b2light_layout_rhythm_brightness, deviceModel, listener);
        linearProgressSeekBarV2.setRange(1, 101);
        linearProgressSeekBarV2.setProgress(brightness - 1);
        linearProgressSeekBarV2.setListener((progress) -> {
            applyProgress(progress);
        });
    }

    /**
     * This clamps progress + 1 to 1..100; for example, progress 0 gives 1 and progress 100 gives
     * 101, clamped to 100.
     */
    private void applyProgress(int progress) {
        brightness = Math.min(100, brightness = progress + 1);
        brightness = Math.max(1, brightness);
    }

    /**
     * Rapid repeat taps and taps on an already selected option are ignored.
     */
    @OnClick(R2.id.rl_view)
    public void onClickBrightness() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }

        if (getSelected()) {
            return;
        }

        onSelectedChanged();
        setSelected(true);
        if (listener != null) {
            listener.onSelectChange(this, true);
        }
    }

    /**
     * The seek bar and viewShow appear only when the option is selected, and viewHide only when it
     * is not.
     */
    @Override
    public void onSelectedChanged() {
        ivSelect.setSelected(getSelected());
        linearProgressSeekBarV2.setVisibility(getSelected() ? View.VISIBLE : View.GONE);
        viewShow.setVisibility(getSelected() ? View.VISIBLE : View.GONE);
        viewHide.setVisibility(getSelected() ? View.GONE : View.VISIBLE);
    }

    /**
     * The input is clamped before the bar is set; for example, 150 becomes 100 and shows as
     * progress 99. The option is then selected and the listener notified, as a tap would do.
     */
    public void setBrightness(int brightness) {
        this.brightness = Math.max(1, Math.min(100, brightness));
        linearProgressSeekBarV2.setProgress(this.brightness - 1);
        setSelected(true);
        onSelectedChanged();
        if (listener != null) {
            listener.onSelectChange(this, true);
        }
    }
}
