/*
 * Callbacks a Bluetooth data-reading controller uses toward its host: whether to read, version
 * checks, cloud load and upload requests, chart and refresh-state updates, and Bluetooth open,
 * failure and no-response reports.
 */
package com.lanronia.temhum.device;

import com.lanronia.temhum.device.model.FreshType;
import com.lanronia.temhum.net.DeviceDataLoadRequest;
import com.lanronia.temhum.net.DeviceDataUploadRequest;

public interface IDdBleAc {
    boolean needReadBlueData();

    void toCheckVersion(String softVersion, String wifi, String bleHardVersion);

    void toLoadData(DeviceDataLoadRequest request);

    void toSyncDeviceData(boolean isAllData);

    void toUploadData(DeviceDataUploadRequest request);

    void uploadOver(boolean success);

    String getBluetoothAddress();

    void updateChart();

    void updateFreshType(FreshType freshType);

    void bleOpen();

    void bleNotOpen();

    void readBleFail();

    boolean notResponseBle();
}
