/*
 * Mode controller that parses into this package's Mode; the no-argument form serves the read list,
 * and the Mode form writes a given mode.
 */
package com.lanronia.h6104.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }

    public ModeController() {
        super();
    }

    public ModeController(AbsMode mode) {
        super(mode);
    }
}
