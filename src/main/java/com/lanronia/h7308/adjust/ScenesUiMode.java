/*
 * Registers the scene mode with the mode UI by supplying the scene fragment, the normal and
 * pressed tab icons, the sub-mode type byte, and a SubModeScenes seeded from local storage.
 */
package com.lanronia.h7308.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.h7308.R;
import com.lanronia.h7308.ble.BleProtocol;
import com.lanronia.h7308.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {
    public ScenesUiMode(String name) {
        super(name);
    }

    @Override
    public ISubMode getSubMode() {
        // Starts at the steady-on default, then loadLocal overwrites it with the stored scene if
        // one exists.
        SubModeScenes scenes = new SubModeScenes();
        scenes.loadLocal();
        return scenes;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        return new ScenesFragment();
    }

    @Override
    public int[] modeIcons() {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_scene,
                R.mipmap.new_control_light_btb_mode_scene_press,
        };
    }
    @Override
    public byte getSubModeType() {
        return BleProtocol.sub_mode_scenes;
    }
}
