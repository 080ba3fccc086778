/*
 * Mode controller for the H7024 whose modes are built as the device's own Mode type; the
 * no-argument form serves the initial read.
 */
package com.lanronia.h7024.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;
import com.lanronia.h7024.adjust.mode.Mode;

public class H7024ModeController extends AbsModeController {
    H7024ModeController() {
        super();
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }

    public H7024ModeController(AbsMode mode) {
        super(mode);
    }
}
