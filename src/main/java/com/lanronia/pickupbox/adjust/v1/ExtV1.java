/*
 * Holds the state that BleOpV1 fills from device replies: the music sub-mode, the number of
 * sub-device slots and the resolved sub devices. DeviceInfo describes one sub device, with its
 * account identity, BLE name and address, status and upgrade flag. ShareDevice wraps a list of
 * these, and its getter never returns null.
 */
package com.lanronia.pickupbox.adjust.v1;

import com.lanronia.pickupbox.ble.SubModeMusic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExtV1 {
    public SubModeMusic musicMode;
    /**
     * Set from the device's count reply after clamping to 0..Support.getOrder(). The device-info
     * reads use one slot per unit.
     */
    public int deviceCount;
    /**
     * Starts empty and is replaced rather than cleared on reset or clear-all, so any code still
     * holding the old list keeps its contents.
     */
    public List<DeviceInfo> deviceInfos = new ArrayList<>();

    public static class DeviceInfo implements Serializable {
        public String bleName;
        public String bleAddress;
        public String sku;
        public String device;
        public int goodsType;
        public String spec;
        public int status;
        public String deviceName;

        /**
         * Set only from the server's support list, never through the constructor. It is false
         * until then.
         */
        private boolean needUpgrade;

        public boolean isNeedUpgrade() {
            return needUpgrade;
        }

        public void setNeedUpgrade(boolean needUpgrade) {
            this.needUpgrade = needUpgrade;
        }

        public DeviceInfo(String sku, String device, int goodsType, String bleName,
                          String address, String spec, int status, String deviceName) {
            this.bleName = bleName;
            this.bleAddress = address;
            this.sku = sku;
            this.device = device;
            this.goodsType = goodsType;
            this.spec = spec;
            this.status = status;
            this.deviceName = deviceName;
        }

        @Override
        public String toString() {
            return "DeviceInfo{" +
                    "needUpgrade=" + needUpgrade +
                    ", bleName='" + bleName + '\'' +
                    ", bleAddress='" + bleAddress + '\'' +
                    ", sku='" + sku + '\'' +
                    ", device='" + device + '\'' +
                    ", goodsType=" + goodsType +
                    ", spec='" + spec + '\'' +
                    ", status=" + status +
                    ", deviceName='" + deviceName + '\'' +
                    '}';
        }
    }

    public static class ShareDevice implements Serializable{
        private final List<DeviceInfo> deviceInfoList;

        public ShareDevice(List<DeviceInfo> devices) {
            this.deviceInfoList = devices;
        }

        public List<DeviceInfo> getDeviceInfoList() {
            return deviceInfoList == null ? new ArrayList<>() : deviceInfoList;
        }
    }
}
