/*
 * Passes a command to BaseRequest and carries the path of the file to upload.
 */
package com.lanronia.base2home.upload;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseRequest;

@KeepNoProguard
public class FileUploadRequest extends BaseRequest {

    public String filePath;

    public FileUploadRequest(String cmd) {
        super(cmd);
    }
}
