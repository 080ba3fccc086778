/*
 * Ties the base mode controller to this package's Mode, so createMode yields a Mode whose
 * parseSubMode applies the sub-command dispatch.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {
    public ModeController(AbsMode mode) {
        super(mode);
    }

    public ModeController() {

    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }
}
