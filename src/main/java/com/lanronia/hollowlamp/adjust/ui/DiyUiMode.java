/*
 * Supplies the DIY mode entry: sub mode type 10, a SubModeNewDiy loaded from local storage on each
 * getSubMode call, and a DiyFragment kept in a field and reused across getUiFragment calls.
 */
package com.lanronia.hollowlamp.adjust.ui;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.hollowlamp.R;
import com.lanronia.hollowlamp.ble.SubModeNewDiy;

public class DiyUiMode extends AbsDiyUiMode {

    private DiyFragment diyFragment;
    private int deviceType;

    public DiyUiMode(String sku,int deviceType) {
        super(sku);
        this.deviceType = deviceType;
    }

    @Override
    public byte getSubModeType() {
        return (byte) 10;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy sub = new SubModeNewDiy();
        sub.loadLocal();
        return sub;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        if (diyFragment == null) {
            diyFragment = new DiyFragment();
        } else if (diyFragment.isRemoving() || diyFragment.isDetached()) {
            diyFragment = new DiyFragment();
        }
        // Every call fills a new Bundle with the sku and the device type, including when the
        // cached fragment is reused.
        Bundle bundle = new Bundle();
        diyFragment.putDiyArguments(bundle, getSku(),deviceType);
        return diyFragment;
    }


    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy_mini, R.mipmap.new_control_light_btb_mode_diy_mini_press};
    }

}
