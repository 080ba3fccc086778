/*
 * Mode controller whose createMode supplies Mode, so replies are parsed with H731012SubModeScenes
 * for scenes. The second constructor takes a mode that is already built.
 */
package com.lanronia.h73101217.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class H731012ModeController extends AbsModeController {

    public H731012ModeController( ) {
        super();
    }

    public H731012ModeController( AbsMode mode) {
        super(mode);
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }
}
