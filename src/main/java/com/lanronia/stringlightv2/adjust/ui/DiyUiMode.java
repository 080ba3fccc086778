/*
 * DIY mode entry for the mode bar: it supplies the locally saved DIY sub-mode, one reusable
 * DiyFragment, two icons and sub-mode type 10. The DIY type given to the constructor is passed on
 * to the fragment's arguments every time the fragment is requested.
 */
package com.lanronia.stringlightv2.adjust.ui;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.stringlightv2.R;
import com.lanronia.stringlightv2.ble.SubModeNewDiy;

public class DiyUiMode extends AbsDiyUiMode {
    /**
     * Passed into the fragment arguments on each getUiFragment call.
     */
    private int diyType;
    /**
     * Cached so the same fragment is returned across calls while it is still usable.
     */
    private DiyFragment fragment;

    public DiyUiMode(String sku, int diyType) {
        super(sku);
        this.diyType = diyType;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy subMode = new SubModeNewDiy();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A new fragment is built only on first use, or when the cached one is being removed or is
        // detached.
        if (fragment == null) {
            fragment = new DiyFragment();
        } else {
            boolean removing = fragment.isRemoving();
            boolean detached = fragment.isDetached();
            if (removing || detached) {
                fragment = new DiyFragment();
            }
        }

        // A new Bundle is filled with the sku and diyType on every call, including when the cached
        // fragment is reused.
        Bundle bundle = new Bundle();
        fragment.putDiyArguments(bundle, getSku(), diyType);
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_diy_mini,
                R.mipmap.new_control_light_btb_mode_diy_mini_press
        };
    }

    @Override
    public byte getSubModeType() {
        return (byte) 10;
    }
}
