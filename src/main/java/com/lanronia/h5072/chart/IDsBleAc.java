/*
 * Callbacks from the settings Bluetooth link to its screen, covering adapter and connection state,
 * write results per command type, and live temperature and humidity readings.
 */
package com.lanronia.h5072.chart;

public interface IDsBleAc {

    void onBleOpen();

    void onBleClose();

    void onBleConnectSuc();

    void onBleConnectFail();

    void onUpdateSetting(DSRequestCon.BaseDeviceSettingRequest requestCon);

    void onBleWriteSuc(byte commandType);

    void onBleWriteFail(byte commandType);

    void onUpdateTHValue(int tem, int hum, boolean mark);

    void beNotifyBleOperation();

    String getBluetoothAddress();

    Sku getSku();

    // 清空数据
    void onClearData(DataClearRequest request);

    void onReadDeviceInfoSuc();
}
