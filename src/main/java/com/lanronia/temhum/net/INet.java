/*
 * Retrofit endpoints: every settings request, the battery update and the read request post to one
 * settings path, each with its own typed body, while upload, load, clear and export use separate
 * th paths.
 */
package com.lanronia.temhum.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface INet {
    /**
     * Eight methods post to this path; only their body and response types differ.
     */
    @POST("device/rest/devices/v1/settings")
    Call<DeviceSettingsResponse> updateSettings(@Body DSRequestCon.DeviceSettingRequest request);

    @POST("th/rest/devices/v1/data/upload")
    Call<DeviceDataUploadResponse> upload(@Body DeviceDataUploadRequest request);

    @POST("device/rest/devices/v1/settings")
    Call<DeviceSettingsResponse> updateSettingsName(@Body DSRequestCon.DeviceSettingNameRequest request);

    @POST("device/rest/devices/v1/settings")
    Call<DeviceSettingsResponse> updateSettingsTem(@Body DSRequestCon.DeviceSettingTemRequest request);

    @POST("device/rest/devices/v1/settings")
    Call<DeviceSettingsResponse> updateSettingsHum(@Body DSRequestCon.DeviceSettingHumRequest request);

    @POST("device/rest/devices/v1/settings")
    Call<DeviceSettingsResponse> updateSettingsUploadRate(@Body DSRequestCon.DeviceSettingUploadRateRequest request);

    @POST("device/rest/devices/v1/settings")
    Call<DeviceSettingsResponse> updateSettingsNameWithUploadRate(@Body DSRequestCon.DeviceSettingNameUplaodRateRequest request);

    /**
     * Same settings path, but answered as DeviceSettingResponse4Battery instead of
     * DeviceSettingsResponse.
     */
    @POST("device/rest/devices/v1/settings")
    Call<DeviceSettingResponse4Battery> updateBattery(@Body DeviceSettingRequest4Battery request);

    /**
     * Reads share the update path; the response is mapped to DS by getDSRequestType.
     */
    @POST("device/rest/devices/v1/settings")
    Call<DeviceSettingsResponse> readSettings(@Body DSRequestCon.ReadDeviceSettingRequest request);

    @POST("th/rest/devices/v1/data/load")
    Call<DeviceDataLoadResponse> load(@Body DeviceDataLoadRequest request);

    @POST("th/rest/devices/v1/data/clear")
    Call<DataClearResponse> dataClear(@Body DataClearRequest request);

    @POST("th/rest/devices/v1/data/export")
    Call<DataExportResponse> dataExport(@Body DataExportRequest request);
}
