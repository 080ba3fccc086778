/*
 * Mode controller for this device: one constructor takes a prepared Mode to write, and createMode
 * supplies a new Mode for the base class.
 */
package com.lanronia.h6119.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {
    public ModeController(AbsMode createdMode) {
        super(createdMode);
    }

    public ModeController() {
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }
}
