/*
 * Ties the color7001 sub-mode to its screen. It creates a Bulb7001ColorFragment to show the mode
 * and a fresh ColorMode7001 to hold its data, and it reports SubModeType.color7001, the same type
 * the fragment returns.
 */
package com.solritor.lightbelt.adjust.submode.color7001;

import com.solritor.lightbelt.adjust.submode.BaseModeFragment;
import com.solritor.lightbelt.adjust.submode.color.ColorUiMode;
import com.solritor.lightbelt.light.controller.mode.submode.ColorMode7001;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;

public class Bulb7001ColorUiMode extends ColorUiMode {
    public Bulb7001ColorUiMode(boolean fromC) {
        // fromC is passed unchanged to ColorUiMode.
        super(fromC);
    }

    @Override
    public BaseModeFragment createFragment() {
        return new Bulb7001ColorFragment();
    }

    @Override
    public SubMode createSubMode() {
        return new ColorMode7001();
    }

    @Override
    public SubModeType getSubModeType() {
        return SubModeType.color7001;
    }
}
