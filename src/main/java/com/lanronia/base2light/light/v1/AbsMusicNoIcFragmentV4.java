/*
 * Abstract fragment base for a music mode screen with an auto-colour switch, a colour section and
 * an optional phone pickup control. Subclasses react to the switch through toggleAutoColor and
 * report its state back through setAutoColorSwitch, which only swaps the switch image. initViews
 * decides once whether the pickup views show, and moves the auto-colour icon down to make room for
 * them.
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
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ble.mic.controller.EventSwitchMicPickUpType;
import com.solritor.base2app.util.AppUtil;

import java.util.List;

public abstract class AbsMusicNoIcFragmentV4 extends AbsColorFragmentV1 {
    @BindView(R2.id.auto_color_switch)
    ImageView autoColorSwitchIv;
    @BindView(R2.id.auto_color_mini_icon)
    ImageView autoColorIcon;
    @BindView(R2.id.compoent_color_layout)
    ViewGroup componentColorLayout;
    @BindView(R2.id.ivMicModeByDevice)
    ImageView ivMicModeByDevice;
    @BindView(R2.id.ivMicMode)
    View ivMicMode;
    @BindView(R2.id.tvPickupLabel)
    View tvPickupLabel;

    @Override
    protected boolean shouldShowLoginHint() {
        return false;
    }

    /**
     * Hiding the colour section also closes the palette dialog; showing it leaves any dialog as it
     * is.
     */
    protected void showColorLayout(boolean show) {
        componentColorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            hidePaletteDialog();
        }
    }

    /**
     * Called when a switch tap passes the rapid-click check. The switch image changes only if the
     * subclass then calls setAutoColorSwitch.
     */
    protected abstract void toggleAutoColor();

    protected void setAutoColorSwitch(boolean enable) {
        autoColorSwitchIv.setImageResource(enable ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_no_ic_music_layout_v4;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if(AbsMicFragmentV4.isSupportMicModeByPhone(getSku(), getDevice())){
            ivMicModeByDevice.setVisibility(View.VISIBLE);
            ivMicMode.setVisibility(View.VISIBLE);
            tvPickupLabel.setVisibility(View.VISIBLE);
            // Posted so it runs after the view is attached, and the cast assumes autoColorIcon's
            // parent is a RelativeLayout. The top margin is the screen width times 65/375, so a
            // 1080 px width gives 187 after truncation.
            autoColorIcon.post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) autoColorIcon.getLayoutParams();
                    layoutParams.topMargin = (int) (AppUtil.getScreenWidth()*65f/375);
                    autoColorIcon.setLayoutParams(layoutParams);
                }
            });
        } else {
            ivMicModeByDevice.setVisibility(View.GONE);
            ivMicMode.setVisibility(View.GONE);
            tvPickupLabel.setVisibility(View.GONE);
            // Without the pickup row, the margin is the screen width times 20/375, so a 1080 px
            // width gives 57.
            autoColorIcon.post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) autoColorIcon.getLayoutParams();
                    layoutParams.topMargin = (int) (AppUtil.getScreenWidth()*20f/375);
                    autoColorIcon.setLayoutParams(layoutParams);
                }
            });
        }
    }

    @OnClick(R2.id.auto_color_switch)
    public void onClickAutoSwitch() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        toggleAutoColor();
    }

    /**
     * Ignores flagged rapid clicks, records one pickup use tagged phone and posts the pickup-type
     * switch event.
     */
    @OnClick(R2.id.ivMicModeByDevice)
    public void onClickMicModeByPhone(){
        if(ClickUtil.instance.isRapidClick()){
            return;
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode_pickup","phone");
        EventSwitchMicPickUpType.post();
    }

    /**
     * Both saved-colour getters return null, so this class supplies no stored colour state.
     */
    @Override
    protected List<Integer> getSavedColorIndexes() {
        return null;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }
}
