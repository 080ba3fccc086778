/*
 * Mode controller whose createMode supplies Mode, so that mode data is parsed through this light's
 * sub-mode mapping.
 */
package com.lanronia.h6001.ble;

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
