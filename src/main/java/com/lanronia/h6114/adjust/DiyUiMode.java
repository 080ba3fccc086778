/*
 * DIY tab for sub-mode type 10: loads a locally stored SubModeNewDiy, supplies its icons, and
 * hands out one DiyFragment that is reused across calls, with the sku and DIY index put into its
 * arguments each time.
 */
package com.lanronia.h6114.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.h6114.R;
import com.lanronia.h6114.ble.SubModeNewDiy;

class DiyUiMode extends AbsDiyUiMode {
    /**
     * Cached between getUiFragment calls; null until the first call.
     */
    private DiyFragment diyFragment;

    public DiyUiMode(String deviceModel, int diyIndex) {
        super(deviceModel);
        this.diyIndex = diyIndex;
    }

    /**
     * Set once in the constructor; ModeUi passes 0.
     */
    private int diyIndex;

    @Override
    public byte getSubModeType() {
        return 10;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeNewDiy diyMode = new SubModeNewDiy();
        diyMode.loadLocal();
        return diyMode;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy_mini, R.mipmap.new_control_light_btb_mode_diy_mini_press};
    }

    @Override
    public AbsModeFragment getUiFragment() {
        if (null == diyFragment) {
            diyFragment = new DiyFragment();
        } else {
            // A fragment that is being removed or is detached is replaced with a new one instead
            // of being reused.
            boolean isRemoving = diyFragment.isRemoving();
            boolean isDetached = diyFragment.isDetached();
            if (isRemoving || isDetached) {
                diyFragment = new DiyFragment();
            }
        }
        // A new Bundle is filled on every call, even when the cached fragment is reused.
        Bundle arguments = new Bundle();
        diyFragment.putDiyArguments(arguments, getSku(), diyIndex);
        return diyFragment;
    }
}
