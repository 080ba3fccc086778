package com.lanronia.base2home.upload;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps another request body and reports cumulative bytes written to progressCallback while the
 * wrapped body streams through the counting sink.
 */
final class FileRequestBody<T> extends RequestBody {
    //实际的待包装请求体
    private RequestBody requestBody;
    private BufferedSink bufferedSink;
    //进度回调接口
    private RetrofitProgressCallback<T> progressCallback;

    FileRequestBody(RequestBody requestBody, RetrofitProgressCallback<T> progressCallback) {
        this.requestBody = requestBody;
        this.progressCallback = progressCallback;
    }

    private Sink createCountingSink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0;
            long totalLength = 0L;

            @Override
            public void write(@NonNull Buffer source, long byteCount) throws IOException {
                try {
                    super.write(source, byteCount);
                    //获取contentLength()的值，后续不再调用，避免效率不高
                    if (totalLength == 0) {
                        // Re-read on every write while the length stays 0, so only a non-zero
                        // length is cached.
                        totalLength = contentLength();
                    }
                    //统计已经上传的字节
                    bytesWritten += byteCount;
                    //回调
                    progressCallback.onProgress(totalLength, bytesWritten);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The failure is printed and rethrown, so the caller of write sees the
                    // error.
                    Util.closeQuietly(source);
                    throw e;
                }
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        try {
            // Built on every call, so each writeTo call writes to the sink that was passed in.
            //包装完成的BufferedSink
            bufferedSink = Okio.buffer(createCountingSink(sink));
            //写入
            requestBody.writeTo(bufferedSink);
            //必须调用flush，否则最后一部分数据可能不会被写入
            bufferedSink.flush();
        } catch (Exception e) {
            // Exceptions are printed and rethrown, so a failed write aborts the request.
            e.printStackTrace();
            throw e;
        }
    }
}
