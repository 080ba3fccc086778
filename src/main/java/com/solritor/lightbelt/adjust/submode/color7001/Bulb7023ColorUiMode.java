/*
 * Behaves like Bulb7001ColorUiMode but opens a Bulb7023ColorFragment.
 */
package com.solritor.lightbelt.adjust.submode.color7001;

import com.solritor.lightbelt.adjust.submode.BaseModeFragment;

public class Bulb7023ColorUiMode extends Bulb7001ColorUiMode {
    public Bulb7023ColorUiMode(boolean fromCamera) {
        super(fromCamera);
    }

    @Override
    public BaseModeFragment createFragment() {
        return new Bulb7023ColorFragment();
    }
}
