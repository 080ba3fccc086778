/*
 * Retrofit GET whose full URL is given on each call. @Streaming lets the body be read as it
 * arrives rather than held in memory.
 */
package com.lanronia.base2home.update.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface IDownload {
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
