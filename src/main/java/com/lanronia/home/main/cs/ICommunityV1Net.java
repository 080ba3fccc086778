/*
 * Retrofit declarations for three calls: a road map list filtered by type, sort and limit, a
 * featured list, and a POST that likes or unlikes a road map.
 */
package com.lanronia.home.main.cs;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ICommunityV1Net {

    /**
     * 社区-roadMap
     */
    @GET("app/v1/roadmaps")
    Call<ResponseRoadMap> roadMapList(@Query("type") String type, @Query("sort") int sort, @Query("limit") int limit);

    /**
     * The timestamp argument is sent as the sort query value.
     */
    @GET("bi/rest/v1/exquisite-choices")
    Call<ResponseFeatured> getFeatured(@Query("limit") int limit, @Query("sort") long timestamp);

    /**
     * The request object is serialized as the POST body by the converter configured on the
     * Retrofit instance.
     */
    @POST("app/v1/roadmaps/likes")
    Call<ResponseRoadMapLike> likeRoadMap(@Body RequestRoadMapLike requestRoadMapLike);

}
