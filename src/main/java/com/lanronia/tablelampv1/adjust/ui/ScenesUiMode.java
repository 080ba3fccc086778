/*
 * Registers the scenes mode (type 4, matching ScenesFragment.getMode) with local-state loading,
 * icons and one reusable fragment.
 */
package com.lanronia.tablelampv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.tablelampv1.R;
import com.lanronia.tablelampv1.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {
    /**
     * Reused across getUiFragment calls until it is being removed or has been detached.
     */
    private AbsModeFragment scenesFragment;

    public ScenesUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.loadLocal();
        return subModeScenes;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // A fragment that is being removed or detached is replaced by a new one, otherwise the
        // same instance is returned; setSku runs in either case, so the fragment carries the
        // current sku.
        if (null == scenesFragment) {
            scenesFragment = new ScenesFragment();
        } else {
            boolean removing = scenesFragment.isRemoving();
            boolean detached = scenesFragment.isDetached();
            if (removing || detached) {
                scenesFragment = new ScenesFragment();
            }
        }

        scenesFragment.setSku(getSku());

        return scenesFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini,
                R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public byte getSubModeType() {
        return 4;
    }
}
