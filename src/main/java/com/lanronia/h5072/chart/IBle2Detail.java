/*
 * Bluetooth read-session contract; H50DataManager calls readBleData with the pending ranges.
 */
package com.lanronia.h5072.chart;

public interface IBle2Detail {

    void connectBle();

    void onComm(boolean can);

    void readBleData(WaitingReadConfig config);

    void release();
}
