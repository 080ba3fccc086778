/*
 * Creates an H6127StripScenesFragment and, when a LightModel was given, hands it the model's
 * lightVersion under intent_ac_key_device_version; title, icon and sub-mode come from
 * ScenesUiMode.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import android.os.Bundle;

import com.solritor.lightbelt.adjust.base.LightModel;
import com.solritor.lightbelt.adjust.submode.BaseModeFragment;

public class H6127StripScenesUiMode extends ScenesUiMode {

    private LightModel lightModel;

    public H6127StripScenesUiMode(LightModel s) {
        super();
        lightModel = s;
    }

    @Override
    public BaseModeFragment createFragment() {
        H6127StripScenesFragment fragment = new H6127StripScenesFragment();
        // With a null model no Bundle is attached to the fragment.
        if (lightModel != null) {
            Bundle args = new Bundle();
            args.putString("intent_ac_key_device_version", lightModel.lightVersion);
            fragment.setArguments(args);
        }
        return fragment;
    }
}
