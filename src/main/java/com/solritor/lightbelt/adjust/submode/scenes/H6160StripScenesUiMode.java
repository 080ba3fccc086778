/*
 * Supplies a new H6160StripScenesFragment with no arguments each time a fragment is requested.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import com.solritor.lightbelt.adjust.submode.BaseModeFragment;

public class H6160StripScenesUiMode extends StripScenesUiMode {

    @Override public BaseModeFragment createFragment() {
        return new H6160StripScenesFragment();
    }
}
