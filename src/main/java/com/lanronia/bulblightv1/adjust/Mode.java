/*
 * Mode type whose sub-mode parsing ignores the packet, so parsing sets nothing.
 */
package com.lanronia.bulblightv1.adjust;

import com.lanronia.base2light.ble.controller.AbsMode;

public class Mode extends AbsMode {
    @Override
    protected void parseSubMode(byte mode, byte[] pkg) {
    }
}
