/*
 * Plugs light-specific pieces into the BLE group framework: the single and multiple communication
 * objects, a SwitchController heartbeat and the connection test. Connection state for the group is
 * taken from the multiple-connection state rather than the single one.
 */
package com.lanronia.bulblightv3.pact;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.comm.AbsBleCommGroup;
import com.lanronia.base2light.ble.comm.AbsMultipleBleCommGroup;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.group.ble.AbsGroupBle;
import com.lanronia.bulblightv3.ble.BleCommGroup;
import com.lanronia.bulblightv3.ble.BleMultiCommGroup;

public class GroupBle extends AbsGroupBle {

    public GroupBle(DeviceModel deviceModel, String sku) {
        super(deviceModel, sku);
    }

    @Override
    protected AbsBleCommGroup createSingleComm() {
        return new BleCommGroup();
    }

    @Override
    protected AbsMultipleBleCommGroup createMultipleComm() {
        return new BleMultiCommGroup();
    }

    @Override
    protected AbsSingleController createHeartController() {
        // The heartbeat is a switch controller built with true.
        return new SwitchController(true);
    }

    @Override
    protected boolean isConnected() {
        // The group counts as connected only through its multiple connection.
        return isMultipleConnected();
    }

    @Override
    protected AbsSingleController createControllerFromBytes(byte[] bytes) {
        // Returns null whatever the bytes, so no controller is rebuilt from raw data here.
        return null;
    }
}
