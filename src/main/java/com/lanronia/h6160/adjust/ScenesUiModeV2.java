/*
 * Exposes the scenes mode to the light control UI. It returns a new SubModeScenes after calling
 * its loadLocal, a cached scenes fragment tagged with the current sku, two icon resources and the
 * scenes sub-mode byte.
 */
package com.lanronia.h6160.adjust;

import androidx.fragment.app.Fragment;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.h6160.R;
import com.lanronia.h6160.ble.BleProtocol;
import com.lanronia.h6160.ble.SubModeScenes;

public class ScenesUiModeV2 extends AbsScenesUiMode {
    private AbsModeFragment fragment;

    public ScenesUiModeV2(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        ISubMode subMode = new SubModeScenes();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // The fragment is reused across calls and rebuilt only when none exists yet or the cached
        // one is detached or being removed. setSku runs on every call, so a reused fragment also
        // gets the current sku.
        if (null == fragment) {
            fragment = new ScenesFragmentV3();
        } else if (fragment.isDetached() || fragment.isRemoving()) {
            fragment = new ScenesFragmentV3();
        }
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        // Exactly two drawables; the second is the one named for the pressed state.
        return new int[]{
                R.mipmap.new_control_light_btb_mode_scene_mini,
                R.mipmap.new_control_light_btb_mode_scenes_mini_press
        };
    }

    @Override
    public byte getSubModeType() {
        return BleProtocol.sub_mode_scenes;
    }
}
