/*
 * Retrofit declarations for two paged search endpoints, one for videos and one for posts; each
 * sends the query text and a lastTime value as URL query parameters.
 */
package com.lanronia.base2light.search

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ISearchNet {
    @GET("/appco/v1/video/search-pagings")
    fun getSearchVideo(@Query("searchStr") content: String?, @Query("lastTime") lastTime: Long): Call<ResponseSearchVideo>?

    @GET("/appco/v1/post/search-pagings")
    fun getSearchPosts(@Query("searchStr") content: String?, @Query("lastTime") lastTime: Long): Call<ResponseSearchPost>?
}
