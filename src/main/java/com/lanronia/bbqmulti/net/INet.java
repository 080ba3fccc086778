/*
 * Retrofit API whose single call posts a DeviceAddressRequest body to the device settings path.
 */
package com.lanronia.bbqmulti.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface INet {

    @POST("device/rest/devices/v1/settings")
    Call<DeviceAddressResponse> updateDeviceAddress(@Body DeviceAddressRequest request);

}
