/*
 * Registers the DIY mode. It loads the stored SubModeNewDiy and keeps one DiyFragment across
 * calls. Each time the fragment is requested, it passes the sku and the DIY type given at
 * construction into the fragment's DIY arguments.
 */
package com.lanronia.carlightv1.adjust.ui;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.carlightv1.R;
import com.lanronia.carlightv1.ble.SubModeNewDiy;

public class DiyUiMode extends AbsDiyUiMode {
    /**
     * Held so repeated getUiFragment calls return the same fragment while it is still attached.
     */
    private DiyFragment diyFragment;
    /**
     * Fixed at construction and passed to the fragment on every getUiFragment call.
     */
    private int diyType;

    public DiyUiMode(String sku, int type) {
        super(sku);
        diyType = type;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy subModeNewDiy = new SubModeNewDiy();
        subModeNewDiy.loadLocal();
        return subModeNewDiy;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // reuse the fragment unless it is being removed or already detached
        if (diyFragment == null) {
            diyFragment = new DiyFragment();
        } else if (diyFragment.isRemoving() || diyFragment.isDetached()) {
            diyFragment = new DiyFragment();
        }

        Bundle bundle = new Bundle();
        diyFragment.putDiyArguments(bundle, getSku(), diyType);
        return diyFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy_mini
                , R.mipmap.new_control_light_btb_mode_diy_mini_press
        };
    }

    @Override
    public byte getSubModeType() {
        // 10, the same value DiyFragment.getMode returns.
        return 10;
    }
}
