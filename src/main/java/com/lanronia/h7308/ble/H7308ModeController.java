/*
 * Mode controller whose createMode yields this device's Mode, so parsed replies go through its
 * scenes-only sub-mode parser.
 */
package com.lanronia.h7308.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class H7308ModeController extends AbsModeController {
    public H7308ModeController() {
    }

    public H7308ModeController(AbsMode mode) {
        super(mode);
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }
}
