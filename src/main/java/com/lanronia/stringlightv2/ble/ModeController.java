/*
 * The mode controller for this light line. createMode supplies this package's Mode, whose
 * parseSubMode decides which sub-mode class is used.
 */
package com.lanronia.stringlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {

    public ModeController() {
    }

    public ModeController(AbsMode mode) {
        super(mode);
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }

}
