/*
 * Mode controller bound to this device's Mode type; the one-argument constructor hands a prepared
 * mode, such as one carrying a color or DIY sub-mode, to the base.
 */
package com.lanronia.h6114.ble;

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
