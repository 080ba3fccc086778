/*
 * Retrofit service with one POST that sends a DeviceAddressRequest as the body and returns a call
 * yielding DeviceAddressResponse.
 */
package com.lanronia.pact_bbqv1.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface INet {
    @POST("device/rest/devices/v1/settings")
    Call<DeviceAddressResponse> updateDeviceAddress(@Body DeviceAddressRequest body);
}
