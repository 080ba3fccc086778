/*
 * Music sub-mode that writes only the two-byte set-mode packet {0x05, 0x01}. It parses nothing,
 * stores nothing and always reports music to analytics.
 */
package com.lanronia.h6185.ble;

import com.lanronia.base2light.ble.controller.ISubMode;

/**
 * 音乐模式解释
 */
public class SubModeMic implements ISubMode {
    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_mic;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes = new byte[2];
        bytes[0] = subModeCommandType();
        bytes[1] = BleProtocol.value_sub_mode_mic_set_mode;
        return bytes;
    }

    @Override
    public void parse(byte[] value) {
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public void loadLocal() {
    }

    @Override
    public void saveLocal() {
    }
}
