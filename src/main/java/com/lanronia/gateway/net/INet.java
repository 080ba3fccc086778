/*
 * Retrofit endpoints for the leak sensor, each a POST that sends a request object as its body.
 * getLeakSettings and changePushStatus use the same path and differ only in their body and
 * response types.
 */
package com.lanronia.gateway.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface INet {
    @POST("leak/rest/device/v1/warnMessage")
    Call<GateWayLeakWarnResponse> gatLeakWarnRequest(@Body GateWayLeakWarnRequest request);

    @POST("leak/rest/device/v1/warnLifted")
    Call<GateWayLeakWarnLiftedResponse> leakWarnLifted(@Body GateWayLeakWarnLiftedRequest request);

    @POST("device/rest/devices/v1/settings")
    Call<LeakSettingResponse> getLeakSettings(@Body LeakSettingRequest request);

    @POST("device/rest/devices/v1/settings")
    Call<LeakSettingsPushResponse> changePushStatus(@Body LeakSettingsPushRequest request);
}
