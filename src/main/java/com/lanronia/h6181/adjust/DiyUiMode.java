/*
 * Describes the DIY mode slot and keeps one DiyFragment, which is replaced only when the previous
 * one is being removed or has been detached.
 */
package com.lanronia.h6181.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.h6181.R;
import com.lanronia.h6181.ble.SubModeNewDiy;

class DiyUiMode extends AbsDiyUiMode {
    private DiyFragment fragment;
    /**
     * DIY type written into the fragment arguments together with the sku; ModeUi passes 0.
     */
    private int diyType;

    public DiyUiMode(String sku, int diyType) {
        super(sku);
        this.diyType = diyType;
    }

    @Override
    public ISubMode getSubMode() {
        final SubModeNewDiy subMode = new SubModeNewDiy();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // Reuses the cached fragment unless it is being removed or is detached, in which case a
        // new one is created.
        if (fragment == null) {
            fragment = new DiyFragment();
        }else{
            boolean removing = fragment.isRemoving();
            boolean detached = fragment.isDetached();
            if(removing||detached){
                fragment = new DiyFragment();
            }
        }
        // A new Bundle is filled on every call, even when the fragment is reused.
        Bundle bundle = new Bundle();
        fragment.putDiyArguments(bundle,getSku(),diyType);
        return fragment;

    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy, R.mipmap.new_control_light_btb_mode_diy_press};
    }
    @Override
    public byte getSubModeType() {
      // 10 matches DiyFragment.getMode.
      return  10;
    }
}
