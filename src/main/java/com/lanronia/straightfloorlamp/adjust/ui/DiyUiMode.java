/*
 * Supplies the DIY mode entry. It keeps one DiyFragment across calls, replacing it when it is
 * null, being removed or detached, and writes the sku and modeIndex into its arguments on every
 * call; the sub-mode is the locally stored SubModeNewDiy.
 */
package com.lanronia.straightfloorlamp.adjust.ui;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.straightfloorlamp.R;
import com.lanronia.straightfloorlamp.ble.SubModeNewDiy;

public class DiyUiMode extends AbsDiyUiMode {

    /**
     * Fixed at construction and passed to the fragment on each getUiFragment call.
     */
    private int modeIndex;
    private DiyFragment diyFragment;

    public DiyUiMode(String sku, int modeIndex) {
        super(sku);
        this.modeIndex = modeIndex;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy subModeColor = new SubModeNewDiy();
        subModeColor.loadLocal();
        return subModeColor;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        if (diyFragment == null) {
            diyFragment = new DiyFragment();
        } else if (diyFragment.isRemoving() || diyFragment.isDetached()) {
            // A fragment that is leaving or has left its host is not handed out again; a new one
            // takes its place.
            diyFragment = new DiyFragment();
        }
        Bundle bundle = new Bundle();
        diyFragment.putDiyArguments(bundle, getSku(), modeIndex);
        return diyFragment;
    }

    @Override
    public byte getSubModeType() {
        // Must stay equal to DiyFragment.getMode.
        return 0x0a;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy_mini, R.mipmap.new_control_light_btb_mode_diy_mini_press};
    }

}
