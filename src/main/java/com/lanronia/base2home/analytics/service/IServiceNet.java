/*
 * Retrofit interface with one call that POSTs a Wi-Fi report body to the analysis-data endpoint.
 */
package com.lanronia.base2home.analytics.service;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IServiceNet {

    @POST("bi/rest/v1/analysis-data/wifi")
    Call<RecordWifiInfoResponse> recordWifiInfo(@Body RecordWifiInfoRequest request);

}
