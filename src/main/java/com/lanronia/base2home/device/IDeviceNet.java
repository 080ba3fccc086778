/*
 * Declares the Retrofit service for the device endpoints. Each method maps to one HTTP call and
 * returns an unexecuted Call, so nothing is sent until the caller executes or enqueues it. Most
 * calls send one of the net package's request objects as a JSON body and get back the matching
 * response type. The smart-home guide call, the sub-device check and the V1 unbind instead pass
 * sku and device as query parameters. The two unbind variants share DeviceUnbindResponse.
 */
package com.lanronia.base2home.device;

import com.lanronia.base2home.device.net.CheckDeviceBindResponse;
import com.lanronia.base2home.device.net.CheckDeviceWifiRequest;
import com.lanronia.base2home.device.net.CheckDeviceWifiResponse;
import com.lanronia.base2home.device.net.DeviceBindRequest;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.device.net.DeviceDeleteDataRequest;
import com.lanronia.base2home.device.net.DeviceDeleteDataResponse;
import com.lanronia.base2home.device.net.DeviceIcRequest;
import com.lanronia.base2home.device.net.DeviceIcResponse;
import com.lanronia.base2home.device.net.DeviceListRequest;
import com.lanronia.base2home.device.net.DeviceListResponse;
import com.lanronia.base2home.device.net.DeviceNameRequest;
import com.lanronia.base2home.device.net.DeviceNameResponse;
import com.lanronia.base2home.device.net.DevicePactRequest;
import com.lanronia.base2home.device.net.DevicePactResponse;
import com.lanronia.base2home.device.net.DeviceTopicRequest;
import com.lanronia.base2home.device.net.DeviceTopicResponse;
import com.lanronia.base2home.device.net.DeviceUnbindRequest;
import com.lanronia.base2home.device.net.DeviceUnbindResponse;
import com.lanronia.base2home.device.net.SkuResourceRequest;
import com.lanronia.base2home.device.net.SkuResourceResponse;
import com.lanronia.base2home.device.net.SmartHomeResponse;
import com.lanronia.base2home.device.net.WifiMacRequest;
import com.lanronia.base2home.device.net.WifiMacResponse;
import com.lanronia.base2home.device.net.DeviceVersionSyncRequest;
import com.lanronia.base2home.device.net.DeviceVersionSyncResponse;
import com.lanronia.base2home.device.net.WifiVersionSyncRequest;
import com.lanronia.base2home.device.net.WifiVersionSyncResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IDeviceNet {
    /**
     * Four methods post to this same settings path and differ only in body type, so which setting
     * changes (wifiMac, deviceName, pact or ic) is carried by the fields of the request object.
     */
    @POST("device/rest/devices/v1/settings")
    Call<WifiMacResponse> updateWifiMac(@Body WifiMacRequest request);

    @POST("device/rest/devices/v1/settings")
    Call<DeviceNameResponse> updateDeviceName(@Body DeviceNameRequest request);

    @POST("device/rest/devices/v1/settings")
    Call<DevicePactResponse> updateDevicePact(@Body DevicePactRequest request);

    @POST("device/rest/devices/v1/settings")
    Call<DeviceIcResponse> updateDeviceIc(@Body DeviceIcRequest request);

    /**
     * Asks whether the device is on Wi-Fi; the answer is read from
     * CheckDeviceWifiResponse.isConnectedWifi.
     */
    @POST("device/rest/deviceWifi/v1/wifiCheck")
    Call<CheckDeviceWifiResponse> checkDeviceWifi(@Body CheckDeviceWifiRequest request);

    /**
     * Wi-Fi versions and device versions go to two separate endpoints, each with its own request
     * type.
     */
    @POST("device/rest/devices/v1/updateWifiVersion")
    Call<WifiVersionSyncResponse> syncWifiVersion(@Body WifiVersionSyncRequest request);

    @POST("device/rest/devices/v1/updateVersion")
    Call<DeviceVersionSyncResponse> syncVersion(@Body DeviceVersionSyncRequest request);


    /**
     * The list request carries only the transaction tag; the devices come back in
     * DeviceListResponse.devices.
     */
    @POST("device/rest/devices/v1/list")
    Call<DeviceListResponse> deviceList(@Body DeviceListRequest request);

    @POST("device/rest/devices/v1/bind")
    Call<DeviceBindResponse> bindDevice(@Body DeviceBindRequest request);

    @POST("device/rest/devices/v1/unbind")
    Call<DeviceUnbindResponse> unbindDevice(@Body DeviceUnbindRequest request);

    @POST("device/rest/devices/v1/appDeviceTopic")
    Call<DeviceTopicResponse> readDeviceTopic(@Body DeviceTopicRequest request);

    /**
     * A GET with sku as the only query parameter, so no request object goes on the wire;
     * SmartHomeGuideM builds a SmartHomeRequest only to hand to its callback.
     */
    @GET("bi/rest/v2/smarthome-guides")
    Call<SmartHomeResponse> querySmartHomeGuide(@Query("sku") String sku);

    /**
     * The leading slash makes Retrofit resolve this path against the host root, so any path
     * segment of the base URL is dropped, unlike the relative paths above.
     */
    @GET("/appsku/v1/pickup-boxs/device-exists")
    Call<CheckDeviceBindResponse> checkSubDeviceBind(@Query("sku") String sku, @Query("device") String device);

    /**
     * Also rooted at the host; it unbinds by query parameters rather than a body and reuses
     * DeviceUnbindResponse from unbindDevice.
     */
    @DELETE("/appsku/v1/device-unbind")
    Call<DeviceUnbindResponse> unbindDeviceV1(@Query("sku") String sku, @Query("device") String device);

    @POST("bi/rest/v1/sku-configs")
    Call<SkuResourceResponse> querySkuResource(@Body SkuResourceRequest request);

    @HTTP(method = "DELETE", path = "device/rest/v1/datas", hasBody = true)
    Call<DeviceDeleteDataResponse> deleteData(@Body DeviceDeleteDataRequest request);
}
