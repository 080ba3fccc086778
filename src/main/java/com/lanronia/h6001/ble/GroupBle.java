/*
 * Connection for one device inside a group. It uses BleCommGroup for single communication, a
 * SwitchController(true) as its heartbeat, and isMultipleConnected for its connection state.
 */
package com.lanronia.h6001.ble;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.comm.AbsBleCommGroup;
import com.lanronia.base2light.ble.comm.AbsMultipleBleCommGroup;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.group.ble.AbsGroupBle;

public class GroupBle extends AbsGroupBle {
    public GroupBle(DeviceModel deviceModel, String address) {
        super(deviceModel, address);
    }

    @Override
    protected AbsBleCommGroup createSingleComm() {
        return new BleCommGroup();
    }

    /**
     * No multiple-connection comm object is supplied; the base class receives null.
     */
    @Override
    protected AbsMultipleBleCommGroup createMultipleComm() {
        return null;
    }

    @Override
    protected AbsSingleController createControllerFromBytes(byte[] bytes) {
        return null;
    }

    @Override
    protected AbsSingleController createHeartController() {
        return new SwitchController(true);
    }

    @Override
    protected boolean isConnected() {
        return isMultipleConnected();
    }
}
