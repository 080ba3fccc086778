/*
 * Ties the base mode controller to this device's Mode class, so mode replies are decoded through
 * Mode.parseSubMode.
 */
package com.lanronia.h6159.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {
    /**
     * Used for reading: no mode is given, and createMode supplies an empty Mode to fill.
     */
    public ModeController() {
    }

    /**
     * Used for writing the given mode, as in the DIY and scene follow-up writes.
     */
    public ModeController(AbsMode absMode) {
        super(absMode);
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }
}
