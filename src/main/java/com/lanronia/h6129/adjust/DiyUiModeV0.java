/*
 * Describes the old diy mode tab, sub mode type 7. It hands out one DiyFragmentV0, which is reused
 * across calls until it is removing or detached.
 */
package com.lanronia.h6129.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.h6129.R;
import com.lanronia.h6129.ble.SubModeOldDiy;

class DiyUiModeV0 extends AbsDiyUiMode {
    private DiyFragmentV0 fragment;

    public DiyUiModeV0(String sku, int position) {
        super(sku);
        // Passed into the fragment's diy arguments on every getUiFragment call.
        this.position = position;
    }

    @Override
    public byte getSubModeType() {
        return 7;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy_mini, R.mipmap.new_control_light_btb_mode_diy_mini_press};
    }

    @Override
    public ISubMode getSubMode() {
        SubModeOldDiy subMode = new SubModeOldDiy();
        subMode.loadLocal();
        return subMode;
    }

    private int position;

    @Override
    public AbsModeFragment getUiFragment() {
        if (null == fragment) {
            fragment = new DiyFragmentV0();
        } else {
            boolean isRemoving = fragment.isRemoving();
            boolean isDetached = fragment.isDetached();
            // A fragment that is being removed or is detached is replaced, so it is never handed
            // out again.
            if (isRemoving || isDetached) {
                fragment = new DiyFragmentV0();
            }
        }
        // A fresh Bundle with the sku and position is filled on every call, even when the fragment
        // is reused.
        Bundle args = new Bundle();
        fragment.putDiyArguments(args, getSku(), position);
        return fragment;
    }
}
