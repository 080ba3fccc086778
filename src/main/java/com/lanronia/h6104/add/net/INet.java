/*
 * Retrofit endpoints: one posts calibration points, the other posts a device's light calibration
 * flag, each with its request object as the body.
 */
package com.lanronia.h6104.add.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface INet {
  @POST("bi/rest/v1/calibrationPoints")
  Call<CalibrationPointsResponse> recordCalibrationPoints(
      @Body CalibrationPointsRequest request);

  @POST("device/rest/devices/v1/settings")
  Call<LightCalibrationResponse> updateLightCalibration(
      @Body LightCalibrationRequest request);
}
