/*
 * Reuses H6127StripScenesUiMode unchanged, passing the light model to its constructor.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import com.solritor.lightbelt.adjust.base.LightModel;

public class H6102StripScenesUiMode extends H6127StripScenesUiMode {

    public H6102StripScenesUiMode(LightModel lightModel) {
        super(lightModel);
    }
}
