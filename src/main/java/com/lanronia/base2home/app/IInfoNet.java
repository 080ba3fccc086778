/*
 * Retrofit interface for the info upload, the open-API configuration check and the hour-clock
 * setting; getHourClock and setHourClock share one path, told apart by GET versus PUT.
 */
package com.lanronia.base2home.app;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface IInfoNet {
    String open_api = "app/v1/configs?type=openApis";

    String hour_clock = "app/v1/hour-clock";
    String url_upload_data = "bi/rest/v1/clients/datas";

    @POST(url_upload_data)
    Call<InfoResponse> uploadData(@Body InfoRequest request);

    @GET(open_api)
    Call<ResponseOpenApi> checkOpenApi();

    @GET(hour_clock)
    Call<ResponseGetHourClock> getHourClock();

    @PUT(hour_clock)
    Call<ResponseHourClock> setHourClock(@Body RequestHourClock requestHourClock);

}
