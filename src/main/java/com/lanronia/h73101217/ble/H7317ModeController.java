/*
 * Same as H731012ModeController, except createMode supplies ModeH7317, which parses scenes with
 * H7317SubModeScenes.
 */
package com.lanronia.h73101217.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class H7317ModeController extends AbsModeController {

    public H7317ModeController() {
    }

    public H7317ModeController(AbsMode mode) {
        super(mode);
    }

    @Override
    protected AbsMode createMode() {
        return new ModeH7317();
    }
}
