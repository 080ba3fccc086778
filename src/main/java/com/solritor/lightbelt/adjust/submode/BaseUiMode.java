/*
 * Describes one selectable sub-mode entry: its title, description and icon resources, a tag, its
 * type, and factories for the fragment that edits it and its default SubMode.
 */
package com.solritor.lightbelt.adjust.submode;

import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;

public abstract class BaseUiMode {
    public abstract int getTitleResId();
    public abstract int getDescResId();
    public abstract int getIconResId();
    public abstract String getTag();
    public abstract BaseModeFragment createFragment() ;
    public abstract SubMode createSubMode();

    public abstract SubModeType getSubModeType();
}
