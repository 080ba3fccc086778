/*
 * Shows and edits the music mode that has an on/off switch and a color picker. A sub mode arrives
 * through applyMode and is kept in musicMode. refreshSwitch then draws it once the views exist.
 * Taps on the switch and picks from the color picker each build a new mode and hand it to
 * ModeModel.send. The loading state shows only when send returns true, and musicMode changes only
 * on the next applyMode.
 */
package com.solritor.lightbelt.adjust.submode.musicnoic;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.BaseColorFragment;
import com.solritor.lightbelt.adjust.view.LinearColorPicker;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.MusicNoIcMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.util.ColorUtil;

public class MusicNoIcFragment extends BaseColorFragment implements LinearColorPicker.LinearColorChangeListener {

    /**
     * Last mode passed to applyMode, or null until then. While it is null, refreshSwitch draws
     * nothing and the switch tap does nothing.
     */
    private MusicNoIcMode musicMode;


    @BindView(R.id.jump_btn)
    ImageView switchBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.lightbelt_mode_music_noic_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after super.initViews so the bound views are ready, and draws any mode that arrived
        // before they were.
        refreshSwitch();

    }

    @Override
    public void applyMode(SubMode mode) {
        // The cast throws ClassCastException for any SubMode that is not a MusicNoIcMode.
        musicMode = (MusicNoIcMode) mode;
        // Before initialization switchBtn is not usable, so drawing waits for initViews.
        if (isInitialized())
            refreshSwitch();
    }

    @Override
    public SubModeType getSubModeType() {
        return SubModeType.musicNoIc;
    }



    private void refreshSwitch() {
        if (null == musicMode) {
            return;
        }
        if (musicMode.plain) {
            switchBtn.setImageResource(R.drawable.sensor_setting_switch_on);
            setPickerVisible(false);
        } else {
            switchBtn.setImageResource(R.drawable.sensor_setting_switch_off);
            // Full alpha plus the stored channels: red 255, green 128, blue 0 selects opaque
            // orange in the picker.
            setColorAndSelect(Color.argb(255, musicMode.red, musicMode.green, musicMode.blue));
            setPickerVisible(true);
        }

    }


    @Override
    public void onColorSelected(int color) {
        updateColorSelection(color);
    }

    private void updateColorSelection(int color) {
        int[] rgb = ColorUtil.toRgb(color);
        // A fresh mode carries only the picked channels and plain false, so picking a color also
        // turns the switch off.
        MusicNoIcMode musicNoIcMode = new MusicNoIcMode();
        musicNoIcMode.red = rgb[0];
        musicNoIcMode.green = rgb[1];
        musicNoIcMode.blue = rgb[2];
        musicNoIcMode.plain = false;
        if (ModeModel.send(musicNoIcMode)) {
            showLoading();
        }
    }




    @OnClick({R.id.jump_btn})
    public void onClickJumpBtn(View view) {
        //防暴力点击
        if(!quickClickManager.isValidClick(view.getId())){
            return;
        }
        if (null == musicMode) {
            return;
        }
        // Copying leaves musicMode, and so the shown state, unchanged until the new mode is
        // applied back.
        MusicNoIcMode musicNoIcMode = musicMode.copy();
        musicNoIcMode.plain = !musicMode.plain;
        if (ModeModel.send(musicNoIcMode)) {
            showLoading();
        }

    }


}
