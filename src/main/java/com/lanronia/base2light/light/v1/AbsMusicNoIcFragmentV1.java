/*
 * Abstract base for a music-mode screen that passes user input to abstract hooks and lets
 * subclasses push state back into the views. Clicks on the auto-color switch, the dynamic and soft
 * tabs and the phone pickup button first pass a rapid-click guard, then call switchAutoColor or
 * setSubMode, or post EventSwitchMicPickUpType. The seek bar reports only when a drag ends,
 * through onSensitivityChanged. The click handlers never change the views themselves, so a
 * subclass shows a new state by calling setAutoColorSwitchOn, setSubModeSelection, setSensitivity
 * or the visibility setters. initViews uses the bound fields: it sizes the seek bar to 0..99 and
 * shows or hides the pickup views depending on whether the sku and device support mic pickup by
 * phone.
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

public abstract class AbsMusicNoIcFragmentV1 extends AbsColorFragmentV1 {
    /**
     * These are the two sub modes behind the dynamic and soft tabs. setSubModeSelection treats any
     * value other than soft as power, null included.
     */
    public enum Effect {
        power, soft
    }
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
    @BindView(6341)
    View sensitivity_mini_icon;
    @BindView(5786)
    View ivMicMode;
    @BindView(5787)
    ImageView ivMicModeByDevice;
    @BindView(R2.id.music_sub_mode_dynamic)
    TextView musicSubModeDynamicTv;
    @BindView(6108)
    TextView musicSubModeSoftTv;
    @OnClick(R2.id.auto_color_switch)
    public void onClickAutoSwitch() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        switchAutoColor();
    }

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

    protected void setAutoColorSwitchOn(boolean on) {
        autoColorSwitchIv.setImageResource(on ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    protected void setSubModeSelection(Effect effect) {
        if (Effect.soft.equals(effect)) {
            musicSubModeDynamicTv.setSelected(false);
            musicSubModeSoftTv.setSelected(true);
        } else {
            musicSubModeDynamicTv.setSelected(true);
            musicSubModeSoftTv.setSelected(false);
        }
    }

    /**
     * The value is clamped into the 0..99 range that initViews gives the seek bar, so -5 becomes
     * 0, 150 becomes 99 and 42 stays 42.
     */
    protected void setSensitivity(int sensitivity) {
        sensitivity = Math.min(99, Math.max(0, sensitivity));
        sensitivityProgress.setProgress(sensitivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_no_ic_music_layout_v1;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // This upper bound matches the clamp in setSensitivity.
        sensitivityProgress.setMax(99);
        sensitivityProgress.setListener(new LinearProgressSeekBarV1.ISeekBarListener() {
            @Override
            public void onProgressChangeEnd(int progress) {
                onSensitivityChanged(progress);
            }

            // Intermediate drag positions are ignored, so only the final value reaches
            // onSensitivityChanged.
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
            // pixels wide the margin is 1080 * 65 / 375 = 187.2, truncated to 187.
            sensitivity_mini_icon.post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sensitivity_mini_icon.getLayoutParams();
                    layoutParams.topMargin = (int) (AppUtil.getScreenWidth() * 65.0f / 375.0f);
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
