/*
 * Retrofit endpoints for device data and settings; every call is a POST that sends the request
 * object as its body.
 */
package com.lanronia.h5072.chart;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface INet {
    /**
     * Returns one page per call; the caller puts the page index and page size in the request.
     */
    @POST("th/rest/devices/v1/data/load")
    Call<DeviceDataLoadResponse> load(
            @Body DeviceDataLoadRequest request);

    @POST("th/rest/devices/v1/data/export")
    Call<DataExportResponse> dataExport(
            @Body DataExportRequest request);

    @POST("th/rest/devices/v1/data/clear")
    Call<DataClearResponse> dataClear(
            @Body DataClearRequest request);

    /**
     * upload and uploadByH5075 take the same request and response types but post to different
     * paths.
     */
    @POST("th/rest/devices/v1/data/upload")
    Call<DeviceDataUploadResponse> upload(
            @Body DeviceDataUploadRequest request);

    @POST("th/rest/h5075/v1/app-datas")
    Call<DeviceDataUploadResponse> uploadByH5075(
            @Body DeviceDataUploadRequest request);

    /**
     * All six settings calls share this one path; only their request and response types differ,
     * and the request body type decides which call is made.
     */
    @POST("device/rest/devices/v1/settings")
    Call<DeviceSettingResponse4Battery> updateBattery(
            @Body DeviceSettingRequest4Battery request);

    @POST("device/rest/devices/v1/settings")
    Call<DeviceSettingsResponse> updateSettings(
            @Body DSRequestCon.DeviceSettingRequest request);

    @POST("device/rest/devices/v1/settings")
    Call<DeviceSettingsResponse> updateSettingsName(
            @Body DSRequestCon.DeviceSettingNameRequest request);

    @POST("device/rest/devices/v1/settings")
    Call<DeviceSettingsResponse> readSettings(
            @Body DSRequestCon.ReadDeviceSettingRequest request);

    @POST("device/rest/devices/v1/settings")
    Call<DeviceSettingsResponse> updateSettingsTem(
            @Body DSRequestCon.DeviceSettingTemRequest request);

    @POST("device/rest/devices/v1/settings")
    Call<DeviceSettingsResponse> updateSettingsHum(
            @Body DSRequestCon.DeviceSettingHumRequest request);
}
