/*
 * Retrofit declaration of the two pickup box endpoints. A GET lists the devices supported for a
 * box given by sku and device query parameters. A POST sends a SaveDeviceRequest body to change
 * the box's group devices.
 */
package com.lanronia.pickupbox.adjust.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IPickUpNet {
    String URL_SAVE_DEVICE_LIST = "/appsku/v1/pickup-boxs/group-devices";
    String URL_SUPPORT_DEVICES_LIST = "/appsku/v1/pickup-boxs/support-devices";

    @GET(URL_SUPPORT_DEVICES_LIST)
    Call<SupportDeviceListResponse> getSupportDeviceList(@Query("sku")String sku,@Query("device")String device);
    @POST(URL_SAVE_DEVICE_LIST)
    Call<SaveDeviceResponse> saveDeviceList(@Body SaveDeviceRequest request);
}
