/*
 * Describes the DIY mode entry and keeps one DiyFragment across calls. A new fragment is created
 * only when none exists or the held one is being removed or detached. On every getUiFragment call,
 * the index from the constructor goes into the fragment's DIY arguments together with the sku.
 */
package com.lanronia.bulblightv3.adjust.v2.ui;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.bulblightv3.R;
import com.lanronia.bulblightv3.ble.SubModeNewDiy;

public class DiyUiMode extends AbsDiyUiMode {
    private int index;
    private DiyFragment fragment;

    public DiyUiMode(String sku, int index) {
        super(sku);
        this.index = index;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy subMode = new SubModeNewDiy();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        if (null == fragment) {
            fragment = new DiyFragment();
        } else {
            boolean removing = fragment.isRemoving();
            boolean detached = fragment.isDetached();
            if (removing || detached) {
                fragment = new DiyFragment();
            }

        }
        // A new Bundle is made on each call and handed to putDiyArguments along with the sku and
        // index.
        Bundle arguments = new Bundle();
        fragment.putDiyArguments(arguments, getSku(), index);
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy_mini, R.mipmap.new_control_light_btb_mode_diy_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 0x0a;
    }
}
