/*
 * Retrofit service with two calls that POST to the same settings endpoint. They differ only in
 * request body and response type.
 */
package com.lanronia.base2light.light;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ILightNet {

    @POST("device/rest/devices/v1/settings")
    Call<LightWifiResponse> updateLightWifi(@Body LightWifiRequest request);

    @POST("device/rest/devices/v1/settings")
    Call<LightAddressResponse> updateLightAddress(@Body LightAddressRequest request);
}
