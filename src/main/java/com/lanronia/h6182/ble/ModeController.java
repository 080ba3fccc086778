/*
 * Mode controller bound to this product's Mode, so replies are parsed by Mode.parseSubMode.
 */
package com.lanronia.h6182.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {
    /**
     * This form carries a mode to write, as used for the DIY apply in BleReadManager.
     */
    public ModeController(AbsMode mode) {
        super(mode);
    }

    /**
     * getControllers uses this no-argument form.
     */
    public ModeController() {
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }
}
