/*
 * Retrofit service with one POST that sends a DeviceUpdateRequest as the body and yields a
 * DeviceUpdateResponse; VersionCheckManager enqueues it.
 */
package com.lanronia.base2home.update;

import com.lanronia.base2home.update.net.DeviceUpdateRequest;
import com.lanronia.base2home.update.net.DeviceUpdateResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IUpdateNet {

    @POST("device/rest/devices/v1/checkVersion")
    Call<DeviceUpdateResponse> checkUpdate(@Body DeviceUpdateRequest request);

}
