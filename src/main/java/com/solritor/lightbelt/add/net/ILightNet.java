/*
 * Retrofit endpoints for light devices. Three methods post different request bodies to the same
 * device settings path and differ only in body and response type. Calibration points go to a
 * separate path. Each returns a Call the caller must enqueue or execute.
 */
package com.solritor.lightbelt.add.net;

import com.solritor.lightbelt.adjust.sku.h6104.CalibrationPointsRequest;
import com.solritor.lightbelt.adjust.sku.h6104.CalibrationPointsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ILightNet {

  /**
   * 校准
   */
  @POST("device/rest/devices/v1/settings")
  Call<LightCalibrationResponse> updateLightCalibration(
      @Body LightCalibrationRequest lightCalibrationRequest);

  /**
   * 更新 wifi名字
   */
  @POST("device/rest/devices/v1/settings")
  Call<LightWifiResponse> updateLightWifi(@Body LightWifiRequest lightWifiRequest);

  /**
   * 更新地址
   */
  @POST("device/rest/devices/v1/settings")
  Call<LightAddressResponse> updateLightAddress(@Body LightAddressRequest lightAddressRequest);


  /**
   * 记录校准点
   */
  @POST("bi/rest/v1/calibrationPoints")
  Call<CalibrationPointsResponse> recordCalibrationPoints(@Body CalibrationPointsRequest request);
}
