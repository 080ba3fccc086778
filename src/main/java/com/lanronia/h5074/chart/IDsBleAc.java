/*
 * Callbacks to the device-settings screen; H5074DsBle sends live readings through onUpdateTHValue,
 * and the other methods report Bluetooth state, write results and setting or clear requests.
 */
package com.lanronia.h5074.chart;

public interface IDsBleAc {

    void onUpdateTHValue(int tem, int hum, boolean smoothly);

    Sku getSku();

    void onReadDeviceInfoSuc();

    void onBleOpen();

    void onBleClose();

    void onBleConnectSuc();

    void onBleConnectFail();

    String getBluetoothAddress();

    void beNotifyBleOperation();

    void onBleWriteSuc(byte cmd);

    void onBleWriteFail(byte cmd);

    void onClearData(DataClearRequest dataCleanRequest);

    void onUpdateSetting(DSRequestCon.BaseDeviceSettingRequest request);
}
