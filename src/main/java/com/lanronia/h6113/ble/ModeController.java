/*
 * Mode controller for this device: createMode supplies Mode so that replies are parsed with this
 * device's sub-mode rules, while the second constructor hands a prepared mode to the base
 * controller.
 */
package com.lanronia.h6113.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {
    public ModeController() {
        super();
    }
    public ModeController(AbsMode mode) {
        super(mode);
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }
}
