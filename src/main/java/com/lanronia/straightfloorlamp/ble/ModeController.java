/*
 * Binds the shared mode controller to this lamp: one constructor wraps a given mode, and
 * createMode supplies a fresh Mode when the base asks for one.
 */
package com.lanronia.straightfloorlamp.ble;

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
