/*
 * Write-only request of type 17 with an empty payload; the device's answer is not parsed, and only
 * success or failure is posted.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.controller.event.EventResetData;

import org.greenrobot.eventbus.EventBus;

/**
 * 重置数据 ，仅写，不解析
 */
public class ResetDataController extends  BaseSingleController{

    public ResetDataController() {
        super(true);
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventResetData(true, isWrite(),getType()));
    }

    @Override
    protected void onFail() {
        EventResetData.sendEventResetData(isWrite(),getType());
    }

    @Override
    public byte getType() {
        return 17;
    }

    @Override
    public void parse(byte[] data) {

    }

    @Override
    public byte[] translateWrite() {
        // A null payload leaves the frame's data bytes zeroed, so the request carries only the
        // header, type and checksum.
        return null;
    }
}
