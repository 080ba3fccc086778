/*
 * Retrofit service for the sensor endpoints: a paged alarm list keyed by alarmId and limit, a
 * detail fetch, and a PUT sending a DefendRequest body with device and sku as query parameters.
 */
package com.lanronia.h502324.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface INet {
    @GET(UrlConstant.MESSAGES_LIST)
    Call<MessageResponse> loadMessages(@Query("device") String device, @Query("sku") String sku, @Query("alarmId") long timestamp, @Query("limit") int limit);

    @GET(UrlConstant.DETAIL_MSG)
    Call<DetailResponse> loadDetail(@Query("device") String device, @Query("sku") String sku);

    @PUT(UrlConstant.CHANGE_DEFEND)
    Call<DefendResponse> changeDefend(@Query("device") String device, @Query("sku") String sku, @Body DefendRequest request);
}
