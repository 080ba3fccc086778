/*
 * Retrofit declarations of the cloud calls for loading, exporting, uploading and clearing sensor
 * history, and for reading or updating device settings. Every settings call posts to one path and
 * differs only in its request and response body types.
 */
package com.lanronia.h5074.chart;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface INet {
    /**
     * H50DataManager's loadCloudData calls this with a page size of 2880 and a saved index, and
     * treats a full page as a sign that more pages follow.
     */
    @POST("th/rest/devices/v1/data/load")
    Call<DeviceDataLoadResponse> load(@Body DeviceDataLoadRequest request);

    @POST("th/rest/devices/v1/data/export")
    Call<DataExportResponse> dataExport(@Body DataExportRequest request);

    @POST("device/rest/devices/v1/settings")
    Call<DeviceSettingsResponse> readSettings(@Body DSRequestCon.ReadDeviceSettingRequest request);

    /**
     * H50DataManager.uploadPart sends one part per request, numbering the parts from 0.
     */
    @POST("th/rest/devices/v1/data/upload")
    Call<DeviceDataUploadResponse> upload(@Body DeviceDataUploadRequest request);

    @POST("device/rest/devices/v1/settings")
    Call<DeviceSettingsResponse> updateSettings(@Body DSRequestCon.DeviceSettingRequest request);

    @POST("device/rest/devices/v1/settings")
    Call<DeviceSettingsResponse> updateSettingsName(@Body DSRequestCon.DeviceSettingNameRequest request);

    @POST("device/rest/devices/v1/settings")
    Call<DeviceSettingsResponse> updateSettingsTem(@Body DSRequestCon.DeviceSettingTemRequest request);

    @POST("device/rest/devices/v1/settings")
    Call<DeviceSettingsResponse> updateSettingsHum(@Body DSRequestCon.DeviceSettingHumRequest request);

    @POST("th/rest/devices/v1/data/clear")
    Call<DataClearResponse> dataClear(@Body DataClearRequest request);

    @POST("device/rest/devices/v1/settings")
    Call<DeviceSettingResponse4Battery> updateBattery(@Body DeviceSettingRequest4Battery request);

    @POST("device/rest/devices/v1/settings")
    Call<DeviceSettingResponse4Address> uploadAddress(@Body DeviceSettingRequest4Address request);
}
