/*
 * Registers the DIY page in the mode bar, supplying a SubModeNewDiy restored from local storage,
 * the DiyFragment to show, sub-mode type 0x0A and two icons.
 */
package com.lanronia.h6160.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.h6160.R;
import com.lanronia.h6160.ble.SubModeNewDiy;

class DiyUiMode extends AbsDiyUiMode {
    private DiyFragment fragment;
    private int position;

    public DiyUiMode(String sku, int position) {
        super(sku);
        this.position = position;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy diy = new SubModeNewDiy();
        diy.loadLocal();
        return diy;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // The cached fragment is reused unless it is being removed or is detached; in that case a
        // new one replaces it.
        if (null != fragment) {
            if (fragment.isRemoving() || fragment.isDetached()) {
                fragment = new DiyFragment();
            }
        } else {
            fragment = new DiyFragment();
        }
        Bundle b = new Bundle();
        // Sku and the constructor's position are written into a new Bundle through putDiyArguments
        // on every call, even when the fragment is reused.
        fragment.putDiyArguments(b, getSku(), position);
        return fragment;
    }

    @Override
    public byte getSubModeType() {
        return 0x0A;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy_mini, R.mipmap.new_control_light_btb_mode_diy_mini_press};
    }
}
