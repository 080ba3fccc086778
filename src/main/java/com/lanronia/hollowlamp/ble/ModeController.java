/*
 * Mode controller bound to this lamp's Mode. The no-arg form lets the base build one via
 * createMode, and the other form passes a prepared mode to the base.
 */
package com.lanronia.hollowlamp.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {
    @Override
    protected AbsMode createMode() {
        return new Mode();
    }

    public ModeController() {
    }

    public ModeController(AbsMode mode) {
        super(mode);
    }
}
