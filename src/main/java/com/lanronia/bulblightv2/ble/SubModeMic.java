/*
 * Mic sub-mode with no state: parse ignores its input, nothing is stored locally, and the
 * analytics name is always music.
 */
package com.lanronia.bulblightv2.ble;

import com.lanronia.base2light.ble.controller.ISubMode;

public class SubModeMic implements ISubMode {
    @Override
    public void parse(byte[] rawData) {

    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_mic;
    }

    @Override
    public byte[] getWriteBytes() {
        // Two bytes, the mic type and then the set-mode value 1, whereas MicController sends value
        // 0 followed by rhythm data.
        byte[] bytes = new byte[2];
        bytes[0] = subModeCommandType();
        bytes[1] = BleProtocol.value_sub_mode_mic_set_mode;
        return bytes;
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public void saveLocal() {
        //do nothing
    }

    @Override
    public void loadLocal() {
        //do nothing
    }
}
