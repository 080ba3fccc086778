/*
 * Supplies the 7001 scene mode's screen and data. createFragment passes the light's version to the
 * fragment under the key its onCreate reads, and createSubMode returns a Scenes7001Mode after
 * restore.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import android.os.Bundle;

import com.solritor.lightbelt.adjust.base.LightModel;
import com.solritor.lightbelt.adjust.submode.BaseModeFragment;
import com.solritor.lightbelt.light.controller.mode.submode.Scenes7001Mode;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;

public class Bulb7001ScenesUiMode extends ScenesUiMode {
    private LightModel lightModel;

    public Bulb7001ScenesUiMode(LightModel model) {
        this.lightModel = model;
    }

    @Override
    public BaseModeFragment createFragment() {
        Bulb7001ScenesFragment fragment = new Bulb7001ScenesFragment();
        // Without a light model no arguments are set, so the fragment's onCreate returns early and
        // snow stays off until a version event enables it.
        if (this.lightModel != null) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_ac_key_device_version", lightModel.lightVersion);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public SubModeType getSubModeType() {
        return SubModeType.scenes7001;
    }

    @Override
    public SubMode createSubMode() {
        SubMode mode = new Scenes7001Mode();
        mode.restore();
        return mode;
    }
}
