/*
 * Reads the part index from the view field of the stored request.
 */
package com.lanronia.temhum.net;

import com.solritor.base2app.network.BaseResponse;

public class DeviceDataUploadResponse extends BaseResponse {

    public int getPartIndex() {
        return request.view;
    }
}
