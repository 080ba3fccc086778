/*
 * Scene mode whose fragment is a new Strip8ScenesFragment on each call, with no arguments.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import com.solritor.lightbelt.adjust.submode.BaseModeFragment;

public class Strip8ScenesUiMode extends ScenesUiMode {

    @Override public BaseModeFragment createFragment() {
        return new Strip8ScenesFragment();
    }
}
