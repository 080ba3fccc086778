/*
 * Microphone sub-mode. It writes a fixed two-byte set-mode command and keeps no state to parse,
 * load or save.
 */
package com.lanronia.h6165.ble;

import com.lanronia.base2light.ble.controller.ISubMode;

public class SubModeMic implements ISubMode {
    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_mic;
    }

    @Override
    public byte[] getWriteBytes() {
        // The type byte followed by 1 (value_sub_mode_mic_set_mode).
        return new byte[]{
                subModeCommandType(),
                BleProtocol.value_sub_mode_mic_set_mode,
        };
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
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
