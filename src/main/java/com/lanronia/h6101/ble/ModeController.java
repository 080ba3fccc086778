/*
 * Mode controller whose createMode supplies this package's Mode. It can start from a given mode or
 * from none.
 */
package com.lanronia.h6101.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {

    public ModeController(AbsMode m) {
        super(m);
    }
    public ModeController(){
        super();
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }


}
