/*
 * Retrofit endpoints for the widget: a GET for groups with their devices, and a POST that sends
 * device ids with skus and returns temperature and humidity readings.
 */
package com.lanronia.widget.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface IWidgetNet {
    String URL_GET_GROUP_LIST = "/account/rest/v2/groups-devices";
    String URL_POST_TEM_HUM_LIST = "/app/th/v1/lastdatas";

    @GET(URL_GET_GROUP_LIST)
    Call<GroupListResponse> getGroupList();

    @POST(URL_POST_TEM_HUM_LIST)
    Call<TemHumDataListResponse> getTemHumDataList(@Body TemHumDataListRequest request);
}
