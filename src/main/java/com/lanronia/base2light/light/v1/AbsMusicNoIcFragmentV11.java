/*
 * Abstract base for a music-mode screen that adds six effect slots to the auto-color switch, the
 * dynamic and soft tabs, the sensitivity seek bar and the phone pickup button. The subclass
 * supplies a value, an icon and a description text for each slot. initViews reads entries 0 to 5
 * of the icon and description arrays, so each array needs at least six entries or an
 * ArrayIndexOutOfBoundsException is thrown. An effect click looks up its slot's value and calls
 * applyEffect only when isEffectSelected says that value is not already active. The click handlers
 * never change the views themselves; a subclass shows new state through updateEffectSelection,
 * setSensitivity, updateSubModeSelection and the visibility setters.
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

public abstract class AbsMusicNoIcFragmentV11 extends AbsColorFragmentV1 {
    /**
     * updateSubModeSelection treats any value other than soft as power, null included.
     */
    public enum Effect {
        power,soft
    }

    /**
     * This background is shown and hidden together with the center view and both tabs by
     * setCenterVisible.
     */
    @BindView(6103)
    View modeBg;
    @BindView(R2.id.compoent_color_layout)
    ViewGroup componentColorLayout;
    @BindView(R2.id.sensitivity_progress)
    LinearProgressSeekBarV1 sensitivityProgress;
    @BindView(R2.id.auto_color_switch)
    ImageView autoColorSwitchIv;
    @BindView(R2.id.auto_color_mini_icon)
    ImageView autoColorIcon;
    @BindView(R2.id.auto_color_label)
    TextView autoColorLabel;
    @BindView(6575)
    View tvPickupLabel;
    @BindView(5347)
    View sensitivity_mini_icon;
    @BindView(5786)
    View ivMicMode;
    @BindView(5787)
    ImageView ivMicModeByDevice;

    @BindView(5343)
    View center;

    @BindView(R2.id.music_sub_mode_dynamic)
    TextView musicSubModeDynamicTv;
    @BindView(6108)
    TextView musicSubModeSoftTv;
    @BindView(5569)
    ImageView effect1Iv;
    @BindView(5570)
    TextView effect1DesTv;
    @BindView(5571)
    ImageView effect2Iv;
    @BindView(5572)
    TextView effect2DesTv;
    @BindView(5573)
    ImageView effect3Iv;
    @BindView(5574)
    TextView effect3DesTv;
    @BindView(5575)
    ImageView effect4Iv;
    @BindView(5576)
    TextView effect4DesTv;
    @BindView(5577)
    ImageView effect5Iv;
    @BindView(5578)
    TextView effect5DesTv;
    @BindView(5579)
    ImageView effect6Iv;
    @BindView(5580)
    TextView effect6DesTv;

    /**
     * Each slot handler reads its own index in getEffectValues, so that array needs six entries.
     * Clicking the effect that is already active does nothing, and the highlight is left to
     * updateEffectSelection.
     */
    @OnClick({5569})
    public void onClickEffect1() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int value = getEffectValues()[0];
        boolean selected = isEffectSelected(value);
        if (!selected) {
            applyEffect(value);
        }
    }

    @OnClick({5571})
    public void onClickEffect2() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int value = getEffectValues()[1];
        boolean selected = isEffectSelected(value);
        if (!selected) {
            applyEffect(value);
        }
    }

    @OnClick({5573})
    public void onClickEffect3() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int value = getEffectValues()[2];
        boolean selected = isEffectSelected(value);
        if (!selected) {
            applyEffect(value);
        }
    }

    @OnClick({5575})
    public void onClickEffect4() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int value = getEffectValues()[3];
        boolean selected = isEffectSelected(value);
        if (!selected) {
            applyEffect(value);
        }
    }

    @OnClick({5577})
    public void onClickEffect5() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int value = getEffectValues()[4];
        boolean selected = isEffectSelected(value);
        if (!selected) {
            applyEffect(value);
        }
    }

    @OnClick({5579})
    public void onClickEffect6() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int value = getEffectValues()[5];
        boolean selected = isEffectSelected(value);
        if (!selected) {
            applyEffect(value);
        }
    }

    /**
     * This holds one effect value per slot. The click handlers read it by index 0..5, and
     * updateEffectSelection compares against it.
     */
    protected abstract int[] getEffectValues();

    protected abstract int[] getEffectIconIds();

    protected abstract int[] getEffectDescriptionIds();


    /**
     * This forwards to switchAutoColor; the switch image changes only through
     * setAutoColorSwitchOn.
     */
    @OnClick(R2.id.auto_color_switch)
    public void onClickAutoSwitch() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        switchAutoColor();
    }

    /**
     * This forwards the tab choice to setSubMode; the tab highlight is left to
     * updateSubModeSelection.
     */
    @OnClick({R2.id.music_sub_mode_dynamic})
    public void onClickDynamicSubMode() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        setSubMode(Effect.power);
    }

    @OnClick({6108})
    public void onClickSoftSubMode() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        setSubMode(Effect.soft);
    }

    /**
     * This is bound to the same view as ivMicModeByDevice. It records one analytics count and then
     * posts the pickup switch event.
     */
    @OnClick(5787)
    public void onClickMicModeByPhone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode_pickup", "phone");
        EventSwitchMicPickUpType.post();
    }

    protected void setAutoColorVisible(boolean visible) {
        autoColorIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        autoColorLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
        autoColorSwitchIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hiding the layout also dismisses the palette dialog; showing it does not reopen the dialog.
     */
    protected void setComponentColorVisible(boolean visible) {
        componentColorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            hidePaletteDialog();
        }
    }

    /**
     * The center view, both sub-mode tabs and modeBg are shown or hidden as one group.
     */
    protected void setCenterVisible(boolean visible) {
        center.setVisibility(visible ? View.VISIBLE : View.GONE);
        musicSubModeDynamicTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        musicSubModeSoftTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        modeBg.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_no_ic_music_layout_v11;
    }

    protected void setAutoColorSwitchOn(boolean on) {
        autoColorSwitchIv.setImageResource(on ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    /**
     * The slot whose value equals effectValue is selected and the others are cleared. For example,
     * with values {10, 20, 30, 40, 50, 60} and effectValue 30, only slot three is selected. A
     * value that matches no slot clears every slot the loop reaches.
     */
    protected void updateEffectSelection(int effectValue) {
        int[] values = getEffectValues();
        // The loop is bounded by the length of getEffectValues. Any index from 5 upward falls into
        // the last branch and writes slot six, and a shorter array leaves the remaining slots
        // untouched.
        for (int i = 0; i < values.length; i++) {
            int value = values[i];
            boolean selected = value == effectValue;
            if (i == 0) {
                effect1Iv.setSelected(selected);
                effect1DesTv.setSelected(selected);
            } else if (i == 1) {
                effect2Iv.setSelected(selected);
                effect2DesTv.setSelected(selected);
            } else if (i == 2) {
                effect3Iv.setSelected(selected);
                effect3DesTv.setSelected(selected);
            } else if (i == 3) {
                effect4Iv.setSelected(selected);
                effect4DesTv.setSelected(selected);
            } else if (i == 4) {
                effect5Iv.setSelected(selected);
                effect5DesTv.setSelected(selected);
            } else {
                effect6Iv.setSelected(selected);
                effect6DesTv.setSelected(selected);
            }
        }
    }

    /**
     * Each effect click checks this before applyEffect; a true result makes the click do nothing.
     */
    protected abstract boolean isEffectSelected(int effectValue);

    protected abstract void applyEffect(int effectValue);

    /**
     * The value is clamped into the 0..99 range of the seek bar, so -5 becomes 0, 150 becomes 99
     * and 42 stays 42.
     */
    protected void setSensitivity(int sensitivity) {
        sensitivity = Math.min(99, Math.max(0, sensitivity));
        sensitivityProgress.setProgress(sensitivity);
    }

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
    protected void initViews() {
        super.initViews();
        // Entry i of the icon and description arrays goes to the same slot whose click reads entry
        // i of getEffectValues, so the three arrays must follow one order.
        int[] iconIds = getEffectIconIds();
        int[] descriptionIds = getEffectDescriptionIds();
        effect1Iv.setImageResource(iconIds[0]);
        effect1DesTv.setText(descriptionIds[0]);
        effect2Iv.setImageResource(iconIds[1]);
        effect2DesTv.setText(descriptionIds[1]);
        effect3Iv.setImageResource(iconIds[2]);
        effect3DesTv.setText(descriptionIds[2]);
        effect4Iv.setImageResource(iconIds[3]);
        effect4DesTv.setText(descriptionIds[3]);
        effect5Iv.setImageResource(iconIds[4]);
        effect5DesTv.setText(descriptionIds[4]);
        effect6Iv.setImageResource(iconIds[5]);
        effect6DesTv.setText(descriptionIds[5]);
        // This upper bound matches the clamp in setSensitivity. The positions reported to
        // onProgressUser during a drag are ignored.
        sensitivityProgress.setMax(99);
        sensitivityProgress.setListener(new LinearProgressSeekBarV1.ISeekBarListener() {
            @Override
            public void onProgressChangeEnd(int progress) {
                onSensitivityChanged(progress);
            }

            @Override
            public void onProgressUser(int progress) {
            }
        });
        // The current sku and device decide whether the three pickup views are shown.
        boolean supportMicModeByPhone = AbsMicFragmentV4.isSupportMicModeByPhone(getSku(), getDevice());
        // Top margins are scaled from a 375-wide design to the actual screen width
        if (supportMicModeByPhone) {
            ivMicModeByDevice.setVisibility(View.VISIBLE);
            ivMicMode.setVisibility(View.VISIBLE);
            tvPickupLabel.setVisibility(View.VISIBLE);
            // The change is posted, so it runs from the view's message queue after initViews
            // returns. The cast needs the icon's parent to be a RelativeLayout. On a screen 1080
            // pixels wide the margin is 1080 * 74.5 / 375 = 214.56, truncated to 214.
            sensitivity_mini_icon.post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sensitivity_mini_icon.getLayoutParams();
                    layoutParams.topMargin = (int) (AppUtil.getScreenWidth() * 74.5f / 375.0f);
                    sensitivity_mini_icon.setLayoutParams(layoutParams);
                }
            });
        } else {
            ivMicModeByDevice.setVisibility(View.GONE);
            ivMicMode.setVisibility(View.GONE);
            tvPickupLabel.setVisibility(View.GONE);
            // Without the pickup views the margin is smaller: 1080 * 20 / 375 = 57.6, truncated to
            // 57.
            sensitivity_mini_icon.post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sensitivity_mini_icon.getLayoutParams();
                    layoutParams.topMargin = (int) (AppUtil.getScreenWidth() * 20.0f / 375.0f);
                    sensitivity_mini_icon.setLayoutParams(layoutParams);
                }
            });
        }

    }

    protected abstract void switchAutoColor();

    protected abstract void setSubMode(Effect effect);


    protected abstract void onSensitivityChanged(int sensitivity);

    /**
     * Both saved-color hooks return null here, and the login hint is turned off for this screen.
     */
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
}
