/*
 * UI-mode entry for scene sub-mode type 4. getSubMode returns a SubModeScenes filled by loadLocal.
 * getUiFragment builds a new ScenesFragment each time, passing the showEdit flag in its arguments.
 */
package com.lanronia.stringlightv2.adjust.ui;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.stringlightv2.R;
import com.lanronia.stringlightv2.ble.SubModeScenes;

public class ScenesUiMode extends AbsScenesUiMode {

    public ScenesUiMode(String sku, boolean showEditEntry) {
        super(sku, showEditEntry);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeScenes scenesSubMode = new SubModeScenes();
        scenesSubMode.loadLocal();
        return scenesSubMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // New instance per call; compare ScenesUiModeV1, which reuses one.
        AbsModeFragment fragment = new ScenesFragment();
        Bundle args = new Bundle();
        // The edit-entry flag reaches the fragment under the key "intent_key_show_edit", set
        // together with the sku.
        args.putBoolean("intent_key_show_edit", showEdit);
        fragment.setSkuArguments(args, getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public byte getSubModeType() {
        // Matches ScenesFragment.getMode, which also returns 4.
        return 4;
    }
}
