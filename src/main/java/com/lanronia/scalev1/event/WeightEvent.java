/*
 * Pairs a weight reading with the QNBleDevice it came from; the fields are package-private, so
 * code outside this package reads them only through the getters.
 */
package com.lanronia.scalev1.event;

import com.yolanda.health.qnblesdk.out.QNBleDevice;

public class WeightEvent {
    double weight;
    QNBleDevice device;
    public WeightEvent(double weight, QNBleDevice device){
        this.weight=weight;
        this.device=device;
    }

    public QNBleDevice getDevice() {
        return device;
    }

    public double getWeight() {
        return weight;
    }
}
