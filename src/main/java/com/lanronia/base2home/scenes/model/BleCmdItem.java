/*
 * Pairs a device with an ack flag and a command status that starts at waiting.
 */
package com.lanronia.base2home.scenes.model;

public class BleCmdItem {
    public DeviceModel device;
    public BleCmdStatus status = BleCmdStatus.waiting;
    public boolean needAck;
    public BleCmdItem(DeviceModel device,boolean needAck){
        this.device = device;
        this.needAck = needAck;
    }
}
