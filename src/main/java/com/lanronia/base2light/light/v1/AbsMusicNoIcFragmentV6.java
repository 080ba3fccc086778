/*
 * Provides a music-mode screen with four effect slots, a sensitivity slider capped at 99, an
 * auto-color switch, an optional phone pickup button and a two-way sub mode choice between power
 * and soft. Subclasses supply effect icons, names and values and implement the actions. initViews
 * fills the slots, wires the slider and positions center_flag according to phone pickup support.
 * Clicks drop rapid repeats and forward to the abstract hooks. Subclasses reflect the chosen
 * effect, sub mode and auto color back through the protected setters, and only they show the sub
 * mode picker via setSubModeVisible.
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
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ble.mic.controller.EventSwitchMicPickUpType;
import com.lanronia.ui.component.LinearProgressSeekBarV1;
import com.solritor.base2app.util.AppUtil;

import java.util.List;

public abstract class AbsMusicNoIcFragmentV6 extends AbsColorFragmentV1 {

    @BindView(R2.id.tvPickupLabel)
    View tvPickupLabel;
    /**
     * These four views form the sub mode picker, and setSubModeVisible shows or hides them as a
     * group.
     */
    @BindView(R2.id.mode_bg)
    View modeBg;
    @BindView(R2.id.center)
    View center;
    @BindView(R2.id.music_sub_mode_dynamic_tv)
    TextView musicSubModeDynamicTv;
    @BindView(R2.id.music_sub_mode_soft_tv)
    TextView musicSubModeSoftTv;
    @BindView(R2.id.effect_1)
    ImageView effect1Iv;
    @BindView(R2.id.effect_1_des)
    TextView effect1DesTv;
    @BindView(R2.id.effect_2)
    ImageView effect2Iv;
    @BindView(R2.id.effect_2_des)
    TextView effect2DesTv;
    @BindView(R2.id.effect_3)
    ImageView effect3Iv;
    @BindView(R2.id.effect_3_des)
    TextView effect3DesTv;
    @BindView(R2.id.effect_4)
    ImageView effect4Iv;
    @BindView(R2.id.effect_4_des)
    TextView effect4DesTv;
    @BindView(R2.id.sensitivity_progress)
    LinearProgressSeekBarV1 sensitivityProgress;

    @BindView(R2.id.compoent_color_layout)
    ViewGroup componentColorLayout;
    @BindView(R2.id.auto_color_mini_icon)
    ImageView autoColorIcon;
    @BindView(R2.id.auto_color_label)
    TextView autoColorLabel;
    @BindView(R2.id.auto_color_switch)
    ImageView autoColorSwitchIv;

    @BindView(R2.id.ivMicModeByDevice)
    ImageView ivMicModeByDevice;
    @BindView(R2.id.ivMicMode)
    View ivMicMode;
    @BindView(R2.id.center_flag)
    View center_flag;

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_no_ic_music_layout_v6;
    }

    /**
     * Must hold at least four entries, because initViews reads indexes 0 to 3 directly, in the
     * same slot order as getEffectIconResIds and getEffectValues.
     */
    protected abstract int[] getEffectNameResIds();

    protected abstract int[] getEffectIconResIds();

    /**
     * Entry order matches the four effect slots: the click handlers read indexes 0 to 3, and
     * selectEffect compares every entry against the chosen value.
     */
    protected abstract int[] getEffectValues();

    /**
     * Consulted by each effect click so that tapping the already active effect does not call
     * applyEffect again.
     */
    protected abstract boolean isEffectSelected(int effectValue);

    protected abstract void applyEffect(int effectValue);

    /**
     * Called with power from the dynamic label and soft from the soft label. Unlike effect clicks
     * there is no already-selected check, so repeating a choice calls it again.
     */
    protected abstract void applySubMode(Effect effect);

    protected abstract void onSensitivityChangeEnd(int progress);

    protected abstract void toggleAutoColor();


    protected void setSensitivityProgress(int progress) {
        // Clamps to the 0 to 99 range set in initViews, so 150 becomes 99 and -5 becomes 0.
        progress = Math.min(99, Math.max(0, progress));
        sensitivityProgress.setProgress(progress);
    }

    /**
     * Shows or hides the mini icon, label and switch together, so the three never disagree.
     */
    protected void updateAutoColorVisibility(boolean isAutoColor) {
        autoColorIcon.setVisibility(isAutoColor ? View.VISIBLE : View.GONE);
        autoColorLabel.setVisibility(isAutoColor ? View.VISIBLE : View.GONE);
        autoColorSwitchIv.setVisibility(isAutoColor ? View.VISIBLE : View.GONE);
    }

    protected void setComponentColorVisible(boolean visible) {
        componentColorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding the color area also dismisses any open palette dialog so it does not stay up
        // without its section.
        if (!visible) {
            hidePaletteDialog();
        }
    }

    protected void updateAutoColorSwitchIcon(boolean isAutoColor) {
        autoColorSwitchIv.setImageResource(isAutoColor ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    /**
     * The background, center view and both labels always change visibility together.
     */
    protected void setSubModeVisible(boolean visible) {
        center.setVisibility(visible ? View.VISIBLE : View.GONE);
        musicSubModeDynamicTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        musicSubModeSoftTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        modeBg.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Marks the slot whose value equals effectValue and clears the others: with values {3, 5, 7,
     * 9} and effectValue 7, only the third icon and label are selected. If nothing matches, every
     * slot is cleared.
     */
    protected void selectEffect(int effectValue) {
        int[] values = getEffectValues();
        for (int i = 0; i < values.length; i++) {
            boolean selected = values[i] == effectValue;
            if (i == 0) {
                effect1Iv.setSelected(selected);
                effect1DesTv.setSelected(selected);
            } else if (i == 1) {
                effect2Iv.setSelected(selected);
                effect2DesTv.setSelected(selected);
            } else if (i == 2) {
                effect3Iv.setSelected(selected);
                effect3DesTv.setSelected(selected);
            } else {
                effect4Iv.setSelected(selected);
                effect4DesTv.setSelected(selected);
            }
        }
    }

    @Override
    protected void initViews() {
        // The base setup runs first so inherited views are ready before this class fills its own.
        super.initViews();
        int[] iconIds = getEffectIconResIds();
        int[] nameIds = getEffectNameResIds();
        effect1Iv.setImageResource(iconIds[0]);
        effect1DesTv.setText(nameIds[0]);
        effect2Iv.setImageResource(iconIds[1]);
        effect2DesTv.setText(nameIds[1]);
        effect3Iv.setImageResource(iconIds[2]);
        effect3DesTv.setText(nameIds[2]);
        effect4Iv.setImageResource(iconIds[3]);
        effect4DesTv.setText(nameIds[3]);
        // Sensitivity runs from 0 to 99, the same range setSensitivityProgress clamps to.
        sensitivityProgress.setMax(99);
        sensitivityProgress.setListener(new LinearProgressSeekBarV1.ISeekBarListener() {
            @Override
            public void onProgressChangeEnd(int progress) {
                // Only the final value of a drag is forwarded; intermediate positions reach the
                // empty callback below.
                onSensitivityChangeEnd(progress);
            }

            @Override
            public void onProgressUser(int progress) {

            }
        });
        // Decides both whether the phone pickup controls appear and how far down center_flag sits.
        boolean supportMicModeByPhone = AbsMicFragmentV4.isSupportMicModeByPhone(getSku(), getDevice());
        if (supportMicModeByPhone) {
            ivMicModeByDevice.setVisibility(View.VISIBLE);
            ivMicMode.setVisibility(View.VISIBLE);
            tvPickupLabel.setVisibility(View.VISIBLE);
            // Posted so the margin change runs after initViews returns. On a 1080 px wide screen
            // the margin is 74.5 * 1080 / 375 = 214.56, truncated to 214 px.
            center_flag.post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) center_flag.getLayoutParams();
                    layoutParams.topMargin = (int) (74.5F * AppUtil.getScreenWidth() / 375.0F);
                    center_flag.setLayoutParams(layoutParams);
                }
            });
        } else {
            ivMicModeByDevice.setVisibility(View.GONE);
            ivMicMode.setVisibility(View.GONE);
            tvPickupLabel.setVisibility(View.GONE);
            // Without the pickup row the gap is smaller: 20 * 1080 / 375 = 57.6, truncated to 57
            // px on a 1080 px wide screen.
            center_flag.post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) center_flag.getLayoutParams();
                    layoutParams.topMargin = (int) (20.0F * AppUtil.getScreenWidth() / 375.0F);
                    center_flag.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Any value other than soft, including power and null, selects the dynamic label, since
     * Effect.soft.equals(null) is false. Exactly one label is selected after each call.
     */
    protected void updateSubModeSelection(Effect selection) {
        if (Effect.soft.equals(selection)) {
            musicSubModeDynamicTv.setSelected(false);
            musicSubModeSoftTv.setSelected(true);
        } else {
            musicSubModeDynamicTv.setSelected(true);
            musicSubModeSoftTv.setSelected(false);
        }
    }


    /********事件处理*****/
    @OnClick(R2.id.auto_color_switch)
    public void onClickAutoSwitch() {
        // Drops taps that ClickUtil treats as coming too close together.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        toggleAutoColor();
    }

    @OnClick(R2.id.music_sub_mode_dynamic_tv)
    public void onClickDynamicSubMode() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The dynamic label maps to Effect.power.
        applySubMode(Effect.power);
    }

    @OnClick(R2.id.music_sub_mode_soft_tv)
    public void onClickSoftSubMode() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        applySubMode(Effect.soft);
    }

    @OnClick(R2.id.effect_1)
    public void onClickEffect1() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int effectValue = getEffectValues()[0];
        // Re-tapping the active effect does nothing.
        if (!isEffectSelected(effectValue)) {
            applyEffect(effectValue);
        }
    }

    @OnClick(R2.id.effect_2)
    public void onClickEffect2() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int effectValue = getEffectValues()[1];
        if (!isEffectSelected(effectValue)) {
            applyEffect(effectValue);
        }
    }

    @OnClick(R2.id.effect_3)
    public void onClickEffect3() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int effectValue = getEffectValues()[2];
        if (!isEffectSelected(effectValue)) {
            applyEffect(effectValue);
        }
    }

    @OnClick(R2.id.effect_4)
    public void onClickEffect4() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int effectValue = getEffectValues()[3];
        if (!isEffectSelected(effectValue)) {
            applyEffect(effectValue);
        }
    }

    @OnClick(R2.id.ivMicModeByDevice)
    public void onClickMicModeByPhone() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Counts the tap for analytics before posting the event that switches the pickup type.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode_pickup", "phone");
        EventSwitchMicPickUpType.post();
    }

    /*****获取存储*****/
    @Override
    protected List<Integer> getSavedColorIndexes() {
        // This screen supplies no saved color indexes and returns null.
        return null;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        // The login hint is never shown on this screen.
        return false;
    }

    /**
     * The two sub modes: power backs the dynamic label and soft backs the soft label.
     */
    public enum Effect {
        power, soft
    }
}
