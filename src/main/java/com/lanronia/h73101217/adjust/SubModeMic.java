/*
 * Minimal microphone sub-mode. It writes two bytes, code 5 then 1, and reports "music" for
 * analytics. It keeps no state, so parse, loadLocal and saveLocal do nothing.
 */
package com.lanronia.h73101217.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h73101217.ble.BleProtocol;

public class SubModeMic implements ISubMode {


    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_mic;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] writeBytes = new byte[2];
        writeBytes[0] = subModeCommandType();
        writeBytes[1] = 1;
        return writeBytes;
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public void loadLocal() {

    }

    @Override
    public void parse(byte[] subModeOriginBytes) {

    }

    @Override
    public void saveLocal() {

    }
}
