/*
 * Mode controller whose createMode supplies this device's Mode, so replies go through
 * Mode.parseSubMode.
 */
package com.lanronia.h7318.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {
    /**
     * Wraps a Mode whose subMode is already filled in, as the dialogs do before writing.
     */
    public ModeController(AbsMode mode) {
        super(mode);
    }
    @Override
    protected AbsMode createMode() {
        return new Mode();
    }

    public ModeController() {}
}
