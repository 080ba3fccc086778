/*
 * Base fragment for a music color mode screen with a sensitivity bar, an auto color switch, a
 * color layout and controls for picking up sound by phone. AbsMusicNoIcFragmentV2_ViewBinding
 * fills the fields and wires clicks on the switch and the mic icon. initViews sets the bar's 0 to
 * 99 range, forwards the end of each drag to onSensitivityChangeEnd, and shows or hides the pickup
 * controls depending on AbsMicFragmentV4.isSupportMicModeByPhone. Subclasses push state in through
 * the protected setters and handle the switch and sensitivity through the two abstract methods.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public abstract class AbsMusicNoIcFragmentV2 extends AbsColorFragmentV1 {
    @BindView(6342)
    LinearProgressSeekBarV1 sensitivityProgress;
    @BindView(5187)
    ImageView autoColorSwitchIv;
    @BindView(5455)
    ViewGroup componentColorLayout;
    @BindView(5787)
    ImageView ivMicModeByDevice;

    @BindView(6341)
    View sensitivity_mini_icon;
    @BindView(5786)
    View ivMicMode;
    @BindView(6575)
    View tvPickupLabel;

    /**
     * Shows or hides the color layout with GONE, so it takes no space when hidden.
     */
    protected void setColorLayoutVisible(boolean visible) {
        int visibility = View.VISIBLE;
        if (!visible) {
            visibility = View.GONE;
        }
        this.componentColorLayout.setVisibility(visibility);
        if (!visible) {
            // Hiding also closes the palette dialog through hidePaletteDialog; showing does not
            // reopen it.
            hidePaletteDialog();
        }
    }

    protected void setAutoSwitchOn(boolean on) {
        // Only the switch image changes here; on chooses the on icon, off the off icon.
        this.autoColorSwitchIv.setImageResource(on ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    protected void setSensitivity(int sensitivity) {
        // Clamps to 0..99 to match setMax(99): 120 becomes 99, -5 becomes 0, 40 stays 40.
        this.sensitivityProgress.setProgress(Math.min(99, Math.max(0, sensitivity)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_no_ic_music_layout_v2;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The maximum must agree with the clamp in setSensitivity.
        this.sensitivityProgress.setMax(99);
        this.sensitivityProgress.setListener(new LinearProgressSeekBarV1.ISeekBarListener() {
            @Override
            public void onProgressChangeEnd(int progress) {
                // Only the end of a drag reaches the subclass; intermediate onProgressUser values
                // are ignored.
                AbsMusicNoIcFragmentV2.this.onSensitivityChangeEnd(progress);
            }

            @Override
            public void onProgressUser(int progress) {
            }
        });

        // When phone pickup is supported, the three pickup views are shown and the sensitivity
        // icon is pushed further down to leave room for them.
        if (AbsMicFragmentV4.isSupportMicModeByPhone(getSku(), getDevice())){
            ivMicModeByDevice.setVisibility(View.VISIBLE);
            ivMicMode.setVisibility(View.VISIBLE);
            tvPickupLabel.setVisibility(View.VISIBLE);
            // The margin change is posted so it runs after the current pass on the view's queue;
            // the cast assumes the icon's parent is a RelativeLayout.
            sensitivity_mini_icon.post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sensitivity_mini_icon.getLayoutParams();
                    // The margin scales with screen width: on a 1080-pixel screen 1080 * 65 / 375
                    // = 187.2, truncated to 187.
                    layoutParams.topMargin = (int) (AppUtil.getScreenWidth() * 65.0f / 375.0f);
                    sensitivity_mini_icon.setLayoutParams(layoutParams);
                }
            });
        } else {
            ivMicModeByDevice.setVisibility(View.GONE);
            ivMicMode.setVisibility(View.GONE);
            tvPickupLabel.setVisibility(View.GONE);
            sensitivity_mini_icon.post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sensitivity_mini_icon.getLayoutParams();
                    // The smaller offset applies when the pickup views are hidden: 1080 * 20 / 375
                    // = 57.6, truncated to 57.
                    layoutParams.topMargin = (int) (AppUtil.getScreenWidth() * 20.0f / 375.0f);
                    sensitivity_mini_icon.setLayoutParams(layoutParams);
                }
            });
        }
    }

    @OnClick({5187})
    public void onClickAutoSwitch() {
        // ClickUtil's rapid-click check is a second guard on top of the binding's debounced
        // listener; a rejected click does nothing.
        if (!ClickUtil.instance.isRapidClick()) {
            onAutoSwitch();
        }
    }

    @OnClick({5787})
    public void onClickMicModeByPhone() {
        if (!ClickUtil.instance.isRapidClick()) {
            // Records a "phone" pickup use before posting the switch event, and only for clicks
            // that pass the rapid-click check.
            AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode_pickup","phone");
            EventSwitchMicPickUpType.post();
        }
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        // Both saved-color getters return null in this mode, and no login hint is shown.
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
     * Called from onClickAutoSwitch once a click passes the rapid-click check.
     */
    protected abstract void onAutoSwitch();

    protected abstract void onSensitivityChangeEnd(int progress);
}
