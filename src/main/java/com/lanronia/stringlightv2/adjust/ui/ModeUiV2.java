package com.lanronia.stringlightv2.adjust.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IUiMode;

/**
 * Same layout as ModeUiV1, but music uses the V2 sub mode (type 19) and the scenes tab shows its
 * edit entry.
 */
public class ModeUiV2 extends AbsMode4UIV1 {
    public ModeUiV2(AppCompatActivity activity, String sku, String device, int groupNum) {
        super(activity, sku, device, groupNum);
    }

    @Override
    protected String getTAG() {
        return "ModeUiV2";
    }

    @Override
    protected IUiMode getMode1() {
        // Returns the mic mode when AbsMicFragmentV4.j0 is true for this sku and device, otherwise
        // the music mode.
        return AbsMicFragmentV4.j0(sku, device) ? new MicUiModeV2(sku, device) : new MusicUiModeV2(sku, device);
    }

    @Override
    protected IUiMode getMode2() {
        return new ColorUiMode(sku);
    }

    @Override
    protected IUiMode getMode3() {
        return new ScenesUiModeV1(sku, true);
    }

    @Override
    protected IUiMode getMode4() {
        return new DiyUiMode(sku, groupNum);
    }
}
