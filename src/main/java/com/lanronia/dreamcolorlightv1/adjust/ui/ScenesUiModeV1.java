/*
 * Scene mode entry that loads the saved SubModeScenes from local storage and serves a
 * ScenesFragmentV2 for the screen. Unlike ScenesUiMode, it keeps one fragment across calls and
 * replaces it only when the old one can no longer be used.
 */
package com.lanronia.dreamcolorlightv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.dreamcolorlightv1.R;
import com.lanronia.dreamcolorlightv1.ble.SubModeScenes;

public class ScenesUiModeV1 extends AbsScenesUiMode {
    /**
     * Cached fragment; it is null until the first getUiFragment call.
     */
    private AbsModeFragment sceneFragment;

    public ScenesUiModeV1(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // A new instance is loaded from local storage on every call.
        SubModeScenes scenesModeV1 = new SubModeScenes();
        scenesModeV1.loadLocal();
        return scenesModeV1;
    }


    @Override
    public AbsModeFragment getUiFragment() {
        // Reuse the fragment unless it is being removed or already detached
        if (null == sceneFragment) {
            sceneFragment = new ScenesFragmentV2();
        } else {
            boolean removing = sceneFragment.isRemoving();
            boolean detached = sceneFragment.isDetached();
            if (removing || detached) {
                sceneFragment = new ScenesFragmentV2();
            }
        }
        // The sku is set on every call, including when the cached fragment is reused.
        sceneFragment.setSku(getSku());
        return sceneFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public byte getSubModeType() {
        // Same code as ScenesFragmentV2.getMode.
        return 4;
    }
}
