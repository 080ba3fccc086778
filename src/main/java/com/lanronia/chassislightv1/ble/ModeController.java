/*
 * Mode controller whose base builds Mode instances, so replies go through this package's sub-mode
 * dispatch. The one-argument form starts from a Mode the caller has already filled in.
 */
package com.lanronia.chassislightv1.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {

    public ModeController(AbsMode abstractSubMode) {
        super(abstractSubMode);
    }

    public ModeController() {
        super();
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }
}
