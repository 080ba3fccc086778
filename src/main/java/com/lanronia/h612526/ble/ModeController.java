/*
 * Mode controller whose replies are parsed with this package's Mode; the no-argument constructor,
 * used in the initial read chain, carries no mode.
 */
package com.lanronia.h612526.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {

    public ModeController(AbsMode mode){
        super(mode);
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }

    ModeController() {}
}
