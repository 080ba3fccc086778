/*
 * Bluetooth side of the chart screen's data flow, implemented by H5074Ble2Detail and called by
 * H50DataManager to start a read.
 */
package com.lanronia.h5074.chart;

public interface IBle2Detail {

    void readBleData(WaitingReadConfig config);

    void connectBle();

    void onComm(boolean b);

    void release();

}
