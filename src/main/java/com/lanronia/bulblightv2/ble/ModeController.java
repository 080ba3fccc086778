/*
 * Mode controller whose createMode returns this package's Mode, so parsed replies use its sub-mode
 * selection; one constructor wraps a given mode, as the dialogs and GroupOp do when sending one.
 */
package com.lanronia.bulblightv2.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {
    public ModeController(AbsMode mode) {
        super(mode);
    }

    public ModeController() {
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }
}
