/*
 * Mode controller for this light: createMode gives the base a fresh Mode, and the second
 * constructor accepts a preset mode instead.
 */
package com.lanronia.pact_tvlightv3.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {

    public ModeController() {
        super();
    }

    public ModeController(AbsMode absMode) {
        super(absMode);
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }
}
