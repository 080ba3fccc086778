/*
 * JSON reply model whose data object carries the uploaded file's url; getUrl returns null when
 * data is absent.
 */
package com.lanronia.base2home.upload;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class UploadResult {

    @KeepNoProguard
    public static class Result {
        public String url;
    }

    private Result data;

    public Result getData() {
        return data;
    }

    public String getUrl() {
        return data != null ? data.url : null;
    }
}
