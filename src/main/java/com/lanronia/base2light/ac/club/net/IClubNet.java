/*
 * Declares the Retrofit endpoints for the video club: feed paging, scrolling around one video,
 * likes, comments and replies, uploads, DIY videos, related goods, and view and share counts, plus
 * two post actions. Each method returns a Call, and no request goes out until that Call is
 * executed or enqueued. GET and DELETE methods send their arguments as query parameters. Most POST
 * methods serialize a single Request object as the body. The matching Response class parses each
 * reply.
 */
package com.lanronia.base2light.ac.club.net;

import com.lanronia.base2home.community.post.ResponseLikePost;
import com.lanronia.base2home.community.post.ResponsePostViewTimes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IClubNet {

    /**
     * Every argument becomes a query parameter, and ints are written in decimal. needAd is an int
     * here; RequestClub turns its boolean into 1 or 0 to fit it.
     */
    @GET("bi/rest/v1/evals")
    Call<ResponseClub> clubList(@Query("type") String type,
                                @Query("order") int order,
                                @Query("needAd") int needAd,
                                @Query("limit") int limit,
                                @Query("lastId") int lastId,
                                @Query("hotScore") int hotScore,
                                @Query("collectTimes") int collectTimes);

    /**
     * scrollType takes the RequestScrollVideo values: 0 scrolls up, 1 scrolls down and 2 asks for
     * a range.
     */
    @GET("bi/rest/v2/evals/pages")
    Call<ResponseScrollVideo> scrollVideo(@Query("videoId") int videoId,
                                          @Query("scrollType") int scrollType,
                                          @Query("limit") int limit,
                                          @Query("order") int order,
                                          @Query("type") String type,
                                          @Query("hotScore") int hotScore,
                                          @Query("collectTimes") int collectTimes);

    @POST("bi/rest/v2/evals/likes")
    Call<ResponseLikeVideo> likeVideo(@Body RequestLikeVideo requestLikeVideo);

    @POST("appco/v1/video/comments")
    Call<ResponsePublishComment> publishComment(@Body RequestPublishComment requestPublishComment);

    /**
     * Posts a reply under an existing comment. The body carries both the main comment id and the
     * id of the comment being answered.
     */
    @POST("appco/v1/video-comment/comments-level2")
    Call<ResponsePublishMoreComment> publishMoreComment(@Body RequestPublishMoreComment requestPublishMoreComment);

    @POST("bi/rest/v1/evals")
    Call<ResponseUploadVideo> uploadVideo(@Body RequestUploadVideo requestUploadVideo);

    /**
     * hasRedDot is sent as a plain int flag alongside the video id.
     */
    @GET("appco/v1/video/comments")
    Call<ResponseRelatedComment> getRelatedComment(@Query("videoId") int videoId, @Query("hasRedDot") int hasRedDot);

    /**
     * A DELETE with no body: all three ids travel as query parameters.
     */
    @DELETE("appco/v1/video/comments")
    Call<ResponseDeleteComment> deleteComment(@Query("commentId") int commentId,
                                              @Query("videoId") int videoId,
                                              @Query("mainComment") int mainComment);

    @POST("bi/rest/v2/evals/replies/likes")
    Call<ResponseLikeComment> likeComment(@Body RequestLikeComment requestLikeComment);

    @GET("appco/v1/video/secondary-comments")
    Call<ResponseMoreComment> getMoreComment(@Query("videoId") int videoId,
                                             @Query("commentId") int commentId);

    @DELETE("bi/rest/v2/evals")
    Call<ResponseDeleteVideo> deleteVideo(@Query("videoId") int videoId);

    @POST("bi/rest/v2/evals/views")
    Call<ResponseVideoPlayTimes> recordVideoViewTimes(@Body RequestVideoPlayTimes requestVideoPlayTimes);

    /**
     * The fixed type=diyRules query is part of the relative path, so Retrofit sends it with no
     * method argument.
     */
    @GET("app/v1/configs?type=diyRules")
    Call<ResponseDiyRule> diyRule();

    @POST("app/v1/diy-videos")
    Call<ResponseUploadDiyVideo> uploadDiyVideo(@Body RequestUploadDiyVideo requestUploadDiyVideo);

    @GET("app/v1/diy-videos/contents")
    Call<ResponsePreviewVideo> getVideoPreview(@Query("videoId") int videoId);

    @POST("app/v1/diy-videos/collections")
    Call<ResponseCollectDiy> collectionDiy(@Body RequestCollectDiy requestCollectDiy);

    @GET("bi/rest/v2/evals/products")
    Call<ResponseRelatedGoods> getRelatedGoods(@Query("videoId")int videoId);

    @POST("app/v1/video-share/times")
    Call<ResponseVideoShare> recordVideoShareTimes(@Body RequestVideoShare requestVideoShare);

    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than beneath
     * any path in the base URL. postId is a long, unlike the int video ids.
     */
    @GET("/bi/rest/v1/postings/spot")
    Call<ResponseLikePost> likePost(@Query("postId") long postId,
                                    @Query("client") String client,
                                    @Query("type") int type);

    /**
     * A POST whose only data is the postId query parameter; no body is sent.
     */
    @POST("bi/rest/v1/postings/views")
    Call<ResponsePostViewTimes> recordPostViewTimes(@Query("postId") long postId);
}
