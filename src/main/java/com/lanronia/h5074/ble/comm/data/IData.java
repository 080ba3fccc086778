/*
 * History-data channel contract: claims UUIDs, sends the prepare command, and starts a read from a
 * start time.
 */
package com.lanronia.h5074.ble.comm.data;

import com.lanronia.h5074.ble.comm.IUuid;
import com.lanronia.h5074.chart.Sku;
import com.lanronia.h5074.chart.WaitingReadConfig;

public interface IData extends IUuid {
  void prepareReadData();

  void startReadData(Sku sku, String deviceMac, WaitingReadConfig readConfig, long fromMs);
}
