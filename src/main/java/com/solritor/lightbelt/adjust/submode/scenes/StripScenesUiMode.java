/*
 * Scenes UI mode whose fragment is the strip variant, StripScenesFragment; all else comes from
 * ScenesUiMode.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import com.solritor.lightbelt.adjust.submode.BaseModeFragment;

public class StripScenesUiMode extends ScenesUiMode {
    @Override
    public BaseModeFragment createFragment() {
        return new StripScenesFragment();
    }

}
