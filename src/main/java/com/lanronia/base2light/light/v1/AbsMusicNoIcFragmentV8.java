/*
 * Adds two light channels to the V6 music screen. Each channel has a switch image, a light image
 * and a background swatch. Tapping a switch or light image toggles that switch's selected flag.
 * The selected flags drive the enable check registered in initViews, getSwitchStates, and which
 * swatches updateSelectedColor paints. initViews also shows or hides the microphone pickup
 * controls, depending on AbsMicFragmentV4.isSupportMicModeByPhone, and shifts center_flag to
 * match. Visibility also acts as state: a GONE switch refuses clicks, and updateSwitchStates can
 * hide a switch but never shows it again.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ble.mic.controller.EventSwitchMicPickUpType;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

public abstract class AbsMusicNoIcFragmentV8 extends AbsMusicNoIcFragmentV6 {


    /**
     * The parent handles its own views first. Then all six channel views are shown or hidden
     * together. Once a switch is GONE, its click handler shows a toast instead of toggling it.
     */
    @Override
    protected void setComponentColorVisible(boolean visible) {
        super.setComponentColorVisible(visible);
        light1.setVisibility(visible ? View.VISIBLE : View.GONE);
        light2.setVisibility(visible ? View.VISIBLE : View.GONE);

        switch1.setVisibility(visible ? View.VISIBLE : View.GONE);
        switch2.setVisibility(visible ? View.VISIBLE : View.GONE);

        bg1.setVisibility(visible ? View.VISIBLE : View.GONE);
        bg2.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    /**
     * The layout must contain every id bound below, because the binding class looks each one up as
     * a required view.
     */
    @Override
    protected int getLayoutId() {
        // 不需要IC相关类型
        return R.layout.compoent_mode_no_ic_music_layout_v8;
    }


    /**
     * These fields are filled by AbsMusicNoIcFragmentV8_ViewBinding and set back to null when it
     * unbinds, so they are only usable while the views are bound.
     */
    @BindView(R2.id.switch_1)
    ImageView switch1;
    @BindView(R2.id.switch_2)
    ImageView switch2;
    @BindView(R2.id.light_1)
    ImageView light1;
    @BindView(R2.id.light_2)
    ImageView light2;

    @BindView(R2.id.bg_1)
    View bg1;
    @BindView(R2.id.bg_2)
    View bg2;


//============= 麦克风部分 =================

    @BindView(R2.id.tvPickupLabel)
    View tvPickupLabel;
    @BindView(R2.id.ivMicModeByDevice)
    ImageView ivMicModeByDevice;
    @BindView(R2.id.ivMicMode)
    View ivMicMode;
    @BindView(R2.id.center_flag)
    View center_flag;

    @Override
    protected void initViews() {
        super.initViews();
        // The enable check passes showToast straight through and reports false when neither switch
        // is selected.
        setEnableCheckHandler(showToast -> checkLightSelected(showToast));
        if (AbsMicFragmentV4.isSupportMicModeByPhone(getSku(), getDevice())) {
            ivMicModeByDevice.setVisibility(View.VISIBLE);
            ivMicMode.setVisibility(View.VISIBLE);
            tvPickupLabel.setVisibility(View.VISIBLE);
            // The post defers the margin change until the view is attached and laid out. The cast
            // assumes center_flag's parent is a RelativeLayout. Example: on a 1080 px wide screen,
            // 1080 * 74.5 / 375 = 214.56, which truncates to a 214 px top margin.
            center_flag.post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    // 按375宽度的设计稿比例计算上边距
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) center_flag.getLayoutParams();
                    params.topMargin = (int) (AppUtil.getScreenWidth() * 74.5f / 375);
                    center_flag.setLayoutParams(params);

                }
            });

        } else {
            ivMicModeByDevice.setVisibility(View.GONE);
            ivMicMode.setVisibility(View.GONE);
            tvPickupLabel.setVisibility(View.GONE);
            // Without the pickup controls, center_flag sits higher: on a 1080 px screen, 1080 * 20
            // / 375 = 57.6, so the top margin is 57 px.
            center_flag.post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) center_flag.getLayoutParams();
                    params.topMargin = (int) (AppUtil.getScreenWidth() * 20f / 375);
                    center_flag.setLayoutParams(params);

                }
            });
        }
    }

    /**
     * The switch and light images both route here. Rapid repeats are dropped before the visibility
     * check, so they show no toast either.
     */
    @OnClick({R2.id.switch_2, R2.id.light_2})
    public void onClickLight2() {
        if (ClickUtil.instance.isRapidClick()) return;
        if (switch2.getVisibility() == View.GONE) {
            showToast(R.string.b2light_please_open_the_light);
            return;
        }
        switch2.setSelected(!switch2.isSelected());
    }

    @OnClick({R2.id.switch_1, R2.id.light_1})
    public void onClickLight1() {
        if (ClickUtil.instance.isRapidClick()) return;
        if (switch1.getVisibility() == View.GONE) {
            showToast(R.string.b2light_please_open_the_light);
            return;
        }
        switch1.setSelected(!switch1.isSelected());
    }

    /**
     * Returns true when at least one channel is selected. The toast is shown only when the caller
     * asks for it.
     */
    private boolean checkLightSelected(boolean showToast) {
        if (isNoLightSelected()) {
            if (showToast)
                showToast(R.string.app_light_choose_light);
            return false;
        }
        return true;
    }

    private boolean isNoLightSelected() {
        return !switch1.isSelected() && !switch2.isSelected();
    }

    /**
     * Index 0 holds channel 1 and index 1 holds channel 2, the same layout restoreSwitchStates
     * reads back.
     */
    public boolean[] getSwitchStates() {
        boolean[] states = new boolean[2];
        states[0] = switch1.isSelected();
        states[1] = switch2.isSelected();
        return states;
    }

    protected void restoreSwitchStates(boolean[] states) {
        // A null or empty array changes nothing. A one-element array restores only switch1, and
        // entries after the second are ignored.
        if (states == null || states.length == 0) return;
        switch1.setSelected(states[0]);
        if (states.length >= 2) {
            switch2.setSelected(states[1]);
        }
    }

    /**
     * 设置背景颜色
     *
     * @param colors 颜色列表
     */
    public void setBackgroundColors(int[] colors) {
        // A single color paints only bg1, and entries after the second are ignored.
        if (colors == null || colors.length == 0) return;
        bg1.setBackgroundColor(colors[0]);
        if (colors.length >= 2) {
            bg2.setBackgroundColor(colors[1]);
        }
    }

    public void updateSwitchStates(boolean[] states) {
        // Reads both states[0] and states[1], so a non-empty array must have at least two entries.
        // A false entry deselects its switch and resets its swatch to the default style color.
        if (states == null || states.length == 0) return;
        if (!states[0]) {
            switch1.setSelected(false);
            bg1.setBackgroundColor(ResUtil.getColor(R.color.ui_light_style_1));
        }
        // The switch stays VISIBLE only if its state is true and it is already VISIBLE. For
        // example, states[0] = true with switch1 GONE leaves it GONE.
        switch1.setVisibility(states[0] && switch1.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        if (!states[1]) {
            switch2.setSelected(false);
            bg2.setBackgroundColor(ResUtil.getColor(R.color.ui_light_style_1));
        }
        switch2.setVisibility(states[1] && switch2.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }


    @Override
    protected List<Integer> getSavedColorIndexes() {
        return null;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return false;
    }


    /**
     * 更新选中颜色
     *
     * @param color 颜色
     */
    public void updateSelectedColor(int color) {
        // Only selected channels take the new color: both swatches if both switches are selected,
        // neither if none is.
        LogInfra.Log.e(logTag, "updateSelectColor:switch1" + switch1.isSelected() + "---switch2:" + switch2.isSelected());
        if (switch1.isSelected()) {
            bg1.setBackgroundColor(color);
        }
        if (switch2.isSelected()) {
            bg2.setBackgroundColor(color);
        }
    }


    @OnClick(R2.id.ivMicModeByDevice)
    @Override
    public void onClickMicModeByPhone() {
        // The rapid-click check comes before the analytics call, so dropped taps are not counted.
        // The pickup switch itself is carried out by whatever handles the posted event.
        if (ClickUtil.instance.isRapidClick()) return;
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode_pickup", "phone");
        EventSwitchMicPickUpType.post();
    }
}
