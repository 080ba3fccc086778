/*
 * Posts either a device-name change or a calibration change on the default EventBus, with type
 * telling subscribers which fields apply. The constructor takes sku and sn but stores neither of
 * them. Each sender sets type after construction.
 */
package com.lanronia.h5074.chart;

import org.greenrobot.eventbus.EventBus;

// 设备名称或校准值改变
public class THDsChangeEvent {
    private String deviceName;
    private int calibrationTem;
    private int calibrationHum;
    private Type type;

    public enum Type {
        DeviceName,
        Cali
    }

    private THDsChangeEvent(Sku sku, String sn, String deviceName, int tem, int hum) {
        this.deviceName = deviceName;
        calibrationTem = tem;
        calibrationHum = hum;
    }

    /**
     * Calibration events carry a null deviceName.
     */
    static void sendCaliEvent(Sku sku, String sn, int tem, int hum) {
        THDsChangeEvent event = new THDsChangeEvent(sku, sn, null, tem, hum);
        event.type = Type.Cali;
        EventBus.getDefault().post(event);
    }

    /**
     * Name events carry -1 for both calibration values.
     */
    static void sendDeviceNameEvent(Sku sku, String sn, String deviceName) {
        THDsChangeEvent event = new THDsChangeEvent(sku, sn, deviceName, -1, -1);
        event.type = Type.DeviceName;
        EventBus.getDefault().post(event);
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getCalibrationHum() {
        return calibrationHum;
    }

    public int getCalibrationTem() {
        return calibrationTem;
    }

    public Type getType() {
        return type;
    }
}
