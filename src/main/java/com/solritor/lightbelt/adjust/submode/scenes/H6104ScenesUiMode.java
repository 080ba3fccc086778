/*
 * Creates an H6104StripSecenesFragment, passing the device's deviceAlias under the
 * intent_ac_key_device_version key when a BaseLightInfo was given, and overrides the title and
 * icon with the lightbelt_light_btb_mode_4_scenes images.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import android.os.Bundle;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.BaseLightInfo;
import com.solritor.lightbelt.adjust.submode.BaseModeFragment;

public class H6104ScenesUiMode extends StripScenesUiMode {

    private BaseLightInfo deviceInfo;

    public H6104ScenesUiMode(BaseLightInfo d) {
        super();
        deviceInfo = d;
    }

    @Override
    public BaseModeFragment createFragment() {
        H6104StripSecenesFragment fragment = new H6104StripSecenesFragment();
        // If d was null, no Bundle is set, so the fragment's getArguments() returns null and it
        // must cope without the value.
        if (deviceInfo!= null){
            Bundle args = new Bundle();
            args.putString("intent_ac_key_device_version", deviceInfo.deviceAlias);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override public int getTitleResId() {
        return R.mipmap.lightbelt_light_btb_mode_4_scenes;
    }

    @Override public int getIconResId() {
        return R.mipmap.lightbelt_light_btb_mode_4_scenes_press;
    }
}
