/*
 * Splits a mode payload into its first byte, the mode, and the remaining bytes for the subclass;
 * writes delegate to subMode and give null when there is none.
 */
package com.lanronia.base2light.ble.controller;

public abstract class AbsMode implements IMode {
    public ISubMode subMode;

    @Override
    public byte[] getWriteBytes() {
        return subMode == null ? null : subMode.getWriteBytes();
    }

    protected abstract void parseSubMode(byte mode, byte[] data);

    @Override
    public void parse(byte[] data) {
        // data needs at least one byte; {5, 1, 2} gives mode 5 and sub data {1, 2}.
        byte mode = data[0];
        byte[] subData = new byte[data.length - 1];
        System.arraycopy(data, 1, subData, 0, subData.length);
        parseSubMode(mode, subData);
    }
}
