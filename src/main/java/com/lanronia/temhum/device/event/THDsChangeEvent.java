/*
 * Announces a change to one device, identified by sku and address, over the default EventBus. Each
 * static sender builds the event, sets its type afterwards and posts it. Subscribers should read
 * getType before trusting the other fields, because each sender leaves the fields of the other
 * kind empty.
 */
package com.lanronia.temhum.device.event;

import com.lanronia.temhum.device.Sku;
import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class THDsChangeEvent {
    /**
     * Set only by the senders after construction, so no posted event has a null type.
     */
    private Type type;
    private Sku sku;
    private String address;
    private String deviceName;
    private int temCali;
    private int humCali;

    private THDsChangeEvent(Sku sku, String address, String deviceName, int temCali, int humCali) {
        this.sku = sku;
        this.address = address;
        this.deviceName = deviceName;
        this.temCali = temCali;
        this.humCali = humCali;
    }

    /**
     * Calibration changes leave deviceName null.
     */
    public static void sendDeviceCaliChange(Sku sku, String address, int temCali, int humCali) {
        THDsChangeEvent event = new THDsChangeEvent(sku, address, null, temCali, humCali);
        event.type = Type.Cali;
        EventBus.getDefault().post(event);
    }

    public static void sendDeviceNameChange(Sku sku, String address, String deviceName) {
        // Name changes fill both calibration values with -1, so getTemCali and getHumCali carry no
        // data for this type.
        THDsChangeEvent event = new THDsChangeEvent(sku, address, deviceName, -1, -1);
        event.type = Type.DeviceName;
        EventBus.getDefault().post(event);
    }

    public String getAddress() {
        return address;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getHumCali() {
        return humCali;
    }

    public Sku getSku() {
        return sku;
    }

    public int getTemCali() {
        return temCali;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        DeviceName,
        Cali,
        ;
    }
}
