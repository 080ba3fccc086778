/*
 * Mode controller whose createMode returns this device's Mode, so replies are decoded with its
 * sub-mode table; the second constructor wraps a mode to send.
 */
package com.lanronia.h6160.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {

    public ModeController() {

    }

    public ModeController(AbsMode absMode) {
        super(absMode);
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }
}
