/*
 * Reads the device type as controller type 11, parsing a string reply and mapping it to an Sku
 * constant by name before posting an EventDeviceType.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.event.EventDeviceType;
import com.lanronia.temhum.device.Sku;

import org.greenrobot.eventbus.EventBus;

public class DeviceTypeController extends BaseSingleController {


    public DeviceTypeController() {
        super(false);
    }

    private String deviceType;

    @Override
    public byte getType() {
        return 11;
    }

    @Override
    protected void onSuccess() {
        Sku sku;
        // Sku.valueOf needs an exact match with a constant name, so an unknown type string sends
        // the controller down the failure path through onFail instead of posting a success event.
        try {
            sku = Sku.valueOf(deviceType);
        } catch (IllegalArgumentException e) {
            onFail();
            return;
        }
        EventBus.getDefault().post(new EventDeviceType(true, isWrite(), getType(), sku));
    }

    @Override
    protected void onFail() {
        EventDeviceType.sendDeviceType(isWrite(), getType());
    }

    @Override
    public void parse(byte[] payloads) {
        deviceType = BleUtil.readCString(payloads);
    }

    /**
     * Meaningful only after parse has set deviceType, since the constructor never sets it.
     */
    @Override
    public byte[] translateWrite() {
        return deviceType.getBytes();
    }
}
