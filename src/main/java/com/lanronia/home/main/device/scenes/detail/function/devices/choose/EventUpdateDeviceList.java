package com.lanronia.home.main.device.scenes.detail.function.devices.choose;

import com.lanronia.base2home.scenes.model.DeviceModel;

import java.util.List;

/**
 * Posted when a device chooser has saved a group's devices: the group's id and its new device list.
 */
public class EventUpdateDeviceList {
    public final int groupId;
    public final List<DeviceModel> devices;

    public EventUpdateDeviceList(int groupId, List<DeviceModel> devices) {
        this.groupId = groupId;
        this.devices = devices;
    }
}
