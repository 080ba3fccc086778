/*
 * Streams a File as a request body in size-scaled chunks, passing cumulative byte counts to a
 * FileUploadProgressListener after each read. contentLength reports the file size, and writeTo
 * reopens the file on each call.
 */
package com.lanronia.base2home.upload;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

class FileRequestBodyV1 extends RequestBody {
    private File file;
    private FileUploadProgressListener progressListener;

    FileRequestBodyV1(@NonNull File file, FileUploadProgressListener progressListener) {
        this.file = file;
        this.progressListener = progressListener;
    }

    /**
     * Picks the read size from the length in whole megabytes: 120 MB gives m = 120, so 10 KiB
     * chunks; anything up to 50 MB uses 2 KiB.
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
        return file.length();
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        long fileLength = contentLength();
        long chunkSize = chunkSize(fileLength);
        Source source = null;

        Buffer buffer = new Buffer();
        long total = 0;
        long read;

        try {
            source = Okio.source(file);

            // A zero-byte read writes nothing but still reports progress; -1 marks the end of the
            // file.
            while ((read = source.read(buffer, chunkSize)) != -1) {
                total += read;
                if (read > 0) sink.write(buffer, read);
                if (progressListener != null) progressListener.progress(fileLength, total);
            }
        } finally {
            Util.closeQuietly(source);
            Util.closeQuietly(buffer);
            // Dropping the listener means a repeated writeTo still uploads but reports no more
            // progress.
            progressListener = null;
        }
    }
}
