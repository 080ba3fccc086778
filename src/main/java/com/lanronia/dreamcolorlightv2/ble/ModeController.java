package com.lanronia.dreamcolorlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

/**
 * Wraps an AbsMode for sending; createMode supplies a Mode, so this device's sub-mode type table
 * is used when the controller needs a new mode.
 */
public class ModeController extends AbsModeController {

    public ModeController(AbsMode absMode) {
        super(absMode);
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }

    public ModeController() {
    }

}
