/*
 * Retrofit service definition: calling updateDeviceAddress yields a Call that posts the request as
 * the body to the device settings path and reads the reply as a DeviceAddressResponse.
 */
package com.lanronia.tool.barbecue.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface INet {
    /**
     * 更新用户已配置信息接口
     * */
    @POST("device/rest/devices/v1/settings")
    Call<DeviceAddressResponse> updateDeviceAddress(@Body DeviceAddressRequest request);
}
