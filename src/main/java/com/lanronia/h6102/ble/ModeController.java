/*
 * Mode controller for this device. createMode supplies Mode, so replies are parsed with this
 * device's sub-mode classes; the second constructor takes a prepared mode.
 */
package com.lanronia.h6102.ble;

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
