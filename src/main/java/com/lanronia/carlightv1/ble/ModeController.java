/*
 * Controller whose default mode is this package's Mode; the one-argument form takes a prepared
 * Mode, as the Op dialogs do.
 */
package com.lanronia.carlightv1.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {

    public ModeController(AbsMode mode) {
        super(mode);
    }

    public ModeController() {
        super();
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }
}
