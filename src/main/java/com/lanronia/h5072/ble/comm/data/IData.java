/*
 * Read-session contract: startReadData begins a session for a device with its windows and sync
 * time, and prepareReadData sends the prepare command.
 */
package com.lanronia.h5072.ble.comm.data;

import com.lanronia.h5072.ble.comm.IUuid;
import com.lanronia.h5072.chart.Sku;
import com.lanronia.h5072.chart.WaitingReadConfig;

public interface IData extends IUuid {
    void startReadData(Sku sku, String deviceId, WaitingReadConfig waitingReadConfig, long syncTime);

    void prepareReadData();
}
