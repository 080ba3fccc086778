/*
 * Retrofit service for the scale endpoints, with each method bound to a path from UrlConstants.
 * Each method returns a Call, which sends nothing until the caller executes or enqueues it.
 */
package com.lanronia.scalev1.net;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IScNet {
    //删除历史
    @DELETE(UrlConstants.delete_scale_history)
    Call<ResponseDeleteHistory> deleteHistory(@Query("status") int status, @Query("userId") int userId, @Query("recordIds") List<Integer> recordIds);


    /**
     * Uses the same path as postScales, so only the HTTP method (GET rather than POST) separates
     * the two calls.
     */
    @GET(UrlConstants.delete_points)
    Call<ResponseDeletePoints> getDeletePoints(@Query("startTime") long startTime, @Query("endTime") long endTime, @Query("userId") int userId);

    @POST(UrlConstants.scales_datas)
    Call<ResponseUploadScale> postScales(@Body RequestUploadScale request);

    @GET(UrlConstants.scale_detail)
    Call<ResponseDetail> getDetail(@Query("userId") int userId);

    /**
     * Uses the same path as deleteHistory, so only the HTTP method (GET rather than DELETE)
     * separates the two calls.
     */
    @GET(UrlConstants.scale_history)
    Call<ResponseHistory> getHistory(@Query("userId") int userId, @Query("recordId") int recordId, @Query("limit") int limit, @Query("time") long time);
}
