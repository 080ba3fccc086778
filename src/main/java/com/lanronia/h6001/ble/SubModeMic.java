/*
 * Music-mode submode with no settings: it always writes the two bytes 0x05 and 1, and its load,
 * save and parse steps do nothing.
 */
package com.lanronia.h6001.ble;

import com.lanronia.base2light.ble.controller.ISubMode;

public class SubModeMic implements ISubMode {
    @Override
    public byte subModeCommandType() {
        return 0x05;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes = new byte[2];
        bytes[0] = subModeCommandType();
        bytes[1] = 1;
        return bytes;
    }

    @Override
    public void loadLocal() {

    }

    @Override
    public void saveLocal() {

    }

    @Override
    public void parse(byte[] data) {

    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }
}
