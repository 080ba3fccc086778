package com.lanronia.h7004.ble;

import com.lanronia.base2light.ble.controller.ISubMode;

/**
 * A sub-mode that only reports its command type, red_blue_6_1. Loading, saving and parsing do
 * nothing, the analytic name is empty and getWriteBytes returns null.
 */
public class SubModeRedBlue61 implements ISubMode {
    @Override
    public byte subModeCommandType() {
        return BleProtocol.red_blue_6_1;
    }

    @Override
    public void loadLocal() {

    }

    @Override
    public void saveLocal() {

    }

    @Override
    public void parse(byte[] subModeData) {

    }

    @Override
    public String getAnalyticModeName() {
        return "";
    }

    @Override
    public byte[] getWriteBytes() {
        return null;
    }

}
