/*
 * Mode controller for this light that makes the base class build Mode, so replies are parsed with
 * this device's sub modes. The dialogs use the one-argument constructor to pass a mode to send.
 */
package com.lanronia.h6129.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {
    public ModeController() {
        super();
    }

    public ModeController(AbsMode expect) {
        super(expect);
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }
}
