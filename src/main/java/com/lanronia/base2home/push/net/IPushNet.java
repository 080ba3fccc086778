/*
 * Retrofit endpoint that posts the device's push token and device SKU list to the server as the
 * request body.
 */
package com.lanronia.base2home.push.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IPushNet {
    @POST("/bi/rest/v1/clientSkus")
    Call<SyncPushSkusResponse> syncPushSkus(@Body SyncPushSkusRequest request);

}
