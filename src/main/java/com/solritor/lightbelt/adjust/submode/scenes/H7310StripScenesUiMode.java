/*
 * Returns a fresh H7310StripScenesFragment on each call, with no argument Bundle attached to it.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import com.solritor.lightbelt.adjust.submode.BaseModeFragment;

public class H7310StripScenesUiMode extends StripScenesUiMode {

    @Override
    public BaseModeFragment createFragment() {
        return new H7310StripScenesFragment();
    }
}
