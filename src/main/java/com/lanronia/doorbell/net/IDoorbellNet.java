/*
 * Retrofit API for the doorbell backend covering messages, read states, settings, voice file
 * download and call control. Each method except the download sends a request object as the body
 * and returns a Call typed to the matching response class; the download instead takes a full URL.
 */
package com.lanronia.doorbell.net;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface IDoorbellNet {
    /**
     * 获取门铃消息
     */
    @POST("doorbell/rest/devices/v1/messages")
    Call<MessagesResponse> loadMessages(@Body MessagesRequest request);

    /**
     * 消息已读
     */
    @POST("doorbell/rest/devices/v1/messageRead")
    Call<ReadMessagesResponse> readMessages(@Body ReadMessagesRequest request);

    /**
     * 检查消息已读状态
     */
    @POST("doorbell/rest/v1/doorbells/leavemsgs/read-states")
    Call<CheckUnreadResponse>checkMessageUnread(@Body CheckUnreadRequest request);

    /**
     * 设置门铃
     */
    @POST("/device/rest/devices/v1/settings")
    Call<SettingsResponse> updateSettings(@Body SettingsRequest request);

    /**
     * 设置门铃名字
     */
    @POST("/device/rest/devices/v1/settings")
    Call<SettingsResponse> updateSettingsName(@Body SettingNameRequest request);

    /**
     * 获取门铃属性
     */
    @POST("/device/rest/devices/v1/settings")
    Call<SettingsResponse> getSettings(@Body GetSettingRequest request);

    /**
     * 下载语音文件
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadVoiceFile(@Url String downloadUrl);

    /**
     * 修改呼叫状态
     */
    @POST("doorbell/rest/devices/v1/callStatus")
    Call<ChangeCallStatusResponse> changeCallStatus(@Body ChangeCallStatusRequest request);

    /**
     * 呼叫心跳
     */
    @POST("doorbell/rest/devices/v1/calling")
    Call<CallingResponse> callingHeart(@Body CallingRequest request);

    /**
     * 检查呼叫
     */
    @POST("doorbell/rest/devices/v1/checkCall")
    Call<CheckCallResponse> checkCall(@Body CheckCallRequest request);
}
