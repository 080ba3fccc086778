/*
 * Response whose data is a list of Img entries, returned as is by getData.
 */
package com.lanronia.h5026.detail;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseImgStatus extends BaseResponse {

    private List<Img> data;

    public List<Img> getData() {
        return data;
    }
}
