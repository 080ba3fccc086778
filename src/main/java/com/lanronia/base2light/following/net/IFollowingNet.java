/*
 * Declares the Retrofit endpoints for the following feature: posts and videos from followed
 * accounts, the followed-account summary, and latest-news timestamps. Each method returns an
 * unexecuted Call that the caller must execute or enqueue, and every request sends the caller's
 * identity and identityType as query parameters.
 */
package com.lanronia.base2light.following.net;

import com.lanronia.base2light.following.net.response.ResponseFollowingPost;
import com.lanronia.base2light.following.net.response.ResponseFollowingUnread;
import com.lanronia.base2light.following.net.response.ResponseFollowingVideo;
import com.lanronia.base2light.following.net.response.ResponseMyFollowing;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IFollowingNet {
    /**
     * Page size of 50 for callers to pass as limit; no method here applies it on its own.
     */
    int perPageNum = 50;

    /**
     * postId works with limit to choose the page of posts that is returned.
     */
    @GET("/appco/v1/users/subscription/postings")
    Call<ResponseFollowingPost> getFollowingPosts(@Query("identity") String identity, @Query("identityType") int identityType,
                                                  @Query("limit") int limit, @Query("postId") long postId);

    @GET("/appco/v1/users/subscription/videos")
    Call<ResponseFollowingVideo> getFollowingVideos(@Query("identity") String identity, @Query("identityType") int identityType,
                                                    @Query("limit") int limit, @Query("videoId") long videoId);

    @GET("/appco/v1/users/subscription")
    Call<ResponseMyFollowing> getMyFollowing(@Query("identity") String identity, @Query("identityType") int identityType);

    @GET("/appco/v1/users/subscription/latest-news")
    Call<ResponseFollowingUnread> getFollowingHasUnread(@Query("identity") String identity, @Query("identityType") int identityType);

}
