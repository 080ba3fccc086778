/*
 * Creates an H6163StripScenesFragment and, when a BaseLightInfo was given, passes its deviceAlias
 * under the intent_ac_key_device_version key; title and icon come from the parent mode.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import android.os.Bundle;

import com.solritor.lightbelt.adjust.fuc.BaseLightInfo;
import com.solritor.lightbelt.adjust.submode.BaseModeFragment;

public class H6163StripScenesUiMode extends StripScenesUiMode {

    private BaseLightInfo deviceInfo;

    public H6163StripScenesUiMode(BaseLightInfo d) {
        super();
        deviceInfo = d;
    }

    @Override
    public BaseModeFragment createFragment() {
        H6163StripScenesFragment fragment = new H6163StripScenesFragment();
        // With no device info the fragment gets no Bundle.
        if (deviceInfo!= null){
            Bundle args = new Bundle();
            args.putString("intent_ac_key_device_version", deviceInfo.deviceAlias);
            fragment.setArguments(args);
        }
        return fragment;
    }
}
