/*
 * Retrofit interface for the profile-page HTTP calls: posts, videos, the profile itself, the DIY
 * share list and a follow request. Each method returns a Retrofit Call whose body type extends
 * BaseResponse. Query methods send their arguments as URL query parameters, while followingUser
 * serializes a RequestFollowingUser as the request body.
 */
package com.lanronia.base2light.homepage.net;

import com.solritor.base2app.network.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IHomepageNet {

    //每页个数固定50个
    int perPageNum = 50;

    //======个人主页动态帖子:
    @GET("/app/v1/user-profile/posts")
    Call<ResponseHomepagePost> getHomepagePosts(@Query("identity") String identity, @Query("identityType") int identityType, @Query("limit") int limit, @Query("postId") long postId);

    //======个人主页:
    @GET("/app/v1/user-profiles")
    Call<ResponseHomepageUser> getUserHomepage(@Query("identity") String identity, @Query("identityType") int identityType, @Query("myIdentity") String myIdentity, @Query("myIdentityType") int myIdentityType);

    //======个人主页视频:
    @GET("/app/v1/user-profile/videos")
    Call<ResponseHomepageVideo> getHomepageVideos(@Query("identity") String identity, @Query("identityType") int identityType, @Query("limit") int limit, @Query("videoId") long videoId);

    //======我的DIY显示:
    @GET("/app/v1/diy-share")
    Call<ResponseMyDiyVideo> getMyDiyVideo(@Query("identity") String identity, @Query("identityType") int identityType);

    //关注用户
    @POST("/appco/v1/users/subscription")
    Call<BaseResponse> followingUser(@Body RequestFollowingUser r);

}
