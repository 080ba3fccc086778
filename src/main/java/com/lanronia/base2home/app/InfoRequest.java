/*
 * Upload body holding the device model and the list of changed Info entries; the model is read
 * when the request is built.
 */
package com.lanronia.base2home.app;

import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.util.DeviceUtil;

import java.util.List;

public class InfoRequest extends BaseRequest {

    /**
     * 设备型号
     */
    String model;

    /**
     * 上传数据集合
     */
    List<Info> uploadData;

    public InfoRequest(String requestId,List<Info> uploadData) {
        super(requestId);
        this.uploadData = uploadData;
        this.model = DeviceUtil.getDeviceModel();
    }
}
