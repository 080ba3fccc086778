/*
 * Mode controller whose createMode yields this light's Mode, so replies are parsed with its sub
 * mode table.
 */
package com.lanronia.h6127.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {
    public ModeController(AbsMode mode) {
        super(mode);
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }

    public ModeController() {
    }
}
