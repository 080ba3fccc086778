/*
 * Groups request bodies for device settings, each a BaseRequest with a tag plus the device string
 * and Sku. Subclasses carry the full settings, the name only, the temperature limits or the
 * humidity limits in public fields.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.network.BaseRequest;

public class DSRequestCon {
    /**
     * Four request-type values, used as they stand.
     */
    public enum DSRequestType {
        DS, DS_NAME, DS_TEM, DS_HUM
    }

    public static class ReadDeviceSettingRequest extends BaseDeviceSettingRequest {
        public ReadDeviceSettingRequest(String tag, Sku sku, String device) {
            super(tag, sku, device);
        }
    }

    /**
     * Holds the device and Sku shared by every settings request; its constructor, like those of
     * the write requests below, is package-private, while ReadDeviceSettingRequest has a public
     * one.
     */
    public static class BaseDeviceSettingRequest extends BaseRequest {
        protected String device;
        protected Sku sku;

        BaseDeviceSettingRequest(String tag, Sku sku, String device) {
            super(tag);
            this.sku = sku;
            this.device = device;
        }
    }

    public static class DeviceSettingRequest extends BaseDeviceSettingRequest {
        public String deviceName;
        public int temMin;
        public int temMax;
        public boolean temWarning;
        public boolean fahOpen;//是否开启华氏度
        public boolean netWaring;//是否开启网络告警
        public int temCali;
        public int humMin;
        public int humMax;
        public boolean humWarning;
        public int humCali;
        public int battery;
        public int uploadRate;
        /**
         * Copies the name, limits, warnings, calibrations and battery from the DeviceSettings;
         * fahOpen and netWaring are always sent as true regardless of the settings.
         */
        DeviceSettingRequest(String tag, DeviceSettings settings) {
            super(tag,settings.getSku(), settings.getDevice());
            this.deviceName = settings.deviceName;
            this.temMin = settings.temMin;
            this.temMax = settings.temMax;
            this.temWarning = settings.temWarning;
            this.fahOpen = true;//是否开启华氏度
            this.netWaring = true;//是否开启网络告警
            this.temCali = settings.temCali;
            this.humMin = settings.humMin;
            this.humMax = settings.humMax;
            this.humWarning = settings.humWarning;
            this.humCali = settings.humCali;
            this.battery = settings.getBattery();
        }
    }

    public static class DeviceSettingNameRequest extends BaseDeviceSettingRequest {
        public String deviceName;

        /**
         * Carries only the new device name besides the device and Sku.
         */
        DeviceSettingNameRequest(String tag, Sku sku, String device,String name) {
            super(tag, sku, device);
            this.deviceName = name;
        }
    }

    public static class DeviceSettingTemRequest extends BaseDeviceSettingRequest {
        public int temMin;
        public int temMax;
        public boolean temWarning;
        public int temCali;

        /**
         * Carries the temperature limits, warning switch and calibration, each passed in directly
         * rather than read from a DeviceSettings.
         */
        DeviceSettingTemRequest(String tag, Sku sku, String device,int temMin,int temMax,boolean temWarning,int temCali) {
            super(tag, sku, device);
            this.temMin = temMin;
            this.temMax = temMax;
            this.temWarning = temWarning;
            this.temCali = temCali;
        }
    }

    public static class DeviceSettingHumRequest extends BaseDeviceSettingRequest {
        public int humMin;
        public int humMax;
        public boolean humWarning;
        public int humCali;

        DeviceSettingHumRequest(String tag, Sku sku, String device,int humMin,int humMax,boolean humWarning,int humCali) {
            super(tag, sku, device);
            this.humMin = humMin;
            this.humMax = humMax;
            this.humWarning = humWarning;
            this.humCali = humCali;
        }
    }
}
