/*
 * Mode controller whose base gets this light's Mode from createMode(); the one-argument
 * constructor hands the base a prepared mode, as the op dialogs do when they set a color or a DIY.
 */
package com.lanronia.tvlightv1.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {

    public ModeController() {
    }

    public ModeController(AbsMode subMode) {
        super(subMode);
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }
}
