/*
 * Retrofit service with two POST calls, each sending a request object as the body through the
 * configured converter. Each returns a Call that the caller must execute or enqueue.
 */
package com.lanronia.pact_tvlightv4.add.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface INet {

    @POST("bi/rest/v1/calibrationPoints")
    Call<CalibrationPointsResponse> recordCalibrationPoints(@Body CalibrationPointsRequest body);

    @POST("device/rest/devices/v1/settings")
    Call<LightCalibrationResponse> updateLightCalibration(@Body LightCalibrationRequest body);

}
