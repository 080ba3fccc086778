/*
 * Retrofit service for the baby monitor endpoints, whose paths come from UrlConstant. The three
 * GET calls pass device, sku, alarm and version values as query parameters. Every POST call goes
 * to the same settings path and differs only in the request body it serializes, and each one
 * returns a DeviceSettingResponse.
 */
package com.lanronia.h721214.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface INet {
    @GET(UrlConstant.DETAIL_MSG)
    Call<DetailResponse> getDetail(@Query("device") String device, @Query("sku") String sku);

    @GET(UrlConstant.MESSAGES_LIST)
    Call<MessageResponse> loadMessages(@Query("device") String device, @Query("sku") String sku, @Query("alarmId") long alarmId, @Query("limit") int limit);

    @GET(UrlConstant.SONG_LIST)
    Call<LullabySongResponse> getLullabySongList(@Query("sku") String sku, @Query("versionSoft") String versionSoft);
    /**
     * getDeviceSetting and all the update calls share one path, so which setting changes depends
     * only on the fields of the request body.
     */
    @POST(UrlConstant.DEVICE_SETTING)
    Call<DeviceSettingResponse> getDeviceSetting(@Body DeviceSettingRequest request);

    @POST(UrlConstant.DEVICE_SETTING)
    Call<DeviceSettingResponse> updateTemWarnSwitch(@Body TemWarnRequest request);

    @POST(UrlConstant.DEVICE_SETTING)
    Call<DeviceSettingResponse> updateHumWarnSwitch(@Body HumWarnRequest request);

    @POST(UrlConstant.DEVICE_SETTING)
    Call<DeviceSettingResponse> updateTemUnit(@Body TemUnitRequest request);

    @POST(UrlConstant.DEVICE_SETTING)
    Call<DeviceSettingResponse> updateMoveDetect(@Body MoveDetectRequest request);

    @POST(UrlConstant.DEVICE_SETTING)
    Call<DeviceSettingResponse> updateCryDetect(@Body CryDetectRequest request);

}
