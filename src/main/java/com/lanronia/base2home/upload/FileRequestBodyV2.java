/*
 * Streams an InputStream as a request body in chunks, reporting cumulative bytes to a
 * FileUploadProgressListener. The stream's available() count is used as the total for both chunk
 * sizing and progress, and the stream is closed when writeTo ends.
 */
package com.lanronia.base2home.upload;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

class FileRequestBodyV2 extends RequestBody {
    private InputStream stream;
    private FileUploadProgressListener progressListener;

    FileRequestBodyV2(@NonNull InputStream stream, FileUploadProgressListener progressListener) {
        this.stream = stream;
        this.progressListener = progressListener;
    }

    /**
     * Lengths above 200, 100 and 50 whole megabytes give 15, 10 and 5 KiB reads, and all others 2
     * KiB, so an available() of 0 yields 2 KiB.
     */
    private long chunkSize(long length) {
        long m = length / 1024 / 1024;
        if (m > 200) return 15 * 1024;
        if (m > 100) return 10 * 1024;
        if (m > 50) return 5 * 1024;
        return 2 * 1024;
    }

    @Override
    public long contentLength() throws IOException {
        // The full stream length is not known in advance (available() counts only the bytes
        // readable without blocking), so the length is reported as unknown.
        return -1;
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        long fileLength = stream.available();
        long chunkSize = chunkSize(fileLength);
        Source source = null;

        Buffer buffer = new Buffer();
        long total = 0;
        long read;

        try {
            source = Okio.source(stream);

            while ((read = source.read(buffer, chunkSize)) != -1) {
                total += read;
                if (read > 0) sink.write(buffer, read);
                if (progressListener != null) {
                    progressListener.progress(fileLength, total);
                }
            }
        } finally {
            // Closing the Okio source also closes the wrapped stream; the listener is then
            // dropped, so later calls report nothing.
            Util.closeQuietly(source);
            Util.closeQuietly(buffer);
            progressListener = null;
        }
    }
}
