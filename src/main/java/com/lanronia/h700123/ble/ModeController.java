/*
 * Mode controller whose createMode hands the base class this light's Mode, so replies parse into
 * color, scene or mic sub-modes.
 */
package com.lanronia.h700123.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {

    public ModeController() {
        super();
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }

    public ModeController(AbsMode mode) {
        super(mode);
    }
}
