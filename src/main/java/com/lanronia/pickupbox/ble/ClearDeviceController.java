/*
 * Writes a clear command: either the given sub-device ids, or the single byte 0xff when no ids are
 * given. On failure it asks for the clear to be repeated.
 */
package com.lanronia.pickupbox.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyWriteSingleController;

import java.util.List;

public class ClearDeviceController extends AbsOnlyWriteSingleController {
    private final boolean clearAll;
    private byte[] deviceIds;

    public ClearDeviceController(List<Integer> ids) {
        // Each id is cut to a byte, so 200 is sent as 0xC8.
        deviceIds = new byte[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            deviceIds[i] = ids.get(i).byteValue();
        }
        clearAll = false;
    }

    public ClearDeviceController() {
        clearAll = true;
    }

    @Override
    protected byte[] getWriteData() {
        // Used by the no-argument constructor, and also by an empty id list, even though clearAll
        // stays false for that list.
        if (deviceIds == null || deviceIds.length == 0) {
            return new byte[]{(byte) 0xff};
        }
        return deviceIds;
    }

    @Override
    protected void onResultFailed() {
        EventH1161.EventClearDevice.requestClear(getCommandType(), getProType());
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.value_clear_device;
    }

    @Override
    protected boolean postEvent(boolean success) {
        // Posts the clear event and returns true for both success and failure.
        EventH1161.EventClearDevice.sendClear(getCommandType(), getProType(), clearAll);
        return true;
    }
}
