/*
 * Mode-command controller for the H7022 that plugs this package's Mode class into the shared base
 * mode logic by returning a new Mode from createMode.
 */
package com.lanronia.h7022.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;
import com.lanronia.h7022.adjust.mode.Mode;

public class H7022ModeController extends AbsModeController {
    @Override
    protected AbsMode createMode() {
        return new Mode();
    }

    H7022ModeController() {
    }

    public H7022ModeController(AbsMode mode) {
        super(mode);
    }
}
