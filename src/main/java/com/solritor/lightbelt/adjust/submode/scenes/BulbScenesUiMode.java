/*
 * A scene UI mode whose fragment is BulbScenesFragment; every other behavior comes from
 * ScenesUiMode.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import com.solritor.lightbelt.adjust.submode.BaseModeFragment;

public class BulbScenesUiMode extends ScenesUiMode {

    @Override
    public BaseModeFragment createFragment() {
        return new BulbScenesFragment();
    }
}
