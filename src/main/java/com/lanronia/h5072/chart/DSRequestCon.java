/*
 * Request payloads for reading and changing device settings. Each request class extends
 * BaseDeviceSettingRequest, which hands the request id to BaseRequest and adds the sku and device
 * id; the subclasses add only the fields for their change: temperature limits, warning and
 * calibration, the humidity equivalents, a name, or the full set. DSRequestType names four request
 * kinds.
 */
package com.lanronia.h5072.chart;

import com.solritor.base2app.network.BaseRequest;

public class DSRequestCon {
    public static class DeviceSettingTemRequest extends BaseDeviceSettingRequest {
        public int temMin;
        public int temMax;
        public boolean temWarning;
        public int temCali;

        /**
         * Package-private, so only code in this package builds it; values are stored as given.
         */
        DeviceSettingTemRequest(String requestId, Sku sku, String device, int temMin, int temMax, boolean temWarning, int temCali) {
            super(requestId, sku, device);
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

        DeviceSettingHumRequest(String requestId, Sku sku, String device, int humMin, int humMax, boolean humWarning, int humCali) {
            super(requestId, sku, device);
            this.humMin = humMin;
            this.humMax = humMax;
            this.humWarning = humWarning;
            this.humCali = humCali;
        }

    }

    public static class DeviceSettingNameRequest extends BaseDeviceSettingRequest {
        public String deviceName;

        DeviceSettingNameRequest(String requestId, Sku sku, String device, String deviceName) {
            super(requestId, sku, device);
            this.deviceName = deviceName;
        }
    }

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

        /**
         * Copies the name, limits, warnings, calibrations and battery from the settings; fahOpen
         * and netWaring are always sent as true, and uploadRate is never assigned so it keeps the
         * int default 0.
         */
        DeviceSettingRequest(String requestId, DeviceSettings settings) {
            super(requestId, settings.getSku(), settings.getDevice());
            deviceName = settings.deviceName;

            temMin = settings.temMin;
            temMax = settings.temMax;
            temWarning = settings.temWarning;
            fahOpen = true;
            netWaring = true;
            temCali = settings.temCali;

            humMin = settings.humMin;
            humMax = settings.humMax;
            humWarning = settings.humWarning;
            humCali = settings.humCali;
            battery = settings.getBattery();
        }
    }

    public static class ReadDeviceSettingRequest extends BaseDeviceSettingRequest {
        /**
         * The only public constructor among these requests, so code outside the package can build
         * a read request carrying just the identity fields.
         */
        public ReadDeviceSettingRequest(String requestId, Sku sku, String deviceId) {
            super(requestId, sku, deviceId);
        }
    }

    public static class BaseDeviceSettingRequest extends BaseRequest {
        protected Sku sku;
        protected String device;

        /**
         * The device id parameter is stored in the field device.
         */
        BaseDeviceSettingRequest(String requestId, Sku sku, String deviceId) {
            super(requestId);
            this.sku = sku;
            this.device = deviceId;
        }
    }

    public enum DSRequestType {
        DS, DS_NAME, DS_TEM, DS_HUM
    }
}
