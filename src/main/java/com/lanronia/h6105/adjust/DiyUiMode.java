/*
 * DIY entry of the mode bar: sub-mode type 10, a normal and a pressed icon, and a SubModeNewDiy
 * filled by loadLocal. Its DiyFragment is kept between calls and receives the SKU and DIY index as
 * arguments each time it is requested.
 */
package com.lanronia.h6105.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.h6105.R;
import com.lanronia.h6105.ble.SubModeNewDiy;

class DiyUiMode extends AbsDiyUiMode {
    private DiyFragment diyFragment;
    /**
     * This index is passed into the fragment's arguments; ModeUi creates this mode with index 0.
     */
    private int diyIndex;

    public DiyUiMode(String deviceModel, int index) {
        super(deviceModel);
        diyIndex = index;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy tmp = new SubModeNewDiy();
        tmp.loadLocal();
        return tmp;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // The kept fragment is reused unless it is being removed or has been detached; in either
        // case a new one replaces it.
        if (diyFragment == null) {
            diyFragment = new DiyFragment();
        } else {
            if (diyFragment.isRemoving() || diyFragment.isDetached()) {
                diyFragment = new DiyFragment();
            }
        }

        // A fresh Bundle is made on every call and handed to putDiyArguments together with the SKU
        // and the index.
        Bundle bundle = new Bundle();
        diyFragment.putDiyArguments(bundle, getSku(), diyIndex);

        return diyFragment;
    }

    @Override
    public byte getSubModeType() {
        return 10;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_diy_mini,
                R.mipmap.new_control_light_btb_mode_diy_mini_press,
        };
    }
}
