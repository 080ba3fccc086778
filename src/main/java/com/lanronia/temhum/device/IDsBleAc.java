/*
 * Callbacks from a settings Bluetooth controller to its host: data clearing, setting requests, new
 * readings, write results per command byte, and Bluetooth and connection state changes, plus the
 * address and Sku it needs.
 */
package com.lanronia.temhum.device;

import com.lanronia.temhum.net.DSRequestCon;
import com.lanronia.temhum.net.DataClearRequest;

public interface IDsBleAc {
    void onClearData(DataClearRequest request);

    void onUpdateSetting(DSRequestCon.BaseDeviceSettingRequest request);

    void onUpdateTHValue(int tem, int hum, boolean isSync);

    void onBleWriteSuc(byte cmd);

    void onBleWriteFail(byte cmd);

    void onBleOpen();

    String getBluetoothAddress();

    void onBleClose();

    void onBleConnectFail();

    void onBleConnectSuc();

    void onReadDeviceInfoSuc();

    void beNotifyBleOperation();

    Sku getSku();
}
