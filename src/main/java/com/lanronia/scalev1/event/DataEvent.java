/*
 * Wraps one QNScaleData reading for subscribers, who read it through getScaleData or the public
 * field.
 */
package com.lanronia.scalev1.event;

import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;

public class DataEvent {
    public QNScaleData scaleData;

    public DataEvent(QNScaleData scaleData, QNBleDevice device) {
        this.scaleData = scaleData;
    }

    public QNScaleData getScaleData() {
        return scaleData;
    }
}
