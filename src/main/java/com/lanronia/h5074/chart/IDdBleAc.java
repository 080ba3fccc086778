/*
 * Callbacks to the chart screen from H5074Ble2Detail and H50DataManager; they report Bluetooth
 * state, sync progress and failures, and hand over cloud load and upload requests to be sent.
 */
package com.lanronia.h5074.chart;

public interface IDdBleAc {

    boolean needReadBlueData();

    void updateFreshType(FreshType freshType);

    void toLoadData(DeviceDataLoadRequest request);

    String getBluetoothAddress();

    boolean notResponseBle();

    void toCheckVersion(String softVersion, String hardVersion, String bluetoothAddress);

    void readBleFail();

    /**
     * H50DataManager passes true after the last upload part and false when there was nothing to
     * upload.
     */
    void uploadOver(boolean b);

    void toSyncDeviceData(boolean b);

    void updateChart();

    void toUploadData(DeviceDataUploadRequest data);

    void bleNotOpen();

    void bleOpen();

    void noWaitingReadBleData();

}
