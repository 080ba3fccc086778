/*
 * Mode controller whose createMode supplies this device's Mode; the one-argument constructor hands
 * an already built mode to the base class, as SubModeColor.createControllers does.
 */
package com.lanronia.pact_tvlightv4.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }

    public ModeController() {
    }

    public ModeController(AbsMode mode) {
        super(mode);
    }
}
