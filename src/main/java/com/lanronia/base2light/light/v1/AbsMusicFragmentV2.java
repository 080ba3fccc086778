/*
 * Base for a music-mode color screen with left, center and right effect buttons, a dynamic/soft
 * sub-mode pair, an auto color switch and a sensitivity bar on a 0 to 99 scale. Subclasses supply
 * the effect values, icons and labels as parallel arrays, where index 0 is left, 1 is center and 2
 * is right. Subclasses also carry out the actual switches. Click handlers drop rapid repeats, skip
 * an effect that is already selected and call the abstract switch methods. The update and
 * visibility methods let subclasses show the resulting state.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

import java.util.List;

public abstract class AbsMusicFragmentV2 extends AbsColorFragmentV1 {
    @BindView(R2.id.compoent_color_layout)
    ViewGroup componentColorLayout;
    @BindView(R2.id.sensitivity_progress)
    LinearProgressSeekBarV1 sensitivityProgress;
    @BindView(R2.id.auto_color_switch)
    ImageView autoColorSwitchIv;

    @BindView(R2.id.auto_color_container)
    View autoColorContainer;
    @BindView(R2.id.sub_effect_container)
    View subEffectContainer;
    @BindView(R2.id.music_sub_mode_dynamic)
    TextView musicSubModeDynamicTv;
    @BindView(R2.id.music_sub_mode_soft)
    TextView musicSubModeSoftTv;

    @BindView(R2.id.effect_center)
    ImageView effectCenterIv;
    @BindView(R2.id.effect_center_des)
    TextView effectCenterDesTv;

    @BindView(R2.id.effect_left)
    ImageView effectLeftIv;
    @BindView(R2.id.effect_left_des)
    TextView effectLeftDesTv;

    @BindView(R2.id.effect_right)
    ImageView effectRightIv;
    @BindView(R2.id.effect_right_des)
    TextView effectRightDesTv;

    protected void setAutoColorVisible(boolean visible) {
        autoColorContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hiding the color layout also closes the palette dialog, so no dialog stays open for a hidden
     * section.
     */
    protected void setComponentColorVisible(boolean visible) {
        componentColorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            hidePaletteDialog();
        }
    }

    protected void setSubEffectVisible(boolean visible) {
        subEffectContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_music_layout_v2;
    }

    /**
     * Must hold at least three values, where index 0 is the left button, 1 the center and 2 the
     * right; this matches getEffectIconIds and getEffectDescIds.
     */
    protected abstract int[] getEffectValues();

    protected abstract int[] getEffectIconIds();

    protected abstract int[] getEffectDescIds();

    protected abstract void onSensitivityChanged(int process);

    protected abstract boolean isEffectSelected(int effect);

    protected abstract void switchEffect(int effect);

    protected abstract void switchSubMode(boolean isDynamic);

    protected abstract void toggleAutoColor();

    @OnClick(R2.id.auto_color_switch)
    public void onClickAutoColorSwitch() {
        // ClickUtil drops clicks that come too soon after the last one, on top of the binding's
        // own debounce.
        if (ClickUtil.instance.isRapidClick()) return;
        toggleAutoColor();
    }

    protected void setAutoColorSwitchOn(boolean isOn) {
        autoColorSwitchIv.setImageResource(isOn ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    @OnClick(R2.id.effect_center)
    public void onClickEffectCenter() {
        if (ClickUtil.instance.isRapidClick()) return;
        // The center button uses index 1; tapping the effect that is already selected does
        // nothing, so switchEffect is called only for a change.
        int effCenter = getEffectValues()[1];
        if (isEffectSelected(effCenter)) {
            return;
        }
        switchEffect(effCenter);
    }

    @OnClick(R2.id.effect_left)
    public void onClickEffectLeft() {
        if (ClickUtil.instance.isRapidClick()) return;
        int effLeft = getEffectValues()[0];
        if (isEffectSelected(effLeft)) {
            return;
        }
        switchEffect(effLeft);
    }

    @OnClick(R2.id.effect_right)
    public void onClickEffectRight() {
        if (ClickUtil.instance.isRapidClick()) return;
        int effect = getEffectValues()[2];
        if (isEffectSelected(effect)) {
            return;
        }
        switchEffect(effect);
    }

    @OnClick(R2.id.music_sub_mode_dynamic)
    public void onClickDynamicSubMode() {
        if (ClickUtil.instance.isRapidClick()) return;
        switchSubMode(true);
    }

    @OnClick(R2.id.music_sub_mode_soft)
    public void onClickSoftSubMode() {
        if (ClickUtil.instance.isRapidClick()) return;
        switchSubMode(false);
    }

    /**
     * Sets the selected state of each button and its label by comparing its value with effect. For
     * values {3,5,7} and effect 5, only the center pair is selected. Any index of 2 or more
     * updates the right pair, so with more than three values the last one decides its state.
     */
    protected void updateEffectSelection(int effect) {
        int[] effectValues = getEffectValues();
        for (int i = 0; i < effectValues.length; i++) {
            boolean isSelected = effectValues[i] == effect;
            if (i == 0) {
                effectLeftIv.setSelected(isSelected);
                effectLeftDesTv.setSelected(isSelected);
            } else if (i == 1) {
                effectCenterIv.setSelected(isSelected);
                effectCenterDesTv.setSelected(isSelected);
            } else {
                effectRightIv.setSelected(isSelected);
                effectRightDesTv.setSelected(isSelected);
            }
        }
    }

    /**
     * Clamps the value to the bar's 0 to 99 range before setting it: -5 becomes 0 and 150 becomes
     * 99.
     */
    protected void setSensitivity(int progress) {
        if (progress < 0) progress = 0;
        int max = 99;
        if (progress > max) progress = max;
        sensitivityProgress.setProgress(progress);
    }

    /**
     * Keeps the two sub-mode labels mutually exclusive, so exactly one of them is selected.
     */
    protected void updateSubModeSelection(boolean isDynamic) {
        if (isDynamic) {
            musicSubModeDynamicTv.setSelected(true);
            musicSubModeSoftTv.setSelected(false);
            return;
        }
        musicSubModeDynamicTv.setSelected(false);
        musicSubModeSoftTv.setSelected(true);
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        return null;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Reading indexes 0 to 2 throws if either array has fewer than three entries.
        int[] effectIconIds = getEffectIconIds();
        int[] effectDescIds = getEffectDescIds();
        effectLeftIv.setImageResource(effectIconIds[0]);
        effectLeftDesTv.setText(effectDescIds[0]);
        effectCenterIv.setImageResource(effectIconIds[1]);
        effectCenterDesTv.setText(effectDescIds[1]);
        effectRightIv.setImageResource(effectIconIds[2]);
        effectRightDesTv.setText(effectDescIds[2]);

        // This is the same maximum of 99 that setSensitivity clamps to.
        sensitivityProgress.setMax(99);
        // Only the end of a change is forwarded to onSensitivityChanged; progress during the
        // change is ignored.
        sensitivityProgress.setListener(new LinearProgressSeekBarV1.ISeekBarListener() {
            @Override
            public void onProgressUser(int progress) {
            }

            @Override
            public void onProgressChangeEnd(int progress) {
                onSensitivityChanged(progress);
            }
        });

    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

}
