/*
 * Tells EventBus subscribers about either a calibration change or a device rename. Cali events
 * carry tem in firstValue, hum in secondValue and a null name. DeviceName events carry the new
 * name with -1 in both values. The sku and device arguments are not kept on the event.
 */
package com.lanronia.h5072.chart;

import org.greenrobot.eventbus.EventBus;

public class THDsChangeEvent {
    private String newName;
    private Type type;
    private int firstValue;
    private int secondValue;

    /**
     * type stays null here; each static factory sets it before posting.
     */
    private THDsChangeEvent(Sku sku, String device, String newName,int firstValue,int secondValue) {
        this.newName = newName;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    static void postCali(Sku sku, String device, int tem,int hum) {
        THDsChangeEvent event = new THDsChangeEvent(sku, device, null,tem,hum);
        event.type = Type.Cali;
        EventBus.getDefault().post(event);
    }

    static void postDeviceName(Sku sku, String device, String name) {
        THDsChangeEvent event = new THDsChangeEvent(sku, device, name,-1,-1);
        event.type = Type.DeviceName;
        EventBus.getDefault().post(event);
    }

    public String getNewName() {
        return newName;
    }

    public int getSecondValue() {
        return secondValue;
    }

    public int getFirstValue() {
        return firstValue;
    }

    public Type getType() {
        return type;
    }

    public enum Type{
        DeviceName,Cali
    }
}
