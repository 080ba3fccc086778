/*
 * Binds the shared mode controller to this package's Mode, so parsing uses its sub-type mapping.
 */
package com.lanronia.h6188.ble;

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
