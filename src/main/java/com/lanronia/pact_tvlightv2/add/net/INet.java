/*
 * Retrofit endpoints for this module: each POST sends its request object as the body and returns a
 * Call typed to the matching response class, one for the calibration setting and one for
 * calibration points.
 */
package com.lanronia.pact_tvlightv2.add.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface INet {

    /**
     * 矫准光源
     */
    @POST("device/rest/devices/v1/settings")
    Call<LightCalibrationResponse> updateLightCalibration(@Body LightCalibrationRequest request);

    /**
     * 上报校准点数据
     */
    @POST("bi/rest/v1/calibrationPoints")
    Call<CalibrationPointsResponse> recordCalibrationPoints(@Body CalibrationPointsRequest request);

}
