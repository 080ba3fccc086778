/*
 * Mode controller bound to this package's Mode. The one-argument constructor wraps an already
 * built Mode, which is how the dialogs send a chosen sub-mode.
 */
package com.lanronia.h613839.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {

    public ModeController() {
        super();
    }

    public ModeController(AbsMode mode) {
        super(mode);
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }
}
