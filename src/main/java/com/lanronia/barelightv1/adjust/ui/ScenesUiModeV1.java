/*
 * Serves the scenes mode screen like the non-V1 variant, but keeps one ScenesFragmentV1 across
 * calls. The fragment is replaced only on the first request or once the kept one is detached or
 * being removed. The sku is set again on every call.
 */
package com.lanronia.barelightv1.adjust.ui;

import com.lanronia.barelightv1.R;
import com.lanronia.barelightv1.ble.SubModeScenes;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;

public class ScenesUiModeV1 extends AbsScenesUiMode {
    public ScenesUiModeV1(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // Only the fragment is cached; the sub-mode is rebuilt and reloaded on each call.
        SubModeScenes scenesMode = new SubModeScenes();
        scenesMode.loadLocal();
        return scenesMode;
    }

    /**
     * Null until the first getUiFragment call, and after that it holds the last fragment handed
     * out.
     */
    private AbsModeFragment uiFragment;

    @Override
    public AbsModeFragment getUiFragment() {
        if (uiFragment == null) {
            uiFragment = new ScenesFragmentV1();
        } else {
            // A kept fragment is reused only when it is neither detached nor being removed; either
            // state gets a fresh one.
            boolean detached = uiFragment.isDetached();
            boolean removing = uiFragment.isRemoving();
            if (detached || removing) {
                uiFragment = new ScenesFragmentV1();
            }
        }
        // This also runs for a reused fragment, so it always matches the current getSku value.
        uiFragment.setSku(getSku());
        return uiFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};

    }

    @Override
    public byte getSubModeType() {
        return 4;
    }

}
