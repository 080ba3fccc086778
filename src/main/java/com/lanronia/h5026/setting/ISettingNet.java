/*
 * Retrofit interface for the device settings endpoint. Reading settings and changing the name, AI
 * flag or angle all POST to the same path. They differ only in the request body, and each returns
 * a ResponseSetting.
 */
package com.lanronia.h5026.setting;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ISettingNet {

    @POST("device/rest/devices/v1/settings")
    Call<ResponseSetting> getSetting(@Body RequestSetting request);

    @POST("device/rest/devices/v1/settings")
    Call<ResponseSetting> changeDeviceName(@Body RequestDeviceName request);

    @POST("device/rest/devices/v1/settings")
    Call<ResponseSetting> changeAi(@Body RequestAi request);

    @POST("device/rest/devices/v1/settings")
    Call<ResponseSetting> changeAngle(@Body RequestAngle request);

}
