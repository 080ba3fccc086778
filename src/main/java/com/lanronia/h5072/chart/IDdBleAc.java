/*
 * Callbacks from the Bluetooth session and the data manager to the screen: state changes,
 * failures, requests to send, chart refreshes, and the device address to connect to.
 */
package com.lanronia.h5072.chart;

public interface IDdBleAc {
    void bleNotOpen();

    void bleOpen();

    void noWaitingReadBleData();

    void readBleFail();

    void toLoadData(DeviceDataLoadRequest loadRequest);

    void toUploadData(DeviceDataUploadRequest request);

    boolean notResponseBle();

    void updateFreshType(FreshType freshType);

    String getBluetoothAddress();

    void uploadOver(boolean successful);

    void updateChart();

    void toCheckVersion(String softVersion, String hardVersion, String deviceId);

    void toSyncDeviceData(boolean force);

    boolean needReadBlueData();
}
