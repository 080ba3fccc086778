/*
 * ISubMode base with a parse that does nothing and a getWriteBytes that returns null. Subclasses
 * override only what they need.
 */
package com.lanronia.base2light.iot;

import com.lanronia.base2light.ble.controller.ISubMode;

public abstract class IIotSubMode implements ISubMode {

    @Override
    public void parse(byte[] data) {

    }

    @Override
    public byte[] getWriteBytes() {
        // Callers get null unless a subclass overrides this.
        return null;
    }
}
