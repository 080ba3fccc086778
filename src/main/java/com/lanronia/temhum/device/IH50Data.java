/*
 * Loads records from the cloud, uploads them in numbered parts and syncs from the device, with
 * getDatas exposing the loaded TemHum list.
 */
package com.lanronia.temhum.device;

import com.lanronia.temhum.db.TemHum;
import com.lanronia.temhum.net.DeviceDataLoadResponse;

import java.util.List;

public interface IH50Data {
     void toLoadData();

     List<TemHum> getDatas() ;

     void syncCloudDatasSuc(DeviceDataLoadResponse response);

     void syncCloudDatasFail();

     void checkUpload();

     void uploadNextPart(int packetSn);

     void syncDeviceDatas();

     void destroy();
}
