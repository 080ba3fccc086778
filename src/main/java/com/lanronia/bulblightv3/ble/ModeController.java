/*
 * Mode controller whose createMode supplies this bulb's Mode, so the base parses frames with its
 * sub-mode mapping.
 */
package com.lanronia.bulblightv3.ble;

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
