/*
 * Music sub-mode with no state: the write command is always the two bytes 0x05, 1, and parse,
 * loadLocal and saveLocal do nothing.
 */
package com.lanronia.h700123.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;

public class SubModeMic implements ISubMode {
    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public byte[] getWriteBytes() {
        return new byte[]{subModeCommandType(), (byte) 1};
    }

    @Override
    public byte subModeCommandType() {
        return 0x05;
    }

    @Override
    public void loadLocal() {

    }

    @Override
    public void parse(byte[] bytes) {

    }

    @Override
    public void saveLocal() {

    }
}
