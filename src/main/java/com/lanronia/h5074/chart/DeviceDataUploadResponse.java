/*
 * Upload result that exposes a max id, plus the device and records sent, read by casting the
 * inherited request to DeviceDataUploadRequest.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

 class DeviceDataUploadResponse extends BaseResponse {

    private int maxId;

    String getDevice() {
        return ((DeviceDataUploadRequest) request).getDevice();
    }

    int getMaxId() {
        return maxId;
    }

    /**
     * This is the view value the upload request passed to its base constructor.
     */
    int getPartIndex() {
        return request.view;
    }

    List<Th> getUploadDatas() {
        return ((DeviceDataUploadRequest) request).getDatas();
    }

}
