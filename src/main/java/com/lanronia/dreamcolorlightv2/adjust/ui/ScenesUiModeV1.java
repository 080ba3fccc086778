/*
 * Describes the scene mode backed by ScenesFragmentV2, keeping one fragment and reusing it between
 * calls. Before each return it passes the SKU and an arguments bundle holding the showEdit flag,
 * which the one-argument constructor sets to true.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.dreamcolorlightv2.R;
import com.lanronia.dreamcolorlightv2.ble.SubModeScenes;

public class ScenesUiModeV1 extends AbsScenesUiMode {
    /**
     * Cached between getUiFragment calls and replaced once it is detached or being removed.
     */
    private AbsModeFragment fragment;

    public ScenesUiModeV1(String sku) {
        this(sku, true);
    }


    @Override
    public ISubMode getSubMode() {
        SubModeScenes scenesV1 = new SubModeScenes();
        scenesV1.loadLocal();
        return scenesV1;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // First call creates the fragment; later calls return the same one unless it is detached
        // or being removed, in which case a new one is made.
        if (fragment == null) {
            fragment = new ScenesFragmentV2();
        } else {
            boolean detached = fragment.isDetached();
            boolean isRemoving = fragment.isRemoving();
            if (detached || isRemoving){
                //avoid fragment reuse..
                fragment = new ScenesFragmentV2();
            }
        }
        // A new bundle each call, so the current showEdit value reaches even a reused fragment.
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_key_show_edit", showEdit);
        fragment.setSkuArguments(bundle, getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    public ScenesUiModeV1(String sku, boolean showEdit) {
        super(sku, showEdit);
    }

    @Override
    public byte getSubModeType() {
        return 4;
    }
}
