/*
 * Chart data contract covering loading and syncing cloud, local and device data, plus a paged
 * upload where uploadNextPart receives the part just sent.
 */
package com.lanronia.h5072.chart;

import com.lanronia.h5072.chart.db.TemHum;

import java.util.List;

public interface IH50Data {

    void destroy();

    List<TemHum> getDatas();

    void insertCloudData(List<Th> list);

    void syncDeviceDatas();

    void toLoadData();

    void checkUpload();

    void syncCloudDatasFail();

    void syncCloudDatasSuc(DeviceDataLoadResponse response);

    void uploadNextPart(int value);
}
