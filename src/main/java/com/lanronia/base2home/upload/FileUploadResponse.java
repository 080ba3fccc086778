/*
 * Response model with progress out of total (100 by default), a data object holding url and name,
 * and the base request cast to FileUploadRequest.
 */
package com.lanronia.base2home.upload;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

@KeepNoProguard
public class FileUploadResponse extends BaseResponse {
    public int progress;
    public int total = 100;

    public FileUploadRequest getRequest() {
        return (FileUploadRequest)request;
    }

    public Data data;

    @KeepNoProguard
    public static class Data {
        public String url;
        public String name;
    }
}
