/*
 * Wraps a SkipDevice in a ScanEvent and posts it on the default EventBus, so it travels the same
 * path as scan results. The constructor resolves the address to a Bluetooth device through
 * BleController. It keeps the original SkipDevice in device2 for fields that ScanEvent lacks.
 */
package com.lanronia.base2home.main.choose;

import com.lanronia.ble.BleController;
import com.lanronia.ble.event.ScanEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScanEventV1 extends ScanEvent {
    public SkipDevice device2;

    /**
     * The constructor is protected, so instances come from postSkipDevice or a subclass.
     */
    protected ScanEventV1(SkipDevice device) {
        super(BleController.getInstance().getRemoteDevice(device.getAddress()),new byte[]{0,0},device.getRssi());
        this.device2 = device;
    }

    public static void postSkipDevice(SkipDevice devices){
        ScanEventV1 scanEvent = new ScanEventV1(devices);
        EventBus.getDefault().post(scanEvent);
    }

    /**
     * A plain holder in which only name, address and rssi have getters.
     */
    public static class SkipDevice {
        private String name;
        private String address;

        public SkipDevice(String name,int goodsType, int pactType,int pactCode,String address,List<String> ssids,Integer rssi){
            this.name = name;
            this.address = address;
            this.ssids = ssids;
            this.rssi = rssi;
        }

        public String getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }

        public Integer getRssi() {
            return rssi;
        }

        private List<String> ssids;
        private Integer rssi;
    }

}
