package com.lanronia.skipv1.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ISkipNet {
    /** Uploads sessions; the answer gives the server's id of each, in the order sent. */
    @POST(UrlConstants.skip_datas)
    Call<ResponseUploadSkipData> uploadSkipData(@Body RequestUploadSkipData request);
}
