/*
 * Response to a data upload. It reads device, uploaded data and part index back from the
 * originating DeviceDataUploadRequest, and maxId from its own field.
 */
package com.lanronia.h5072.chart;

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
     * Returns the view value given to the upload request's constructor.
     */
    int getPartIndex() {
        return request.view;
    }

    List<Th> getUploadDatas() {
        return ((DeviceDataUploadRequest) request).getDatas();
    }
}
