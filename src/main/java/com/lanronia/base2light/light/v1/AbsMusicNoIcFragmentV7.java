/*
 * Base screen for a music mode with two selectable effects, a sensitivity slider, an auto-colour
 * switch, a dynamic/soft sub-mode toggle and an optional switch to phone-microphone pickup. Views
 * are injected through @BindView. initViews fills the two effect slots from the subclass's icon
 * and description arrays and positions the layout according to mic-mode support. Each click
 * handler first drops rapid repeats, then hands the choice to an abstract hook. Subclasses send
 * commands through those hooks and push device state back through the update and set methods,
 * which only change selection or progress on the views.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.mic.controller.EventSwitchMicPickUpType;
import com.lanronia.ui.component.LinearProgressSeekBarV1;
import com.solritor.base2app.util.AppUtil;

import java.util.List;

public abstract class AbsMusicNoIcFragmentV7 extends AbsColorFragmentV1 {
    /**
     * Fields are package-private so the binding class in this package can assign them directly;
     * all are null after unbind.
     */
    @BindView(R.id.effect_1)
    ImageView effect1Iv;
    @BindView(R.id.effect_1_des)
    TextView effect1DesTv;
    @BindView(R.id.effect_2)
    ImageView effect2Iv;
    @BindView(R.id.effect_2_des)
    TextView effect2DesTv;

    @BindView(R.id.sensitivity_progress)
    LinearProgressSeekBarV1 sensitivityProgress;
    @BindView(R.id.auto_color_switch)
    ImageView autoColorSwitchIv;
    @BindView(R.id.compoent_color_layout)
    ViewGroup componentColorLayout;
    @BindView(R.id.auto_color_mini_icon)
    ImageView autoColorIcon;
    @BindView(R.id.auto_color_label)
    TextView autoColorLabel;

    @BindView(R.id.music_sub_mode_dynamic)
    TextView musicSubModeDynamicTv;
    @BindView(R.id.music_sub_mode_soft)
    TextView musicSubModeSoftTv;

    @BindView(R.id.music_sub_mode_bg)
    View modeBg;

    @BindView(R.id.center)
    View center;

    @BindView(R.id.center_flag)
    View center_flag;

    @BindView(R.id.ivMicModeByDevice)
    ImageView ivMicModeByDevice;
    @BindView(R.id.ivMicMode)
    View ivMicMode;
    @BindView(R.id.tvPickupLabel)
    View tvPickupLabel;

    /**
     * Hiding the colour layout also closes the palette dialog so it does not stay open for a
     * section that is gone; showing it leaves the dialog as it is.
     */
    protected void setComponentColorVisible(boolean visible) {
        componentColorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            hidePaletteDialog();
        }
    }

    protected void setAutoColorSwitchOn(boolean on) {
        autoColorSwitchIv.setImageResource(on ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    /**
     * Walks the subclass's effect values and selects the slot whose value equals effect; only
     * indexes 0 and 1 have views, so extra values are ignored, and if none matches both slots end
     * up unselected. Example: values {3, 7} with effect 7 select slot two and clear slot one.
     */
    protected void updateEffectSelection(int effect) {
        int[] values = getEffectValues();
        for (int i = 0; i < values.length; i++) {
            boolean checked = values[i] == effect;
            if (i == 0) {
                effect1Iv.setSelected(checked);
                effect1DesTv.setSelected(checked);
            } else if (i == 1) {
                effect2Iv.setSelected(checked);
                effect2DesTv.setSelected(checked);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_no_ic_music_layout_v7;
    }

    /**
     * Clamps to 0..99, the same maximum initViews gives the seek bar; for example 120 becomes 99
     * and -5 becomes 0.
     */
    protected void setSensitivity(int sensitivity) {
        sensitivity = Math.min(99, Math.max(0, sensitivity));
        sensitivityProgress.setProgress(sensitivity);
    }

    /**
     * Any value other than soft, null included, selects the dynamic label, so exactly one of the
     * two labels is selected after each call.
     */
    protected void updateSubModeSelection(Effect effect) {
        if (Effect.soft.equals(effect)) {
            musicSubModeDynamicTv.setSelected(false);
            musicSubModeSoftTv.setSelected(true);
        } else {
            musicSubModeDynamicTv.setSelected(true);
            musicSubModeSoftTv.setSelected(false);
        }
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        return null;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return false;
    }


    /**
     * Icons, descriptions and values are read by index together: entry 0 belongs to the first slot
     * and entry 1 to the second.
     */
    protected abstract int[] getEffectIcons();

    protected abstract int[] getEffectDescriptions();

    protected abstract int[] getEffectValues();

    /**
     * Checked by the effect click handlers so that a tap on the already active effect sends
     * nothing.
     */
    protected abstract boolean isEffectActive(int effect);

    protected abstract void applyEffect(int effect);

    /**
     * Called once per finished drag with a value from 0 to 99.
     */
    protected abstract void onSensitivityChanged(int sensitivity);

    protected abstract void switchAutoColor();

    /**
     * Receives power from the dynamic label and soft from the soft label.
     */
    protected abstract void applySubMode(Effect effect);

    @Override
    protected void initViews() {
        super.initViews();

        // Indexes 0 and 1 are read without a length check, so arrays shorter than two throw
        // ArrayIndexOutOfBoundsException here.
        int[] effectIcons = getEffectIcons();
        int[] effectDesc = getEffectDescriptions();

        effect1Iv.setImageResource(effectIcons[0]);
        effect1DesTv.setText(effectDesc[0]);
        effect2Iv.setImageResource(effectIcons[1]);
        effect2DesTv.setText(effectDesc[1]);

        sensitivityProgress.setMax(99);
        // Only the end of a drag is forwarded; progress reported while the thumb is still moving
        // is ignored.
        sensitivityProgress.setListener(new LinearProgressSeekBarV1.ISeekBarListener() {
            @Override
            public void onProgressChangeEnd(int progress) {
                onSensitivityChanged(progress);
            }

            @Override
            public void onProgressUser(int progress) {

            }
        });
        // The pickup controls are shown only when the device supports pickup by phone, and
        // center_flag is then given a larger top margin.
        if (AbsMicFragmentV4.isSupportMicModeByPhone(getSku(), getDevice())) {
            ivMicModeByDevice.setVisibility(View.VISIBLE);
            ivMicMode.setVisibility(View.VISIBLE);
            tvPickupLabel.setVisibility(View.VISIBLE);
            // The margin change is posted to run on a later main-thread pass rather than during
            // initViews; center_flag's parent must be a RelativeLayout for the cast to work.
            center_flag.post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) center_flag.getLayoutParams();
                    // Scales 74.5 on a 375-wide design to the real screen width: on a 1080 px
                    // screen 1080 * 74.5 / 375 = 214.56, truncated to 214.
                    layoutParams.topMargin = (int) (AppUtil.getScreenWidth() * 74.5f / 375f);
                    center_flag.setLayoutParams(layoutParams);
                }
            });
        } else {
            ivMicModeByDevice.setVisibility(View.GONE);
            ivMicMode.setVisibility(View.GONE);
            tvPickupLabel.setVisibility(View.GONE);
            center_flag.post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) center_flag.getLayoutParams();
                    // Same scaling with 20: a 1080 px screen gives 57.6, truncated to 57.
                    layoutParams.topMargin = (int) (AppUtil.getScreenWidth() * 20f / 375f);
                    center_flag.setLayoutParams(layoutParams);
                }
            });
        }

    }

    @OnClick(R.id.effect_1)
    public void onClickEffect1() {
        // A second guard on top of the binding's debouncing listener; a click judged rapid is
        // dropped with no effect.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int[] effects = getEffectValues();
        int target = effects[0];
        if (!isEffectActive(target)) {
            applyEffect(target);
            return;
        }
    }

    @OnClick(R.id.effect_2)
    public void onClickEffect2() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int[] effects = getEffectValues();
        int target = effects[1];
        if (!isEffectActive(target)) {
            applyEffect(target);
            return;
        }
    }

    @OnClick(R.id.auto_color_switch)
    public void onClickAutoSwitch() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        switchAutoColor();
    }

    @OnClick(R.id.music_sub_mode_dynamic)
    public void onClickDynamicSubMode() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The dynamic label maps to Effect.power.
        applySubMode(Effect.power);
    }

    @OnClick(R.id.music_sub_mode_soft)
    public void onClickSoftSubMode() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        applySubMode(Effect.soft);
    }

    @OnClick(R.id.ivMicModeByDevice)
    public void onClickMicModeByPhone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The tap is counted for analytics before the switch event is posted.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode_pickup", "phone");
        EventSwitchMicPickUpType.post();
    }

    /**
     * Sub-mode passed to applySubMode and read back by updateSubModeSelection.
     */
    public enum Effect {
        power,
        soft
    }
}
