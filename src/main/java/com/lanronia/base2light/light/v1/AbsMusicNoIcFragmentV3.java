/*
 * Abstract fragment base for a music mode screen with four selectable effect tiles, a colour
 * section and an optional phone pickup control. Subclasses supply the effect values, icons and
 * description ids as parallel arrays indexed 0 to 3. initViews fills the tiles from those arrays,
 * and both selectEffect and the click handlers map each tile position to the same index in
 * getEffectValues. A tile click passes that tile's value to switchEffect unless isEffectActive
 * already reports it, while selectEffect only updates how the tiles look. initViews also decides
 * once whether the pickup views show, and places center_flag below them.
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
import com.solritor.base2app.util.AppUtil;

import java.util.List;

public abstract class AbsMusicNoIcFragmentV3 extends AbsColorFragmentV1 {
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
    @BindView(R2.id.compoent_color_layout)
    ViewGroup componentColorLayout;
    @BindView(R2.id.ivMicModeByDevice)
    ImageView ivMicModeByDevice;
    @BindView(R2.id.center_flag)
    View center_flag;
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
     * Marks a tile selected when its value equals the given one and clears it otherwise, matching
     * by array position. Indexes 0 to 2 map to tiles 1 to 3, and every later index lands on tile
     * 4. With values {5, 7, 9, 11} and value 9, only tile 3 is selected. Tiles beyond the array
     * length keep their state, and a value that matches nothing clears every tile the array
     * covers.
     */
    protected void selectEffect(int value) {
        int[] values = getEffectValues();
        for (int i = 0, len = values.length; i < len; i++) {
            int param = values[i];
            boolean selected = (param == value);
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

    /**
     * Parallel arrays in which position i of each describes tile i+1. initViews reads positions 0
     * to 3 of icons and descriptions, so each array needs at least four entries.
     */
    protected abstract int[] getEffectValues();

    protected abstract int[] getEffectIcons();

    protected abstract int[] getEffectDescriptions();

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_mode_no_ic_music_layout_v3;
    }

    /**
     * Every tile click checks this before calling switchEffect, so returning true for a value
     * turns a click on its tile into a no-op.
     */
    protected abstract boolean isEffectActive(int effectValue);

    protected abstract void switchEffect(int effectId);

    @Override
    protected void initViews() {
        super.initViews();
        int[] icons = getEffectIcons();
        int[] descriptions = getEffectDescriptions();
        // Positions 0 to 3 are read directly, so an array shorter than four throws
        // ArrayIndexOutOfBoundsException here.
        effect1Iv.setImageResource(icons[0]);
        effect1DesTv.setText(descriptions[0]);
        effect2Iv.setImageResource(icons[1]);
        effect2DesTv.setText(descriptions[1]);
        effect3Iv.setImageResource(icons[2]);
        effect3DesTv.setText(descriptions[2]);
        effect4Iv.setImageResource(icons[3]);
        effect4DesTv.setText(descriptions[3]);

        if(AbsMicFragmentV4.isSupportMicModeByPhone(getSku(), getDevice())){
            ivMicModeByDevice.setVisibility(View.VISIBLE);
            ivMicMode.setVisibility(View.VISIBLE);
            tvPickupLabel.setVisibility(View.VISIBLE);
            // The margin is set in a posted task so it runs once the view is attached, and the
            // cast assumes center_flag sits in a RelativeLayout. With the pickup row shown, the
            // margin is the screen width times 74.5/375, so a 1080 px width gives 214 after
            // truncation.
            center_flag.post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) center_flag.getLayoutParams();
                    layoutParams.topMargin= (int) (AppUtil.getScreenWidth()*74.5f/375);
                    center_flag.setLayoutParams(layoutParams);
                }
            });
        } else {
            ivMicModeByDevice.setVisibility(View.GONE);
            ivMicMode.setVisibility(View.GONE);
            tvPickupLabel.setVisibility(View.GONE);
            // Without the pickup row, the margin drops to the screen width times 20/375, so a 1080
            // px width gives 57.
            center_flag.post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) center_flag.getLayoutParams();
                    layoutParams.topMargin= (int) (AppUtil.getScreenWidth()*20f/375);
                    center_flag.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Each tile handler ignores clicks that the shared rapid-click check flags, then skips a value
     * that is already active so the same effect is not sent again. Tile n uses
     * getEffectValues()[n-1].
     */
    @OnClick(R2.id.effect_1)
    public void onClickEffect1() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int[] values = getEffectValues();
        int value = values[0];

        if (isEffectActive(value)) {
            return;
        }
        switchEffect(value);
    }

    @OnClick(R2.id.effect_2)
    public void onClickEffect2() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int[] values = getEffectValues();
        int value = values[1];

        if (isEffectActive(value)) {
            return;
        }
        switchEffect(value);
    }

    @OnClick(R2.id.effect_3)
    public void onClickEffect3() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int[] values = getEffectValues();
        int value = values[2];

        if (isEffectActive(value)) {
            return;
        }
        switchEffect(value);
    }

    @OnClick(R2.id.effect_4)
    public void onClickEffect4() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int[] values = getEffectValues();
        int value = values[3];

        if (isEffectActive(value)) {
            return;
        }
        switchEffect(value);
    }

    /**
     * Records one pickup use tagged phone, then posts the pickup-type switch event for whatever
     * listens for it.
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
