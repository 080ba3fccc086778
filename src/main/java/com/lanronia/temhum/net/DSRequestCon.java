/*
 * Request bodies for the device settings endpoint. Each subclass of BaseDeviceSettingRequest
 * carries the sku and device plus only the group of fields it changes, so one call can update the
 * name, temperature, humidity or upload rate alone, while DeviceSettingRequest copies a whole
 * DeviceSettings. DeviceSettingsResponse maps the request class back to a DSRequestType, and INet
 * posts every one of them to the same path.
 */
package com.lanronia.temhum.net;

import com.lanronia.temhum.device.DeviceSettings;
import com.lanronia.temhum.device.Sku;
import com.solritor.base2app.network.BaseRequest;

public class DSRequestCon {
    /**
     * Labels which kind of settings request produced a response; DS also covers request classes
     * without a label of their own.
     */
    public enum DSRequestType {
        DS,
        DS_NAME,
        DS_TEM,
        DS_HUM,
        DS_FREQUENCY
    }

    /**
     * Shared base holding the sku and device that identify the target; lifecycle is passed
     * straight to BaseRequest.
     */
    public static class BaseDeviceSettingRequest extends BaseRequest {
        protected Sku sku;
        protected String device;

        public BaseDeviceSettingRequest(String lifecycle, Sku sku, String device) {
            super(lifecycle);
            this.sku = sku;
            this.device = device;
        }
    }

    /**
     * Full settings update; every field is copied from the DeviceSettings at construction.
     */
    public static class DeviceSettingRequest extends BaseDeviceSettingRequest {
        public String deviceName;
        public int temMin;
        public int temMax;
        public boolean temWarning;
        public boolean fahOpen;
        public boolean netWaring;
        public int temCali;
        public int humMin;
        public int humMax;
        public boolean humWarning;
        public int humCali;
        public int uploadRate;
        public int battery;
        public int wifiLevel;

        public DeviceSettingRequest(String lifecycle, DeviceSettings settings) {
            // Reads settings.sku and settings.device before anything else, so settings must not be
            // null.
            super(lifecycle, settings.sku, settings.device);
            deviceName = settings.deviceName;
            temMin = settings.temMin;
            temMax = settings.temMax;
            temWarning = settings.temWarning;
            // fahOpen and netWaring are sent as true whatever the settings hold.
            fahOpen = true;
            netWaring = true;
            temCali = settings.temCali;
            humMin = settings.humMin;
            humMax = settings.humMax;
            humWarning = settings.humWarning;
            humCali = settings.humCali;
            uploadRate = settings.uploadRate;
            battery = settings.battery;
            wifiLevel = settings.wifiLevel;
        }
    }

    public static class DeviceSettingNameRequest extends BaseDeviceSettingRequest {
        public String deviceName;

        public DeviceSettingNameRequest(String lifecycle, Sku sku, String device, String deviceName) {
            super(lifecycle, sku, device);
            this.deviceName = deviceName;
        }
    }

    /**
     * Temperature group only: limits, warning switch and temCali travel together, so all four must
     * be supplied even to change one.
     */
    public static class DeviceSettingTemRequest extends BaseDeviceSettingRequest {
        public int temMin;
        public int temMax;
        public boolean temWarning;
        public int temCali;

        public DeviceSettingTemRequest(String lifecycle, Sku sku, String device, int temMin, int temMax, boolean temWarning, int temCali) {
            super(lifecycle, sku, device);
            this.temMin = temMin;
            this.temMax = temMax;
            this.temWarning = temWarning;
            this.temCali = temCali;
        }
    }

    /**
     * Same shape as the temperature request, for the humidity group.
     */
    public static class DeviceSettingHumRequest extends BaseDeviceSettingRequest {
        public int humMin;
        public int humMax;
        public boolean humWarning;
        public int humCali;

        public DeviceSettingHumRequest(String lifecycle, Sku sku, String device, int humMin, int humMax, boolean humWarning, int humCali) {
            super(lifecycle, sku, device);
            this.humMin = humMin;
            this.humMax = humMax;
            this.humWarning = humWarning;
            this.humCali = humCali;
        }
    }

    public static class DeviceSettingUploadRateRequest extends BaseDeviceSettingRequest {
        public int uploadRate;

        public DeviceSettingUploadRateRequest(String lifecycle, Sku sku, String device, int uploadRate) {
            super(lifecycle, sku, device);
            this.uploadRate = uploadRate;
        }
    }

    /**
     * Name and upload rate in one request; getDSRequestType has no case for it, so its response
     * reports DS.
     */
    public static class DeviceSettingNameUplaodRateRequest extends BaseDeviceSettingRequest {
        public String deviceName;
        public int uploadRate;

        public DeviceSettingNameUplaodRateRequest(String lifecycle, Sku sku, String device, String deviceName, int uploadRate) {
            super(lifecycle, sku, device);
            this.deviceName = deviceName;
            this.uploadRate = uploadRate;
        }
    }

    /**
     * No fields beyond sku and device; it is posted to the same settings path to read back the
     * current settings.
     */
    public static class ReadDeviceSettingRequest extends BaseDeviceSettingRequest {
        public ReadDeviceSettingRequest(String lifecycle, Sku sku, String device) {
            super(lifecycle, sku, device);
        }
    }
}
