/*
 * Mode controller for this light: createMode gives the base class a new Mode, and the two
 * constructors pass either an existing mode or none.
 */
package com.lanronia.homelightv1.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {
	public ModeController(AbsMode mode) {
		super(mode);
	}

	@Override
	protected AbsMode createMode() {
		return new Mode();
	}

	public ModeController() {
	}
}
