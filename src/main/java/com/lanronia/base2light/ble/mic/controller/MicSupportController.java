/*
 * Mic command 0x90, built with the no-argument constructor, so its write frame has no payload. A
 * parsed reply is logged as hex and then posts an EventMicSupport reply, as completion does, while
 * a failed result posts a query event.
 */
package com.lanronia.base2light.ble.mic.controller;

import com.lanronia.base2light.ble.BleUtil;
import com.solritor.base2app.infra.LogInfra;

public class MicSupportController extends AbsMicController {


    @Override
    public byte getCommandType() {
        return (byte) 0x90;
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[0];
    }

    @Override
    protected void onResultFailed() {
        EventMicSupport.postQuery(isWrite(), getCommandType(),getProType());
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicSupportController", "是否支持Mic新协议：" + BleUtil.bytesToHex(validBytes));
        }
        EventMicSupport.postReply(isWrite(), getCommandType(),getProType());
        return true;
    }
    @Override
    protected boolean postEvent(boolean success) {
        EventMicSupport.postReply(isWrite(), getCommandType(),getProType());
        return true;
    }
}
