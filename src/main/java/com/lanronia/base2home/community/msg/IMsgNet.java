/*
 * Retrofit endpoints for notification settings: a GET that loads the switch states and email list,
 * POST, PUT and DELETE on the email resource keyed by emailId, and three setters that all POST to
 * one switch resource, told apart by the type query value and the request body class. Delete,
 * modify and all three setters share EmailResponse.
 */
package com.lanronia.base2home.community.msg;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface IMsgNet {

    @POST("/bi/rest/v1/notification-emails")
    Call<AddMailResponse> addNotificationEMail(@Body AddMailRequest request);


    @DELETE("/bi/rest/v1/notification-emails")
    Call<EmailResponse> deleteNotificationEMail(@Query("emailId") int emailId);

    @GET("/bi/rest/v1/notification-switchs")
    Call<MsgResponse> getNotificationSwitches();


    @PUT("/bi/rest/v1/notification-emails")
    Call<EmailResponse> modifyNotificationEMail(@Query("emailId") int emailId, @Body ModifyMailRequest request);

    @POST("/bi/rest/v1/notification-switchs")
    Call<EmailResponse> setActivitySwitch(@Query("type") int type, @Body ActSwitchRequest request);

    @POST("/bi/rest/v1/notification-switchs")
    Call<EmailResponse> setCommSwitch(@Query("type") int type, @Body CommSwitchRequest request);

    @POST("/bi/rest/v1/notification-switchs")
    Call<EmailResponse> setDeviceSwitch(@Query("type") int type, @Body DeviceSwitchRequest request);
}
