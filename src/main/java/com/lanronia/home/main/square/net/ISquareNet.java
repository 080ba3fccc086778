/*
 * Declares the Retrofit GET endpoints for the light square: the square feed, a theme's detail,
 * paged videos of a theme, paged recommendations and a keyword search within a theme. Each path
 * sits in a constant that its @GET annotation reads, and every argument goes out as a query
 * parameter on an unexecuted Call.
 */
package com.lanronia.home.main.square.net;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ISquareNet {
    String squareUrl = "/appco/v1/light-square";
    @GET(squareUrl)
    Call<SquareResponse> getSquareData();

    String themeDetail = "/appco/v1/light-square/themes";
    @GET(themeDetail)
    Call<ThemeVideoResponse> getThemeVideoDetail(@Query("themeId") int themeId);

    String themeMore = "/appco/v1/light-square/themes/paging";
    @GET(themeMore)
    //更多的视频
    Call<ThemeVideoMoreResponse> getThemeVideoMore(
            @Query("themeId")int themeId,
            @Query("filterId")int filterId,
            @Query("limit")int limit,
            @Query("lastVideoId")int lastVideoId,
            @Query("diyClassifyId")int diyClassifyId);

    String recommendUrl = "/appco/v1/light-square/recommendations";
    @GET(recommendUrl)
    Call<RecommendResponse> getRecommend(
            @Query("limit")int limit,
            @Query("lastId")int lastId,
            @Query("sort")int sortId);

    /**
     * searchStr is the only String query here; Retrofit URL-encodes it and leaves the parameter
     * out when it is null.
     */
    String themeSearch = "/appco/v1/light-square/themes/searching";
    @GET(themeSearch)
    Call<ThemeSearchResponse> getSearchVideo(
            @Query("themeId")int themeId,
            @Query("diyClassifyId")int diyClassifyId,
            @Query("searchStr")String searchStr,
            @Query("videoId")int videoId);
}
