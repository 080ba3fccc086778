/*
 * UI-mode entry for scene sub-mode type 4 backed by ScenesFragmentV2. getSubMode loads a
 * SubModeScenes from local storage. getUiFragment keeps one fragment and returns it again on later
 * calls. A new one is built when none exists yet or the kept one is being removed or is detached.
 */
package com.lanronia.stringlightv2.adjust.ui;

import android.os.Bundle;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsScenesUiMode;
import com.lanronia.stringlightv2.R;
import com.lanronia.stringlightv2.ble.SubModeScenes;

public class ScenesUiModeV1 extends AbsScenesUiMode {

    /**
     * Null until the first getUiFragment call, then held across calls.
     */
    private AbsModeFragment sceneFragment;

    public ScenesUiModeV1(String sku, boolean showEditEntry) {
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
        // reuse the fragment unless it is being removed or is detached
        if (this.sceneFragment == null) {
            this.sceneFragment = new  ScenesFragmentV2();
        }else {
            // A fragment on its way out of its host is not handed back, so callers never receive
            // one that is leaving.
            boolean removing = this.sceneFragment.isRemoving();
            boolean detached = this.sceneFragment.isDetached();
            if (removing || detached) {
                this.sceneFragment = new  ScenesFragmentV2();
            }
        }
        // Arguments are rebuilt on every call, so a reused fragment also gets the current showEdit
        // value and sku.
        Bundle args = new Bundle();
        args.putBoolean("intent_key_show_edit", showEdit);
        this.sceneFragment.setSkuArguments(args, getSku());
        return this.sceneFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};
    }

    @Override
    public byte getSubModeType() {
        // Matches ScenesFragmentV2.getMode, which returns 4.
        return 4;
    }
}
