/*
 * Mic (music) sub-mode with no state: received bytes are ignored, nothing is stored, and the write
 * frame is only the mic type plus the set-mode value.
 */
package com.lanronia.bulblightv3.ble;

import com.lanronia.base2light.ble.controller.ISubMode;

public class SubModeMic implements ISubMode {
    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_mic;
    }

    @Override
    public void loadLocal() {

    }

    @Override
    public void parse(byte[] writeValidBytes) {

    }

    @Override
    public byte[] getWriteBytes() {
        // The frame is [0x05, 0x01]: sub_mode_mic followed by value_sub_mode_mic_set_mode.
        byte[] subModeWriteBytes = new byte[2];
        subModeWriteBytes[0] = subModeCommandType();
        subModeWriteBytes[1] = BleProtocol.value_sub_mode_mic_set_mode;
        return subModeWriteBytes;
    }

    public static SubModeMic fromBytes(byte[] subModeValidBytes) {
        SubModeMic subModeMusic = new SubModeMic();
        subModeMusic.parse(subModeValidBytes);
        return subModeMusic;
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public void saveLocal() {
    }
}
