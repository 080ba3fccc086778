package com.lanronia.base2light.ui.mode;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;

/**
 * One mode slot of a light's mode picker (AbsModeNUIV1): its icons and labels, the sub mode that a
 * click applies, and the fragment that shows the mode.
 */
public interface IUiMode {
    /** Text shown under the mode's icon. */
    String getIconLabel();

    /** Text shown above the sub mode fragment while the mode is selected. */
    String getDes();

    String getSku();

    /** Index 0 is the idle icon, index 1 the selected one. */
    int[] modeIcons();

    /** The sub mode command type that selects this slot. */
    byte getSubModeType();

    /** The sub mode that a click on the slot applies. */
    ISubMode getSubMode();

    AbsModeFragment getUiFragment();
}
