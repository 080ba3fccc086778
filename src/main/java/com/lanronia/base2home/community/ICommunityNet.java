/*
 * Declares the community endpoints as Retrofit calls: post tabs and paged posts, replies and
 * marking them read, feedback creation and listing, FAQ tabs and paged FAQs, and report reasons
 * and report upload. Each method returns a Call that does nothing until the caller executes or
 * enqueues it. The list endpoints take a cursor value plus a limit for paging.
 */
package com.lanronia.base2home.community;

import com.lanronia.base2home.community.faq.ResponseCategoryFaq;
import com.lanronia.base2home.community.faq.ResponseTabFaq;
import com.lanronia.base2home.community.feedback.MyIssueResponse;
import com.lanronia.base2home.community.feedback.RequestNewFeedback;
import com.lanronia.base2home.community.feedback.ResponseNewFeedback;
import com.lanronia.base2home.community.post.RequestReport;
import com.lanronia.base2home.community.post.ResponseCategoryPost;
import com.lanronia.base2home.community.post.ResponseReport;
import com.lanronia.base2home.community.post.ResponseReportReason;
import com.lanronia.base2home.community.post.ResponseTabPost;
import com.lanronia.base2home.community.reply.RequestReplyRead;
import com.lanronia.base2home.community.reply.ResponseReply;
import com.lanronia.base2home.community.reply.ResponseReplyRead;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Paths without a leading slash resolve under the base URL's path. The ones starting with "/"
 * (feedback creation, report reasons and report upload) resolve from the host root. The
 * report-reasons path fixes language=cn in its query string. A null category string is left out of
 * the query rather than sent.
 */
public interface ICommunityNet {
    /**
     * 获取标签项信息
     */
    @GET("app/v3/postings/listings")
    Call<ResponseTabPost> getTabPost();

    /**
     * 获取分类文章
     *
     * @param sortTime   排序时间
     * @param topTime    置顶时间
     * @param category   分类
     * @param labelId    标签id
     * @param limit      查询数量
     */
    @GET("app/v3/postings")
    Call<ResponseCategoryPost> getCategoryPost(@Query("sortTime") long sortTime, @Query("topTime") long topTime, @Query("category") String category, @Query("labelId") int labelId, @Query("limit") int limit);

    /**
     * 获取回复
     */
    @GET("bi/rest/v2/replys")
    Call<ResponseReply> queryCommunityReply();

    /**
     * 回复已读上传接口
     */
    @PUT("bi/rest/v1/replys")
    Call<ResponseReplyRead> replyRead(@Body RequestReplyRead request);

    /**
     * 新增反馈
     */
    @POST("/bi/rest/v1/feedbacks")
    Call<ResponseNewFeedback> addNewFeedback(@Body RequestNewFeedback request);

    /**
     * 我的反馈列表
     */
    @GET("bi/rest/v2/feedbacks/listings")
    Call<MyIssueResponse> getMyIssueList(@Query("feedbackId") long feedbackId, @Query("limit") int limit);

    /**
     * 问答 Tab标签获取
     */
    @GET("bi/rest/v1/faqs/listings")
    Call<ResponseTabFaq> getTabFaq();

    /**
     * 问答 获取分类内容
     *
     * @param faqId    问答id
     * @param category 分类
     * @param limit    查询数量
     */
    @GET("bi/rest/v1/faqs")
    Call<ResponseCategoryFaq> getCategoryFaq(@Query("faqId") long faqId, @Query("category") String category, @Query("limit") int limit);

    /**
     * 举报原因
     */
    @GET("/appco/v1/complaints/reasons?language=cn")
    Call<ResponseReportReason> getReportReason();

    /**
     * 上传举报信息
     */
    @POST("/appco/v1/complaints")
    Call<ResponseReport> addReport(@Body RequestReport request);
}
