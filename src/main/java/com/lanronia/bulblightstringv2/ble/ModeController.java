package com.lanronia.bulblightstringv2.ble;

import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsModeController;

public class ModeController extends AbsModeController {

    public ModeController() {
    }

    public ModeController(AbsMode mode) {
        super(mode);
    }

    /**
     * Parses the bytes if any of them is non-zero; otherwise falls back to the default handling.
     */
    @Override
    protected boolean handleWriteExtra(boolean writeMode, byte[] bytes) {
        // An empty array has no non-zero byte, so it also goes to postEvent.
        for (byte b : bytes) {
            if (b != 0) {
                return parseValidBytes(bytes);
            }
        }
        // Reached only when every byte is zero.
        return postEvent(writeMode);
    }

    @Override
    protected AbsMode createMode() {
        return new Mode();
    }

}
