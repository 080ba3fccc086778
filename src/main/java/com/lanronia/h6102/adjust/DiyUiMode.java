/*
 * DIY entry of the mode picker for one index. It supplies a SubModeNewDiy filled by loadLocal,
 * submode type 10, icons and a DiyFragment. Unlike the color entry, it holds on to one fragment
 * and builds a new one only when none exists or the old one is being removed or is detached.
 */
package com.lanronia.h6102.adjust;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsDiyUiMode;
import com.lanronia.h6102.R;
import com.lanronia.h6102.ble.SubModeNewDiy;

class DiyUiMode extends AbsDiyUiMode {

    private int index;
    private DiyFragment fragment;

    public DiyUiMode(String sku, int Index) {
        super(sku);
        this.index = Index;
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
        if(fragment==null){
            fragment=new DiyFragment();
        }else if(fragment.isRemoving()||fragment.isDetached()){
            fragment=new DiyFragment();
        }

        // A fresh bundle is built on each call and handed to putDiyArguments together with the sku
        // and the stored index.
        Bundle bundle=new Bundle();
        fragment.putDiyArguments(bundle,getSku(),index);
        return fragment;
    }

    @Override
    public byte getSubModeType() {
        return 10;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_diy_mini,R.mipmap.new_control_light_btb_mode_diy_mini_press};
    }
}
