/*
 * Chooses the sub-mode object from the hardware and software version pair. parseSubMode is left
 * empty.
 */
package com.lanronia.h7004.ble;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {
    public void selectSubMode(int hVersion, int sVersion) {
        // (6,1) selects SubModeRedBlue61 and (8,1) selects SubModeRedBlue81. Every other pair, for
        // example (4,1) or (6,2), falls back to SubModeRedBlue41.
        if (hVersion == 6 && sVersion == 1) {
            subMode = new SubModeRedBlue61();
        } else if (hVersion == 8 && sVersion == 1) {
            subMode = new SubModeRedBlue81();
        } else {
            subMode = new SubModeRedBlue41();
        }
    }

    @Override
    protected void parseSubMode(byte isCode, byte[] codeData) {
    }
}
