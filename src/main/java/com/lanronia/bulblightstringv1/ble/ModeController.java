/*
 * Mode controller whose createMode supplies this package's Mode. The one-argument constructor
 * passes in a prepared mode, as OpColorCommDialog4Ble does.
 */
package com.lanronia.bulblightstringv1.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {
    public ModeController() {
    }

    public ModeController(AbsMode mode) {
        super(mode);
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }

}
