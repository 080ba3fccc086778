package com.lanronia.skipv1;

/**
 * Posted by SkipM once a rope's device info (firmware version) has been read into deviceInfos.
 */
public class SkipDeviceInfoEvent {
    public final String macAddr;

    public SkipDeviceInfoEvent(String macAddr) {
        this.macAddr = macAddr;
    }
}
