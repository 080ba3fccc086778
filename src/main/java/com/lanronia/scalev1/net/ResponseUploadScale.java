/*
 * Recasts the stored request to RequestUploadScale, and data holds the int array the response
 * carries.
 */
package com.lanronia.scalev1.net;

import com.solritor.base2app.network.BaseResponse;

public class ResponseUploadScale extends BaseResponse {
    public RequestUploadScale getRequest(){
        return (RequestUploadScale) request;
    }
    public int[] data;
}
