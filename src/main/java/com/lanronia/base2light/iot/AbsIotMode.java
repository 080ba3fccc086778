/*
 * AbsMode base whose parseSubMode does nothing, so the mode byte and data passed to it are
 * dropped.
 */
package com.lanronia.base2light.iot;

import com.lanronia.base2light.ble.controller.AbsMode;

public abstract class AbsIotMode extends AbsMode {
    @Override
    protected void parseSubMode(byte mode, byte[] data) {

    }
}
