/*
 * Receives progress as total bytes and bytes uploaded so far.
 */
package com.lanronia.base2home.upload;

interface FileUploadProgressListener {

    void progress(long totalBytes, long uploadedBytes);
}
