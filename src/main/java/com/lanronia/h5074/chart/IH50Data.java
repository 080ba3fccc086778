/*
 * Data operations of the chart screen, implemented by H50DataManager: loading from the cloud and
 * the database, storing cloud pages, and uploading local records in parts.
 */
package com.lanronia.h5074.chart;

import com.lanronia.h5074.chart.db.TemHum;

import java.util.List;

public interface IH50Data {

    void syncDeviceDatas();

    void checkUpload();

    void destroy();

    void toLoadData();

    void uploadNextPart(int part);

    List<TemHum> getDatas();

    void syncCloudDatasFail();

    void syncCloudDatasSuc(DeviceDataLoadResponse response);

    void insertCloudData(List<Th> ths);

}
