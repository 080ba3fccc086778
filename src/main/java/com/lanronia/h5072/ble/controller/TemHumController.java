/*
 * Read-only command 0xA whose reply carries a temperature in bytes 0-1 and a humidity in bytes
 * 2-3. Both are posted together with enabled, which nothing in this class changes from true.
 */
package com.lanronia.h5072.ble.controller;

import com.lanronia.h5072.ble.BleUtil;

public class TemHumController extends AbsOnlyReadSingleController{
    private boolean enabled = true;

    @Override
    protected void onResultFailed() {
        EventTemHum.postFailure(isWrite(),getCommandType(),getProType(),enabled);
    }

    @Override
    public boolean parseValidBytes(byte[] valuesBytes) {
        //温度
        short totalTem = BleUtil.bytesToShortBe(valuesBytes[1], valuesBytes[0]);
        // Humidity takes bytes 2 and 3 in reply order and decodes them with bytesToInt, passing
        // the flag false.
        byte[] humBytes = new byte[]{valuesBytes[2], valuesBytes[3]};
        int hum = BleUtil.bytesToInt(humBytes, false);
        EventTemHum.postValue(isWrite(), getCommandType(), getProType(), enabled,totalTem, hum);
        return true;
    }

    // ========================================== 以上是读写流程 =====================================

    @Override
    public byte getCommandType() {
        return 0xA;
    }
}
