/*
 * Mode controller for this device; createMode supplies this package's Mode so replies are parsed
 * with its sub-mode rules. The AbsMode constructor hands an app-built mode to the base, which is
 * how the op dialogs write a chosen sub-mode.
 */
package com.lanronia.h6105.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {
    public ModeController() {}

    public ModeController(AbsMode appMode) {
        super(appMode);
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }
}
