/*
 * Switches the device on or off; show=true is sent as 0 and show=false as 1.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.controller.event.EventDevice;

import org.greenrobot.eventbus.EventBus;

/**
 * 关闭或者打开设备
 */
public class DeviceController  extends BaseSingleController{
    private boolean show;
    public DeviceController(boolean show) {
        super(true);
        this.show = show;
    }

    @Override
    public byte getType() {
        // Returned as a signed byte, so the type byte on the wire is 0xFF.
        return -1;
    }

    @Override
    public byte[] translateWrite() {
        return new byte[]{(byte) (!show ? 1 : 0)};
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventDevice(true,isWrite(),getType(),show));
    }

    @Override
    protected void onFail() {
        EventDevice.sendEventDevice(isWrite(),getType());
    }
    @Override
    public void parse(byte[] data) {
        // Decoded the same way as the write payload: 0 means shown, and any other value means
        // hidden.
        this.show = data[0] == 0;
    }

}
