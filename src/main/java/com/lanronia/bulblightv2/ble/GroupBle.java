/*
 * Per-group BLE session that GroupOp creates for each group. It supplies the group comm classes
 * for single and multiple traffic, uses a SwitchController built with true as the heartbeat
 * controller, and treats the group as connected only when the multiple channel is connected.
 */
package com.lanronia.bulblightv2.ble;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.comm.AbsBleCommGroup;
import com.lanronia.base2light.ble.comm.AbsMultipleBleCommGroup;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.group.ble.AbsGroupBle;

public class GroupBle extends AbsGroupBle {
    public GroupBle(DeviceModel deviceBo, String groupId) {
        super(deviceBo, groupId);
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
        return new SwitchController(true);
    }

    @Override
    protected boolean isConnected() {
        // Single-channel state plays no part; the base class's isMultipleConnected decides alone.
        return isMultipleConnected();
    }

    @Override
    protected AbsSingleController createControllerFromBytes(byte[] data) {
        return null;
    }
}
