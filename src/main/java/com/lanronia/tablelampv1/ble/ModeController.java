/*
 * Binds the base mode controller to this package's Mode. Any mode it builds through createMode()
 * then uses the lamp's sub-mode dispatch.
 */
package com.lanronia.tablelampv1.ble;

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
